/*
 * Drives the item database screens under Robolectric by tapping list rows and checking the names
 * each new list shows. waitForList polls the main looper until a loaded list fragment, other than
 * the one shown before, sits in the container. open chains a tap with that wait, so each call
 * descends one market group. PickerTest reuses waitForList, names and click. The single test walks
 * market groups down to a type, then checks that Up pops one level, that a type row starts the
 * details screen, and that recreating the activity keeps both the list and its back stack.
 */
package dk.torbevia.evedroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.MenuItem;
import android.widget.ListView;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.typedetails.TypeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemDatabaseTest {

    /** Runs the main looper until the list fragment in the container, other than previous, shows rows. */
    static ListFragment waitForList(FragmentActivity a, int container, Fragment previous) throws Exception {
        // Delegates to the FragmentManager overload, which PickerTest also calls with a child
        // fragment manager.
        return waitForList(a.getSupportFragmentManager(), container, previous);
    }

    static ListFragment waitForList(FragmentManager fm, int container, Fragment previous) throws Exception {
        // Up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds in all. The sleep
        // leaves time for work that does not run on the main looper.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment f = fm.findFragmentById(container);
            // Comparing with previous skips the list still shown before a tap has replaced it. The
            // view and non-empty adapter checks skip a fragment that is attached but not yet
            // loaded. A null previous accepts any loaded list.
            if (f != previous && f instanceof ListFragment && f.getView() != null && ((ListFragment) f).getListAdapter() != null
                    && !((ListFragment) f).getListAdapter().isEmpty())
                return (ListFragment) f;
            Thread.sleep(10);
        }
        throw new AssertionError("list did not load");
    }

    /**
     * Casts every adapter row to Item, so header rows such as "TECH I" are listed too. A row of
     * another class fails with ClassCastException.
     */
    static List<String> names(ListFragment f) {
        List<String> r = new ArrayList<String>();
        for (int i = 0; i < f.getListAdapter().getCount(); i++)
            r.add(((Item) f.getListAdapter().getItem(i)).getName());
        return r;
    }

    /** Taps the row with this name. */
    static void click(ListFragment f, String name) {
        // The name must be in the list, since indexOf returns -1 otherwise.
        int pos = names(f).indexOf(name);
        ListView lv = f.getListView();
        // Builds the row view from the adapter and passes the position as both position and id,
        // which fires the list's item click listener as a real tap would.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /**
     * Passing f as previous makes the wait return only the list that replaces f after the tap.
     */
    static ListFragment open(FragmentActivity a, ListFragment f, String name) throws Exception {
        click(f, name);
        return waitForList(a, R.id.frame_container, f);
    }

    @Test
    public void browseMarketGroupsDownToATypeWithMetaGroupHeaders() throws Exception {
        SyncTestHelper.app();
        ItemDatabaseActivity a = Robolectric.buildActivity(ItemDatabaseActivity.class).setup().get();
        ListFragment root = waitForList(a, R.id.frame_container, null);
        assertEquals(Arrays.asList("Ammunition & Charges", "Drones", "Implants & Boosters", "Ship Equipment",
                "Ship and Module Modifications", "Ships", "Skills"), names(root));

        // The opens nest innermost first: Ship Equipment, then Turrets & Bays, then Hybrid
        // Turrets, then Small.
        ListFragment small = open(a, open(a, open(a, open(a, root, "Ship Equipment"), "Turrets & Bays"), "Hybrid Turrets"), "Small");
        assertEquals(Arrays.asList("TECH I", "150mm Railgun I", "TECH II", "150mm Railgun II"), names(small));

        // Up pops one level.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ListFragment hybrid = waitForList(a, R.id.frame_container, small);
        assertEquals(Arrays.asList("Small"), names(hybrid));
        // A market group's row is not handed back for a row of another layout.
        ItemAdapter adapter = (ItemAdapter) hybrid.getListAdapter();
        adapter.setItems(Arrays.<Item>asList(new ItemNameValue("Mass", "1 kg")));
        // Idling lets the list redraw with the new row; this step asserts nothing and passes if
        // that draw does not throw.
        SyncTestHelper.idle();

        // The controller is kept so that the same activity can be recreated further down.
        ActivityController<ItemDatabaseActivity> bc = Robolectric.buildActivity(ItemDatabaseActivity.class).setup();
        ItemDatabaseActivity b = bc.get();
        ListFragment caldari = open(b, open(b, open(b, waitForList(b, R.id.frame_container, null), "Ships"), "Frigates"), "Caldari");
        assertEquals(Arrays.asList("TECH I", "Kestrel", "Merlin"), names(caldari));
        click(caldari, "Merlin");
        Intent started = shadowOf(b).getNextStartedActivity();
        assertEquals(TypeDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The tapped row's type id, 603, reaches the details screen as its TYPE_ID extra.
        assertEquals(603, started.getIntExtra(TypeDetailsActivity.TYPE_ID, 0));

        // Turning the device keeps the shown list and the way back up.
        b = bc.recreate().get();
        // The previous fragment is null because the recreated activity holds new fragment
        // instances.
        ListFragment turned = waitForList(b, R.id.frame_container, null);
        assertEquals(Arrays.asList("TECH I", "Kestrel", "Merlin"), names(turned));
        b.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Up after recreating goes back from the Caldari list to the races under Frigates.
        assertEquals(Arrays.asList("Amarr", "Caldari"), names(waitForList(b, R.id.frame_container, turned)));
    }
}
