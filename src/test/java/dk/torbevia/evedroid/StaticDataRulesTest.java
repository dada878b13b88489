/*
 * Runs loaders and repository queries directly, calling loadInBackground on the calling thread
 * against the application's repository. It checks that searches keep to their item kind, groups
 * and charge size, that attribute values are formatted in their units and can be replaced by
 * fitting values, that required skills form an indented chain, and how the required-for page
 * groups items. names turns items into their names, and byCategory renders each ItemGroup as
 * "Group: [names]".
 */
package dk.torbevia.evedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.SkillForType;
import dk.torbevia.evedroid.evemodel.TypeAttribute;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;
import dk.torbevia.evedroid.loaders.ItemFromTypeName.SearchItemType;
import dk.torbevia.evedroid.loaders.SkillForTypeLoader;
import dk.torbevia.evedroid.loaders.SkillRequiredForLoader;
import dk.torbevia.evedroid.loaders.TypeAttributesLoader;
import dk.torbevia.evedroid.typedetails.ItemGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

// The rules the item screens rest on, run on the shipped database.
@RunWith(RobolectricTestRunner.class)
public class StaticDataRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The repository comes from the Robolectric application cast to EveApplication.
     */
    private final Repository repo = ((EveApplication) RuntimeEnvironment.getApplication()).getRepository();

    static List<String> names(List<? extends Item> items) {
        List<String> r = new ArrayList<String>();
        for (Item i : items)
            r.add(i.getName());
        return r;
    }

    private List<String> search(String text, SearchItemType type, int[] groups, int shipTypeId, int chargeSize) {
        // loadInBackground runs synchronously here, with no loader manager.
        return names(new ItemFromTypeName(ctx, text, type, groups, shipTypeId, chargeSize, repo).loadInBackground());
    }

    @Test
    public void searchesKeepTheirKindOfItemAndChargeSize() {
        // Each listed ship name contains an "i"; Kestrel, a ship with no "i", is left out.
        assertEquals(Arrays.asList("Legion", "Merlin", "Punisher"), search("i", SearchItemType.Ship, null, -1, 0));
        assertEquals(Arrays.asList("Hobgoblin I", "Hobgoblin II"), search("gob", SearchItemType.Drone, null, -1, 0));
        assertEquals(Arrays.asList("Memory Augmentation - Basic", "Ocular Filter - Basic"), search("basic", SearchItemType.Implant, null, -1, 0));
        // With group 85 and charge size 2, only the M charge is found, where size 1 gives the S
        // ones in PickerTest.
        assertEquals(Arrays.asList("Antimatter Charge M"), search("charge", SearchItemType.Charge, new int[]{85}, -1, 2));
        assertEquals(Arrays.asList("Scourge Light Missile"), search("light", SearchItemType.Charge, new int[]{384}, -1, 0));
        // Words match in order with anything between them.
        assertEquals(Arrays.asList("Small Shield Extender I", "Small Trimark Armor Pump I"), search("small i", SearchItemType.EquipMod, null, 603, 0));
        // Tactical modes are listed for their group although they are off the market.
        assertEquals(Arrays.asList("Confessor Defense Mode", "Confessor Sharpshooter Mode"), names(repo.getTypesFromGroupId(1306, 0)));
        assertEquals(Arrays.asList("Hybrid Charge", "Light Missile"), names(repo.getGroupsFromGroupIds(new int[]{85, 384})));
        // Groups fetched by id carry the Group item type.
        assertEquals(ItemType.Group, repo.getGroupsFromGroupIds(new int[]{85}).get(0).getType());
    }

    private TypeAttribute attribute(List<Item> rows, String name) {
        // Rows are found by name; a missing name gives index -1, and get then throws
        // IndexOutOfBoundsException.
        return (TypeAttribute) rows.get(names(rows).indexOf(name));
    }

    @Test
    public void attributeValuesAreShownInTheirUnits() {
        List<Item> gun = new TypeAttributesLoader(ctx, 3074, null, repo).loadInBackground();
        assertEquals("2.25", attribute(gun, "Rate of fire").getValueString());
        assertEquals("Hybrid Charge", attribute(gun, "Used with (Charge Group)").getValueString());
        assertEquals("Small", attribute(gun, "Charge size").getValueString());
        // The unit name is kept apart from the value string.
        assertEquals("6 MW", attribute(gun, "Powergrid Usage").getValueString() + " " + attribute(gun, "Powergrid Usage").getUnitDisplayName());
        assertEquals("Tengu", attribute(new TypeAttributesLoader(ctx, 30040, null, repo).loadInBackground(), "Used with (Ship)").getValueString());
        assertEquals("Perception", attribute(new TypeAttributesLoader(ctx, 3327, null, repo).loadInBackground(), "Primary attribute").getValueString());
        List<Item> merlin = new TypeAttributesLoader(ctx, 603, null, repo).loadInBackground();
        assertEquals("0", attribute(merlin, "Shield EM Damage Resistance").getValueString());
        assertEquals("50", attribute(merlin, "Shield Explosive Damage Resistance").getValueString());
        // Values from the fitting engine replace the stored ones.
        HashMap<Integer, Float> applied = new HashMap<Integer, Float>();
        applied.put(30, 5.5f);
        applied.put(51, 1800f);
        applied.put(54, 1.5E7f);
        gun = new TypeAttributesLoader(ctx, 3074, applied, repo).loadInBackground();
        assertEquals("5.5", attribute(gun, "Powergrid Usage").getValueString());
        // 1.5E7 is shown with grouping separators as "15,000,000".
        assertEquals("15,000,000", attribute(gun, "Optimal Range").getValueString());
        // An applied 1800 shows as "1.8", the same scale as the stored value shown as "2.25".
        assertEquals("1.8", attribute(gun, "Rate of fire").getValueString());
    }

    @Test
    public void requiredSkillsChainAndRequiredForGroupsByCategory() {
        List<Item> rig = SkillForTypeLoader.getRequiredSkills(repo, null, 0, 31055, new ArrayList<Item>());
        List<String> chain = new ArrayList<String>();
        for (Item i : rig)
            chain.add(i.getName() + " " + ((SkillForType) i).getRequiredLevel() + " " + ((SkillForType) i).getIndentLevel());
        // Each entry is name, required level and indent. Armor Rigging is at indent 0, its
        // prerequisite Jury Rigging at 1, and that skill's prerequisite Mechanics at 2.
        assertEquals(Arrays.asList("Armor Rigging 1 0", "Jury Rigging 3 1", "Mechanics 3 2"), chain);
        // Without an active character the required skills page has no rows.
        assertNull(new SkillForTypeLoader(ctx, 31055, repo, null).loadInBackground());

        HashMap<Integer, List<ItemGroup>> gunnery = new SkillRequiredForLoader(ctx, repo, 3300).loadInBackground();
        // Each key's list holds one ItemGroup per category, here "Module" and "Skill".
        assertEquals(Arrays.asList("Module: [Magnetic Field Stabilizer I]", "Skill: [Small Hybrid Turret]"), byCategory(gunnery.get(1)));
        assertEquals(Arrays.asList("Module: [150mm Railgun II]", "Skill: [Rapid Firing]"), byCategory(gunnery.get(2)));
        // Key 3 is present with an empty list, since get(3).size() would throw on a missing key.
        assertEquals(0, gunnery.get(3).size());
    }

    static List<String> byCategory(List<ItemGroup> groups) {
        List<String> r = new ArrayList<String>();
        for (ItemGroup g : groups)
            r.add(g.getGroupName() + ": " + names(g.getItems()));
        return r;
    }
}
