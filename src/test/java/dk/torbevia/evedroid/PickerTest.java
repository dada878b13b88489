/*
 * Exercises the item picker activity through its first ViewPager page and its search field. list
 * finds that page by the tag FragmentPagerAdapter gives it and waits for the list in the page's
 * child fragment manager. search types a text and waits for the list that replaces the one shown.
 * The first test searches, long-presses a row to open its details, clears the search, picks a
 * module as the result, and then finds that pick on the second page of a new picker. The second
 * test checks that the module, charge and booster pickers keep to the filters in their intents.
 */
package dk.torbevia.evedroid;

import static dk.torbevia.evedroid.ItemDatabaseTest.click;
import static dk.torbevia.evedroid.ItemDatabaseTest.names;
import static dk.torbevia.evedroid.ItemDatabaseTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;
import dk.torbevia.evedroid.typedetails.TypeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** The module picker as a fitting of this hull opens it. */
    static Intent modulePicker(int shipTypeId) {
        // Market group -1 with the two-id filter gives a root list of just "Ship Equipment" and
        // "Ship and Module Modifications", as the first assertion of the test below shows.
        return new Intent(RuntimeEnvironment.getApplication(), ModuleSelectDialogActivity.class)
                .putExtra("marketGroupID", -1).putExtra("marketGroupIDFilter", new int[]{9, 955})
                .putExtra("searchType", ItemFromTypeName.SearchItemType.EquipMod).putExtra("title", "Select module")
                .putExtra("typeId", shipTypeId).putExtra("itemType", ItemType.Module);
    }

    static ListFragment list(ItemSelectDialogActivity a, Fragment previous) throws Exception {
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager's view id, a
        // colon and the position; position 0 is the first page.
        Fragment container = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // The list lives in the page fragment's child fragment manager under R.id.container, not
        // in the activity's own manager.
        return waitForList(container.getChildFragmentManager(), R.id.container, previous);
    }

    static ListFragment search(ItemSelectDialogActivity a, ListFragment shown, String text) throws Exception {
        ((EditText) a.findViewById(R.id.search_text)).setText(text);
        return list(a, shown);
    }

    @Test
    public void searchPickLongPressAndRecent() throws Exception {
        SyncTestHelper.app();
        ModuleSelectDialogActivity a = Robolectric.buildActivity(ModuleSelectDialogActivity.class, modulePicker(29984)).setup().get();
        ListFragment groups = list(a, null);
        assertEquals(Arrays.asList("Ship Equipment", "Ship and Module Modifications"), names(groups));

        ListFragment found = search(a, groups, "rail");
        assertEquals(Arrays.asList("150mm Railgun I", "150mm Railgun II"), names(found));
        ListView lv = found.getListView();
        // Calls the long-click listener directly for position 1, the second row "150mm Railgun
        // II", with no row view.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        // The long press starts the details screen for that row's type, 3082.
        assertEquals(3082, shadowOf(a).getNextStartedActivity().getIntExtra(TypeDetailsActivity.TYPE_ID, 0));
        // Clearing the search brings back the root group list.
        assertEquals(Arrays.asList("Ship Equipment", "Ship and Module Modifications"), names(search(a, found, "")));

        // "railgun i" matches both railguns, so the row is chosen by its exact name.
        found = search(a, list(a, null), "railgun i");
        click(found, "150mm Railgun I");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The pick finishes the picker with RESULT_OK and returns the row's type id, 3074, under
        // MODULE_TYPE_ID.
        assertEquals(3074, shadowOf(a).getResultIntent().getIntExtra(ModuleSelectDialogActivity.MODULE_TYPE_ID, 0));
        // the pick is stored as a recent one off the UI thread
        SyncTestHelper.waitFor(() -> !((EveApplication) a.getApplication()).getUserRepo().recents().getRecentForType(ItemType.Module).isEmpty());

        // A second picker, opened for another hull (603), still lists the recent pick.
        ModuleSelectDialogActivity b = Robolectric.buildActivity(ModuleSelectDialogActivity.class, modulePicker(603)).setup().get();
        ((ViewPager) b.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The second page's list sits directly in the activity's fragment manager, so a plain
        // waitFor on its adapter is used instead of list.
        final String tag = "android:switcher:" + R.id.viewPager + ":1";
        SyncTestHelper.waitFor(() -> b.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((ListFragment) b.getSupportFragmentManager().findFragmentByTag(tag)).getListAdapter() != null
                && !((ListFragment) b.getSupportFragmentManager().findFragmentByTag(tag)).getListAdapter().isEmpty());
        // Only the one module picked above is listed.
        assertEquals(Arrays.asList("150mm Railgun I"), names((ListFragment) b.getSupportFragmentManager().findFragmentByTag(tag)));
    }

    @Test
    public void pickerListsAndSearchesFollowTheirFilters() throws Exception {
        SyncTestHelper.app();
        // A strategic cruiser's module picker leads from Subsystems to its race's subsystems, and
        // its search keeps only those.
        ModuleSelectDialogActivity tengu = Robolectric.buildActivity(ModuleSelectDialogActivity.class, modulePicker(29984)).setup().get();
        ListFragment f = list(tengu, null);
        click(f, "Ship and Module Modifications");
        f = list(tengu, f);
        click(f, "Subsystems");
        // For hull 29984, Subsystems leads only to its own race's group.
        assertEquals(Arrays.asList("Caldari Defensive Subsystems"), names(list(tengu, f)));
        // The search starts from the freshly loaded root list and keeps only subsystems of that
        // hull.
        assertEquals(Arrays.asList("Tengu Defensive - Supplemental Screening"), names(search(tengu, list(tengu, null), "defensive")));

        // The charge picker lists its charge group at the weapon's charge size, searches in it,
        // and goes back to it when the search is cleared.
        Intent charges = new Intent(RuntimeEnvironment.getApplication(), ModuleSelectDialogActivity.class)
                .putExtra("groupIdList", new int[]{85}).putExtra("chargeSize", 1).putExtra("title", "Select charge")
                .putExtra("searchType", ItemFromTypeName.SearchItemType.Charge).putExtra("itemType", ItemType.Charge);
        // Group 85 is "Hybrid Charge", as StaticDataRulesTest shows. Charge size 1 lists the S
        // charges, whereas size 2 gives the M charge there.
        ModuleSelectDialogActivity c = Robolectric.buildActivity(ModuleSelectDialogActivity.class, charges).setup().get();
        f = list(c, null);
        assertEquals(Arrays.asList("TECH I", "Antimatter Charge S", "Iron Charge S"), names(f));
        f = search(c, f, "antimatter");
        assertEquals(Arrays.asList("Antimatter Charge S"), names(f));
        // A two-letter text gives the full group list again, the same as a cleared search.
        assertEquals(Arrays.asList("TECH I", "Antimatter Charge S", "Iron Charge S"), names(search(c, f, "an")));

        // The booster picker opens on the types of its market group and goes back to them.
        Intent boosters = new Intent(RuntimeEnvironment.getApplication(), ModuleSelectDialogActivity.class)
                .putExtra("marketGroupID", 977).putExtra("hasTypes", true).putExtra("title", "Select booster")
                .putExtra("searchType", ItemFromTypeName.SearchItemType.Booster).putExtra("itemType", ItemType.Booster);
        // With a market group and hasTypes set, the first list is that group's types rather than
        // subgroups.
        ModuleSelectDialogActivity bo = Robolectric.buildActivity(ModuleSelectDialogActivity.class, boosters).setup().get();
        f = list(bo, null);
        assertEquals(Arrays.asList("Standard Blue Pill Booster", "Standard Exile Booster"), names(f));
        f = search(bo, f, "blue");
        assertEquals(Arrays.asList("Standard Blue Pill Booster"), names(f));
        // An empty search restores the group's types.
        assertEquals(Arrays.asList("Standard Blue Pill Booster", "Standard Exile Booster"), names(search(bo, f, "")));
    }
}
