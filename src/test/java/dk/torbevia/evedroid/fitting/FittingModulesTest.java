/*
 * Drives the module list of the fitting screen. setUp opens a stored Merlin fit through
 * FittingScreenTest.open. Each test then taps rows to check them, clicks items of the fragment's
 * action mode, answers the picker intent that was started, and reads the stored modules back.
 * stored() encodes each module as type*100000+charge, the same scheme newFit takes, so assertions
 * compare plain ints. idle() follows every step so the fragment's work has finished before
 * anything is read.
 */
package dk.torbevia.evedroid.fitting;

import static dk.torbevia.evedroid.fitting.FitTestSupport.*;
import static dk.torbevia.evedroid.fitting.FittingScreenTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import callania.Module;
import dk.torbevia.evedroid.ModuleSelectDialogActivity;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.TypeModule;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FittingModulesTest {
    /**
     * These fields are set in setUp, and addsAModuleIntoCheckedEmptySlotsAndFromTheMenu reassigns
     * them to a second fit.
     */
    private Fitting fit;
    private FittingActivity a;
    private FittingModulesFragment f;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        // Sets up the application before fits() or the activity use it.
        app();
        // Merlin: 3 high, 3 medium, 3 low and 3 rig slots
        fit = newFit(603, "Merlin", "Frigate", "Rails", 3074 * 100000 + 230, 3074, 380, 9944);
        // The fit carries a rail loaded with charge 230, an unloaded rail, 380 and 9944.
        a = open(fit.getFittingId(), false).get();
        f = fragment(a, FittingModulesFragment.class);
        lv = (ListView) f.getView().findViewById(R.id.fitting_modules_list);
    }

    private List<Integer> stored() {
        List<Integer> r = new ArrayList<>();
        // Math.max maps a negative charge id to 0, so an unloaded module compares equal to
        // type*100000.
        for (FittingModule m : fits().getFitting(fit.getFittingId()).getModules()) r.add(m.getTypeId() * 100000 + Math.max(m.getChargeTypeId(), 0));
        return r;
    }

    private int row(Class<?> c, int nth) {
        return position(lv, c, nth);
    }

    /** Checks the rows as a tap does and clicks the item of the contextual bar. */
    private MenuClick check(int... rows) {
        // The rows are clicked before MenuClick is built, because MenuClick reads the action mode
        // when it is constructed.
        for (int r : rows) click(lv, r);
        return new MenuClick();
    }

    class MenuClick {
        /**
         * Read by reflection from the fragment's private mMode field once, at construction, so it
         * is the mode that the preceding checks opened.
         */
        ActionMode mode = ReflectionHelpers.getField(f, "mMode");
        /**
         * Invalidating first makes the menu match the rows checked now, for example the replace
         * title or the visibility of the charge item.
         */
        android.view.MenuItem item(int id) { mode.invalidate(); return mode.getMenu().findItem(id); }
        /**
         * Calls the fragment's handler directly and then idles, so repository writes are done
         * before stored() runs.
         */
        void click(int id) { f.onActionItemClicked(mode, item(id)); idle(); }
    }

    private void result(int typeId) {
        // Takes the intent the last action started and answers it with ModuleTypeID, as the picker
        // would.
        Intent req = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("ModuleTypeID", typeId));
        idle();
    }

    @Test
    public void showsEachRackWithItsEmptySlots() {
        // The Merlin has 3+3+3+3 = 12 slot rows plus one header per rack, giving 16.
        assertEquals(4 + 12, lv.getCount());
        assertEquals(a.getString(R.string.high_slots).toUpperCase(), lv.getItemAtPosition(0));
        assertTrue(lv.getItemAtPosition(1) instanceof Module && lv.getItemAtPosition(2) instanceof Module);
        // Row 3 is the third high slot, and it is empty because only the two rails sit in the high
        // rack.
        assertTrue(lv.getItemAtPosition(3) instanceof FittingModulesAdapter.EmptySlot);
        // Row 15, the last row, is the third rig slot.
        assertEquals(Module.Slot.SLOT_RIG, ((FittingModulesAdapter.EmptySlot) lv.getItemAtPosition(15)).slot);
        View railWithout = lv.getAdapter().getView(2, null, lv);
        assertEquals(a.getString(R.string.no_charge), ((TextView) railWithout.findViewById(R.id.fitting_modules_text_small)).getText().toString());
        View railWith = lv.getAdapter().getView(1, null, lv);
        assertEquals("Antimatter Charge S", ((TextView) railWith.findViewById(R.id.fitting_modules_text_small)).getText().toString());
    }

    @Test
    public void addsAModuleIntoCheckedEmptySlotsAndFromTheMenu() {
        // two empty low slots checked: the module goes into both
        check(row(FittingModulesAdapter.EmptySlot.class, 3), row(FittingModulesAdapter.EmptySlot.class, 4)).click(R.id.action_add_module);
        // One 9944 was already fitted, and the two checked slots add two more, giving 3.
        result(9944);
        assertEquals(3, java.util.Collections.frequency(stored(), 9944 * 100000));
        // from the menu, with nothing checked: one module
        shadowOf(a).clickMenuItem(R.id.action_add_module);
        result(380);
        assertEquals(2, java.util.Collections.frequency(stored(), 380 * 100000));

        // Caracal, five medium slots: after two went into checked slots, the menu adds one
        fit = newFit(621, "Caracal", "Cruiser", "Shields");
        a = open(fit.getFittingId(), false).get();
        f = fragment(a, FittingModulesFragment.class);
        lv = (ListView) f.getView().findViewById(R.id.fitting_modules_list);
        // The sixth and seventh empty rows are checked on the bare Caracal.
        check(row(FittingModulesAdapter.EmptySlot.class, 5), row(FittingModulesAdapter.EmptySlot.class, 6)).click(R.id.action_add_module);
        result(380);
        assertEquals(2, java.util.Collections.frequency(stored(), 380 * 100000));
        shadowOf(a).clickMenuItem(R.id.action_add_module);
        result(380);
        // With nothing checked, the menu adds only one more, so the count goes from 2 to 3.
        assertEquals(3, java.util.Collections.frequency(stored(), 380 * 100000));
    }

    @Test
    public void replacesTheCheckedModulesKeepingTheirCharge() {
        // Rows 1 and 2 are the two rails under the high header, and checking modules turns the add
        // item's title into replace.
        MenuClick m = check(1, 2);
        assertEquals(a.getString(R.string.action_replace_module), m.item(R.id.action_add_module).getTitle().toString());
        m.click(R.id.action_add_module);
        Intent req = shadowOf(a).getNextStartedActivity();
        // the picker takes the replaced modules off the ship while it is shown
        Robolectric.buildActivity(ModuleSelectDialogActivity.class, req).setup();
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("ModuleTypeID", 3082));
        idle();
        List<Integer> s = stored();
        // The rail that carried charge 230 keeps it on the new module, the unloaded one stays
        // unloaded, and no 3074 remains.
        assertTrue(s.toString(), s.contains(3082 * 100000 + 230) && s.contains(3082 * 100000) && !s.contains(3074 * 100000));
        // Still four modules, so the checked ones were replaced rather than added to.
        assertEquals(4, s.size());
    }

    @Test
    public void removesACheckedModule() {
        // The third module row holds 380, after the two rails, so removing it leaves three.
        check(row(Module.class, 2)).click(R.id.action_remove_module);
        assertFalse(stored().contains(380 * 100000));
        assertEquals(3, stored().size());
    }

    @Test
    public void copiesOneModuleWithItsCharge() {
        // Row 1 is the loaded rail. The copy keeps charge 230 and lands in the empty high slot at
        // row 3.
        check(1).click(R.id.action_copy_module);
        assertEquals(2, java.util.Collections.frequency(stored(), 3074 * 100000 + 230));
        assertTrue(lv.getItemAtPosition(3) instanceof Module);
    }

    @Test
    public void loadsAndUnloadsACharge() {
        // Row 2 is the unloaded rail, so the charge item is shown for it.
        MenuClick m = check(2);
        assertTrue(m.item(R.id.action_add_charge).isVisible());
        m.click(R.id.action_add_charge);
        // peek leaves the intent queued so that result() can still answer it, and the picker is
        // limited to group list {85}.
        Intent req = shadowOf(a).peekNextStartedActivity();
        assertArrayEquals(new int[]{85}, req.getIntArrayExtra("groupIdList"));
        result(218);
        // The fit still holds four modules, so loading a charge changed a module in place.
        assertEquals(2, stored().size() - 2);
        assertTrue(stored().contains(3074 * 100000 + 218));
        // Ends the previous action mode so the next check opens a fresh one with only row 1
        // checked.
        f.clearSelection();
        check(1).click(R.id.action_remove_charge);
        assertFalse(stored().contains(3074 * 100000 + 230));
        // The row built again for the rail now shows the no-charge text.
        assertEquals(a.getString(R.string.no_charge), ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.fitting_modules_text_small)).getText().toString());
    }

    @Test
    public void showsAModulesDetailsWithTheEngineValues() {
        check(row(Module.class, 2)).click(R.id.action_info_module);
        Intent i = shadowOf(a).getNextStartedActivity();
        // The details intent carries the type of the checked module and a map from attribute id to
        // engine value, read back as a HashMap.
        assertEquals(380, i.getIntExtra("typeID", -1));
        HashMap<Integer, Float> values = (HashMap<Integer, Float>) i.getSerializableExtra("appliedValues");
        assertEquals(10f, values.get(50), 0.01f);
    }

    @Test
    public void cyclesAModulesStateAndKeepsIt() {
        // Each tap on the state image of a freshly built row view moves the module to its next
        // state: online first, then overloaded.
        View rail = lv.getAdapter().getView(1, null, lv);
        rail.findViewById(R.id.fitting_modules_state_image).performClick();
        idle();
        assertEquals(Module.State.STATE_ONLINE, ((Module) lv.getItemAtPosition(1)).getState());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.fitting_modules_state_image).performClick();
        idle();
        assertEquals(Module.State.STATE_OVERLOADED, ((Module) lv.getItemAtPosition(1)).getState());
        // The new state is written to the repository as Overheated, and get(0) is the rail shown
        // at row 1.
        assertEquals(FittingModule.ModuleStateInt.Overheated, fits().getFitting(fit.getFittingId()).getModules().get(0).getState());
    }

    @Test
    public void pickerMarksModulesThatDoNotFit() throws Exception {
        shadowOf(a).clickMenuItem(R.id.action_add_module);
        // The picker is built from the intent the menu click started, so it receives what the
        // fitting screen passed.
        final ModuleSelectDialogActivity picker = Robolectric.buildActivity(ModuleSelectDialogActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        picker.search("Shield Extender");
        // The search fills its list asynchronously, so the test waits until a list with TypeModule
        // rows exists.
        waitFor(() -> list(root(picker), TypeModule.class) != null);
        final ListView pl = list(root(picker), TypeModule.class);
        final View small = pl.getAdapter().getView(position(pl, TypeModule.class, 1), null, pl);
        final View medium = pl.getAdapter().getView(position(pl, TypeModule.class, 0), null, pl);
        // 21 of 40 powergrid left: the medium one (25) is marked, the small one (6) is not
        waitFor(() -> ((TextView) medium.findViewById(R.id.item_text_power)).getCurrentTextColor() == Constants.COLOR_RED);
        assertNotEquals(Constants.COLOR_RED, ((TextView) small.findViewById(R.id.item_text_power)).getCurrentTextColor());
    }
}
