/*
 * Tests FitEngine as the fitting screen builds it, on the database the Repository copies in setUp.
 * Each test starts from a new engine with an empty Merlin, fits modules, charges, drones, implants
 * and boosters through the callania Ship, Module, Drone and Character objects, and checks that
 * resources, hit points, damage, capacitor and resistances are sums and ratios of the fitted
 * items' attributes. The last test switches hulls on the same engine, sends a module through Java
 * serialization and deletes the engine's native objects in the order the fitting screen uses.
 */
package dk.torbevia.evedroid.fitengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callania.DamagePattern;
import callania.Drone;
import callania.Module;
import callania.Module.Slot;
import callania.Module.State;
import callania.Ship;
import dk.torbevia.evedroid.evemodel.Repository;

/** The fitting engine as FittingActivity makes it, on the shipped callania.db. */
@RunWith(RobolectricTestRunner.class)
public class FitEngineTest {
    /**
     * Type ids used below; where a name matters it is asserted, as with "Merlin" and "Antimatter
     * Charge S".
     */
    static final int MERLIN = 603, RAILGUN = 3074, LAUNCHER = 499, SHIELD_EXTENDER = 380, MAG_STAB = 9944,
            ARMOR_RIG = 31055, ANTIMATTER_S = 230, ANTIMATTER_M = 238, LIGHT_MISSILE = 210, HOBGOBLIN = 2454;

    /**
     * Made anew in setUp for each test; ship is the hull fitted on it.
     */
    FitEngine engine;
    Ship ship;

    @Before
    public void setUp() {
        // Repository copies the callania.mp3 asset to files/callania.db, as on the app's start.
        new Repository(RuntimeEnvironment.getApplication()).open();
        // The engine is made after the database file is copied, since it reads callania.db.
        engine = new FitEngine(RuntimeEnvironment.getApplication());
        engine.setShipTypeId(MERLIN);
        ship = engine.getShip();
    }

    @Test
    public void fitsModulesIntoTheirSlotsAndSumsTheResources() {
        assertEquals("Merlin", ship.getTypeName());
        assertEquals(3, ship.getNumberOfSlots(Slot.SLOT_HI));
        assertEquals(0, ship.getNumberOfSlots(Slot.SLOT_MODE));
        // No launcher hardpoint on this hull, although its high slots are free.
        assertNull(ship.addModule(LAUNCHER));
        for (int i = 0; i < 3; i++) {
            assertEquals(Slot.SLOT_HI, ship.addModule(RAILGUN).getSlot());
        }
        // A fourth railgun is refused: three high slots and all three turret hardpoints are in
        // use.
        assertNull(ship.addModule(RAILGUN));
        assertEquals(3, ship.getUsedHardpoints(Module.Hardpoint.HARDPOINT_TURRET));
        assertEquals(0, ship.getFreeHardpoints(Module.Hardpoint.HARDPOINT_TURRET));
        Module extender = ship.addModule(SHIELD_EXTENDER);
        assertEquals(Slot.SLOT_MED, extender.getSlot());
        assertEquals(Slot.SLOT_LOW, ship.addModule(MAG_STAB).getSlot());
        assertEquals(Slot.SLOT_RIG, ship.addModule(ARMOR_RIG).getSlot());
        // A charge can't be fitted as a module.
        assertNull(ship.addModule(ANTIMATTER_S));

        // 3 railguns at 13 CPU each plus 10 for the extender (that share drops when it goes
        // offline) plus 30 for the other fitted modules make 79 of 150.
        assertEquals(3 * 13 + 10 + 30, ship.getCpuUsed(), 0.01);
        assertEquals(150, ship.getTotalCpu(), 0.01);
        // Power grid: 3 × 6 + 6 + 1 = 25.
        assertEquals(3 * 6 + 6 + 1, ship.getPowerGridUsed(), 0.01);
        // The rig takes 50 of the hull's 400 calibration.
        assertEquals(50, ship.getCalibrationUsed(), 0.01);
        assertEquals(400, ship.getTotalCalibration(), 0.01);
        assertEquals(13, ship.getModules().get(0).getAttribute(callania.callania.getCPU_ATTRIBUTE_ID()).getValue(), 0.01);
        assertEquals(1, ship.getAttribute(callania.callania.getRIG_SIZE_ATTRIBUTE_ID()).getValue(), 0.01);
        // Shield 450 plus 225 from the extender = 675; armour 350 × 1.15 = 402.5 with the rig.
        assertEquals(450 + 225, ship.getHitPoints().getShield(), 0.01);
        assertEquals(350 * 1.15, ship.getHitPoints().getArmor(), 0.01);

        // An offline module uses nothing and adds nothing.
        extender.setState(State.STATE_OFFLINE);
        assertEquals(3 * 13 + 30, ship.getCpuUsed(), 0.01);
        assertEquals(450, ship.getHitPoints().getShield(), 0.01);
        ship.removeModule(extender);
        // Removing the same module twice leaves the count as after the first removal: 6 fitted
        // minus the extender is 5.
        ship.removeModule(extender);
        assertEquals(5, ship.getModules().size());
    }

    @Test
    public void chargesStatesWeaponDamageAndCapacitor() {
        Module gun = ship.addModule(RAILGUN);
        Module extender = ship.addModule(SHIELD_EXTENDER);
        // A new railgun starts active and the extender online, since the extender can't be active.
        assertEquals(State.STATE_ACTIVE, gun.getState());
        assertEquals(State.STATE_ONLINE, extender.getState());
        assertEquals(85, gun.getChargeGroups().get(0));
        // A charge of the wrong size or group, or id 0, gives null and leaves the gun empty, so it
        // does no damage.
        assertNull(gun.setCharge(ANTIMATTER_M)); // wrong size
        assertNull(gun.setCharge(LIGHT_MISSILE)); // wrong group
        assertNull(gun.setCharge(0));
        assertNull(gun.getCharge());
        assertEquals(0, ship.getWeaponDps().total(), 0.001);
        assertEquals("Antimatter Charge S", gun.setCharge(ANTIMATTER_S).getTypeName());
        // Volley (7 + 5) × 2.2 = 26.4; DPS divides it by the 2.25 cycle, about 11.73.
        assertEquals((7 + 5) * 2.2, ship.getWeaponVolley().total(), 0.001);
        assertEquals((7 + 5) * 2.2 / 2.25, ship.getWeaponDps().total(), 0.001);

        // The gun uses 0.6 per 2.25 cycle, about 0.267, against a recharge of 2.5 × 250 / 200 =
        // 3.125, so the capacitor is stable and its lasts time is 0.
        assertEquals(0.6 / 2.25, ship.getCapUsed(), 0.001);
        assertEquals(2.5 * 250 / 200, ship.getCapRecharge(), 0.001);
        assertTrue(ship.getCapStableLevel() > 0.9);
        assertEquals(0, ship.getCapLastsTime(), 0);

        assertTrue(gun.canHaveState(State.STATE_OVERLOADED));
        assertTrue(!extender.canHaveState(State.STATE_ACTIVE));
        // A state the module can't have is ignored and the module stays online.
        extender.setState(State.STATE_ACTIVE);
        assertEquals(State.STATE_ONLINE, extender.getState());
        // An online gun neither fires nor draws capacitor.
        gun.setState(State.STATE_ONLINE);
        assertEquals(0, ship.getWeaponDps().total(), 0.001);
        assertEquals(0, ship.getCapUsed(), 0.001);
        gun.clearCharge();
        assertNull(gun.getCharge());
    }

    @Test
    public void defenceAgainstTheDamagePattern() {
        assertEquals(0, ship.getResistances().getShield().getEm(), 0.001);
        assertEquals(0.5, ship.getResistances().getShield().getExplosive(), 0.001);
        assertEquals(0.33, ship.getResistances().getHull().getKinetic(), 0.001);
        // Uniform until a pattern is set.
        assertEquals(450 / ((1 + 0.8 + 0.6 + 0.5) / 4), ship.getEffectiveHitPoints().getShield(), 0.1);
        // Passive shield regen 2.5 × 450 / 625 = 1.8, raised by the same 0.725 factor to about
        // 2.48.
        assertEquals(2.5 * 450 / 625 / ((1 + 0.8 + 0.6 + 0.5) / 4), ship.getEffectiveTank().getPassiveShield(), 0.01);
        // Only explosive damage: shield 450 / 0.5 = 900 and armour 350 / 0.9 ≈ 388.9, while raw
        // shield HP stays 450.
        ship.setDamagePattern(new DamagePattern(0, 0, 0, 1));
        assertEquals(450 / 0.5, ship.getEffectiveHitPoints().getShield(), 0.1);
        assertEquals(350 / 0.9, ship.getEffectiveHitPoints().getArmor(), 0.1);
        assertEquals(450, ship.getHitPoints().getShield(), 0.01);
    }

    @Test
    public void dronesImplantsAndBoosters() {
        // Only drone types can go in the bay.
        assertNull(ship.addDrone(RAILGUN));
        Drone drone = ship.addDrone(HOBGOBLIN);
        assertEquals(5, ship.getDroneBayUsed(), 0.01);
        // A drone takes 5 bay volume at once but bandwidth and damage only once active: 5 × 1.2 /
        // 4 = 1.5 DPS.
        assertEquals(0, ship.getDroneBandwidthUsed(), 0.01);
        assertEquals(0, ship.getDroneDps().total(), 0.001);
        drone.setActive(true);
        assertEquals(1, ship.getActiveDrones());
        assertEquals(5, ship.getDroneBandwidthUsed(), 0.01);
        assertEquals(5 * 1.2 / 4, ship.getDroneDps().total(), 0.001);
        ship.removeDrone(drone);
        assertEquals(0, ship.getDrones().size());

        callania.Character pilot = engine.getPilot();
        assertEquals(20000, pilot.getAttribute(callania.callania.getDRONE_CONTROL_DISTANCE_ATTRIBUTE_ID()).getValue(), 0.1);
        // Each implant goes in the slot its type gives, here 1 and 2.
        assertEquals(1, pilot.addImplant(9899).getSlot());
        assertEquals(2, pilot.addImplant(9941).getSlot());
        pilot.addImplant(9899); // resetShip adds them again: same slot replaces
        assertEquals(2, pilot.getImplants().size());
        assertNull(pilot.addImplant(RAILGUN));
        // After removal the slot reads back as null.
        pilot.removeImplant(pilot.getImplant(2));
        assertNull(pilot.getImplant(2));
        assertEquals(2, pilot.addBooster(15466).getSlot());
        assertEquals("Standard Exile Booster", pilot.getBooster(2).getTypeName());
    }

    @Test
    public void subsystemsModesAndHandlesThatOutliveTheirShip() throws Exception {
        // Switching the hull replaces the engine's ship; tengu keeps the old hull, which the end
        // of the test still uses.
        engine.setShipTypeId(29984); // Tengu
        Ship tengu = engine.getShip();
        assertEquals(2, tengu.getNumberOfSlots(Slot.SLOT_MED));
        assertEquals(Slot.SLOT_SUBSYSTEM, tengu.addModule(30040).getSlot());
        // Fitting the subsystem raises medium slots from 2 to 4, and a subsystem of another hull
        // is refused.
        assertEquals(4, tengu.getNumberOfSlots(Slot.SLOT_MED));
        assertNull(tengu.addModule(30036)); // the Legion's subsystem
        engine.setShipTypeId(34317); // Confessor
        // The Confessor has one mode slot, so a second mode is refused once one is fitted.
        assertEquals(1, engine.getShip().getNumberOfSlots(Slot.SLOT_MODE));
        assertEquals(Slot.SLOT_MODE, engine.getShip().addModule(34319).getSlot());
        assertNull(engine.getShip().addModule(34321));

        // A module travels through an Intent as a copy that still reaches the fitted module.
        Module gun = engine.getShip().addModule(RAILGUN);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(gun);
        Module copy = (Module) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(RAILGUN, copy.getTypeID());
        // Removing the deserialized copy takes the fitted gun off, leaving only the mode.
        engine.getShip().removeModule(copy);
        assertEquals(1, engine.getShip().getModules().size());

        // As in FittingActivity.onDestroy: the wrappers still held stay usable.
        engine.getPilot().delete();
        engine.getGang().delete();
        engine.getEngine().delete();
        assertEquals("Tengu", tengu.getTypeName());
        assertEquals("150mm Railgun I", gun.getTypeName());
    }
}
