/*
 * Checks skill planning from the type details screen and the skills list screen. addToPlan opens a
 * type's details and taps the add-to-plan action. pick taps a row of the latest AlertDialog, so
 * calls must follow the order in which the dialogs appear. entries renders the first plan of
 * CHAR_1 as "order name level type" lines. The tests cover creating a plan with prerequisites,
 * keeping one entry per skill while raising levels, and the skills list's groups, counts, training
 * texts and reused rows.
 */
package dk.torbevia.evedroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.torbevia.evedroid.evemodel.Skill;
import dk.torbevia.evedroid.evemodel.SkillGroup;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.skillplanner.SkillPlanEntryHolder;
import dk.torbevia.evedroid.evemodel.userdata.skillplanner.SkillPlanHolder;
import dk.torbevia.evedroid.typedetails.TypeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkillsTest {

    static void pick(int item) {
        // Always acts on the latest dialog, so it must be called after the dialog it means has
        // opened.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Idling lets the next dialog open before the next pick.
        SyncTestHelper.idle();
    }

    /** The plan's entries as "name level type" in their order. */
    static List<String> entries(UserDataRepository repo) {
        List<String> r = new ArrayList<String>();
        // Only the first plan of CHAR_1 is read.
        SkillPlanHolder plan = repo.skillPlans().getSkillPlans(ApiServerRule.CHAR_1).get(0);
        for (SkillPlanEntryHolder e : plan.getEntries())
            r.add(e.getOrder() + " " + e.getSkillname() + " " + e.getLevel() + " " + e.getType());
        return r;
    }

    static void addToPlan(int typeId) {
        TypeDetailsActivity a = TypeDetailsTest.open(typeId);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_plan));
        SyncTestHelper.idle();
    }

    @Test
    public void addSkillWithItsMissingPrerequisitesToANewPlan() throws Exception {
        UserDataRepository repo = SyncTestHelper.addKeyAndSync(SyncTestHelper.app());
        addToPlan(26253);
        pick(0); // New plan…
        // The name dialog's view is a LinearLayout whose second child is the EditText for the plan
        // name.
        AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(name).getView()).getChildAt(1)).setText("Rigs");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SyncTestHelper.idle();
        pick(0); // Level I
        assertEquals("Rigs", repo.skillPlans().getSkillPlans(ApiServerRule.CHAR_1).get(0).getName());
        // The two prerequisites come first at level 3, and the chosen skill comes last at level 1.
        assertEquals(Arrays.asList("0 Mechanics 3 Prerequisite", "1 Jury Rigging 3 Prerequisite", "2 Armor Rigging 1 Planned"), entries(repo));
    }

    @Test
    public void planKeepsOneEntryPerSkillAndSkipsTrainedLevels() throws Exception {
        UserDataRepository repo = SyncTestHelper.addKeyAndSync(SyncTestHelper.app());
        // A plan already exists before any skill is added.
        repo.skillPlans().updateSkillPlan(ApiServerRule.CHAR_1, new SkillPlanHolder("Plan"));
        // A ship plans its required skills; Caldari Frigate III is trained already.
        addToPlan(621);
        // A ship takes one pick, the plan; each skill below takes two, the plan and then a level
        // row.
        pick(0);
        addToPlan(3392);
        pick(0);
        // Level rows count from 0, so index 2 is level III; Mechanics is planned at 3.
        pick(2);
        addToPlan(26252);
        pick(0);
        pick(0);
        // A higher level of a planned skill raises its entry.
        addToPlan(3334);
        pick(0);
        // Index 3 raises Caldari Cruiser, added above by the ship, to level 4 in its place at
        // order 0.
        pick(3);
        assertEquals(Arrays.asList("0 Caldari Cruiser 4 Planned", "1 Mechanics 3 Planned", "2 Jury Rigging 1 Planned"), entries(repo));
        addToPlan(3300);
        pick(0);
        pick(4);
        // The entries are unchanged because this pick adds nothing to the plan.
        assertEquals(Arrays.asList("0 Caldari Cruiser 4 Planned", "1 Mechanics 3 Planned", "2 Jury Rigging 1 Planned"), entries(repo));
        assertEquals("Nothing to train for this", ShadowToast.getTextOfLatestToast());

        // With no active character (-1) the action shows a toast instead of a dialog.
        repo.setActiveCharacter(-1);
        addToPlan(3300);
        assertEquals("Select an active character first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void skillsListShowsGroupsWithKnownSkillsAndWhatCanBeTrained() throws Exception {
        SyncTestHelper.addKeyAndSync(SyncTestHelper.app());
        SkillsActivity a = Robolectric.buildActivity(SkillsActivity.class).setup().get();
        // The skills list fragment is looked up by the tag "charlisttag".
        SkillsListFragment f = (SkillsListFragment) a.getSupportFragmentManager().findFragmentByTag("charlisttag");
        final ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.list);
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups fill in after setup, so the test waits until the adapter has any.
        SyncTestHelper.waitFor(() -> adapter.getGroupCount() > 0);
        List<String> groups = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            groups.add(((SkillGroup) adapter.getGroup(g)).getName());
        assertEquals(Arrays.asList("Armor", "Drones", "Gunnery", "Missiles", "Neural Enhancement", "Rigging", "Shields", "Spaceship Command"), groups);
        int ship = groups.indexOf("Spaceship Command");
        View group = adapter.getGroupView(ship, false, null, list);
        // By default the group lists only known skills: 3 of its 7, as the header "3/7" says.
        assertEquals("3/7", ((TextView) group.findViewById(R.id.skill_group_number)).getText().toString());
        assertEquals(3, adapter.getChildrenCount(ship));

        f.onOptionsItemSelected(new RoboMenuItem(R.id.action_show_all));
        // Show all lists all 7 skills of the group.
        assertEquals(7, adapter.getChildrenCount(ship));
        final List<String> names = new ArrayList<String>();
        for (int c = 0; c < 7; c++)
            names.add(((Skill) adapter.getChild(ship, c)).getName());
        final TextView cruiser = (TextView) adapter.getChildView(ship, names.indexOf("Caldari Cruiser"), false, null, list).findViewById(R.id.skill_sp);
        final TextView destroyer = (TextView) adapter.getChildView(ship, names.indexOf("Amarr Tactical Destroyer"), false, null, list).findViewById(R.id.skill_sp);
        // The training texts are filled after the views are built, so the test waits for both to
        // become non-empty.
        SyncTestHelper.waitFor(() -> cruiser.getText().length() > 0 && destroyer.getText().length() > 0);
        assertEquals("Can be trained", cruiser.getText().toString());
        assertEquals(true, destroyer.getText().toString().startsWith("Cannot train yet "));

        list.expandGroup(ship);
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(ship, names.indexOf("Caldari Cruiser")));
        // The click needs the flat position of the child, which counts only once the group is
        // expanded.
        list.performItemClick(null, pos, 0);
        // Tapping Caldari Cruiser opens its details, type 3334.
        assertEquals(3334, shadowOf(a).getNextStartedActivity().getIntExtra(TypeDetailsActivity.TYPE_ID, 0));

        // A row reused for a known skill while an unknown one's prerequisites load keeps the known
        // skill's texts; reused for the unknown skill again, it shows no level.
        int strategic = names.indexOf("Caldari Strategic Cruiser"), frigate = names.indexOf("Caldari Frigate");
        final Skill unknown = (Skill) adapter.getChild(ship, strategic);
        View row = adapter.getChildView(ship, strategic, false, null, list);
        // The row built for the unknown skill is handed back for a known one while the unknown
        // skill's dependencies are still loading.
        adapter.getChildView(ship, frigate, false, row, list);
        String sp = ((TextView) row.findViewById(R.id.skill_sp)).getText().toString();
        SyncTestHelper.waitFor(() -> unknown.getDependencies() != null);
        assertEquals(sp, ((TextView) row.findViewById(R.id.skill_sp)).getText().toString());
        // On a screen of density 0.75 the indicator is 48 dp = 36 px wide.
        row.measure(0, 0);
        assertEquals(36, row.findViewById(R.id.skill_indicator).getMeasuredWidth());
        adapter.getChildView(ship, strategic, false, row, list);
        // Reused again for the unknown skill, the row's level text is cleared.
        assertEquals("", ((TextView) row.findViewById(R.id.skill_level)).getText().toString());
    }
}
