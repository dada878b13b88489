/*
 * Robolectric tests of the drone, implant, booster and skills tabs of FittingActivity. page opens
 * the fit, moves the view pager to a tab index and returns that tab's list. pick answers the item
 * picker started by an add menu item as if the user had chosen a type id. stored re-reads the fit
 * so that each assertion sees what was persisted. page has to run first, because menu, pick and
 * chooseTemplate all act on the activity field it sets. Further helpers come from
 * FittingScreenTest and FitTestSupport.
 */
package dk.torbevia.evedroid.fitting;

import static dk.torbevia.evedroid.fitting.FitTestSupport.*;
import static dk.torbevia.evedroid.fitting.FittingScreenTest.find;
import static dk.torbevia.evedroid.fitting.FittingScreenTest.ok;
import static dk.torbevia.evedroid.fitting.FittingScreenTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemText;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.SyncTestHelper;
import dk.torbevia.evedroid.evemodel.SkillForType;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingBooster;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplantTemplate;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FittingTabsTest {
    private EveApplication app;
    private Fitting fit;
    private FittingActivity a;

    @Before
    public void setUp() throws Exception {
        app = app();
        // Tests that need a different hull replace this fit before calling page, since page opens
        // whichever fit the field holds at that moment.
        fit = newFit(603, "Merlin", "Frigate", "Rails", 3074 * 100000 + 230, 380);
    }

    /**
     * Index n picks the tab: the tests use 2 for drones, 3 for implants, 4 for boosters and 5 for
     * skills. Idling after the page switch lets the fragment build its view before the list is
     * looked up by id.
     */
    private ListView page(int n, Class<? extends Fragment> c) {
        a = open(fit.getFittingId(), false).get();
        a.mViewPager.setCurrentItem(n);
        idle();
        return (ListView) fragment(a, c).getView().findViewById(R.id.fitting_modules_list);
    }

    /**
     * Only valid right after an add menu item has started the picker. It replies to that request
     * with RESULT_OK and the type id under "ModuleTypeID", then idles so the tab stores and shows
     * the item.
     */
    private void pick(int typeId) {
        Intent req = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("ModuleTypeID", typeId));
        idle();
    }

    private void menu(int id) {
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    /**
     * Reads from storage each time instead of using the fit field, whose in-memory state the
     * activity never updates.
     */
    private Fitting stored() {
        return fits().getFitting(fit.getFittingId());
    }

    @Test
    public void addsDronesInACountActivatesRemovesAndShowsThem() {
        // The fit is swapped before page opens the screen, so this test runs on a different hull
        // from setUp's.
        fit = newFit(621, "Caracal", "Cruiser", "Drones"); // a drone bay for five light drones
        ListView lv = page(2, FittingDronesFragment.class);
        menu(R.id.action_add_drone);
        pick(2454);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The count typed into the dialog becomes one stack. Three drones give one stored stack
        // whose count is 3.
        find(d.getWindow().getDecorView(), EditText.class).setText("3");
        ok(d);
        assertEquals(3, droneCount());
        assertEquals(1, stored().getDrones().size()); // one stack of three
        assertFalse(stored().getDrones().get(0).isActive());
        // Checking the row's box is enough to store the stack as active once the looper has idled;
        // there is no separate save step.
        find(lv.getAdapter().getView(0, null, lv), CheckBox.class).setChecked(true);
        idle();
        assertTrue(stored().getDrones().get(0).isActive());
        // Selecting row 0 makes the following details and remove items act on that stack.
        click(lv, 0);
        menu(R.id.action_details);
        assertEquals(2454, shadowOf(a).getNextStartedActivity().getIntExtra("typeID", -1));
        menu(R.id.action_remove_drone);
        // Removing takes one drone off the stack, so the count goes from 3 to 2 and the stack
        // itself stays.
        assertEquals(2, droneCount());
    }

    /**
     * Sums the counts across all stored stacks, so a single stack of three gives 3. With no drones
     * it returns 0.
     */
    private int droneCount() {
        int n = 0;
        for (FittingDroneStack s : stored().getDrones()) n += s.getCount();
        return n;
    }

    @Test
    public void addsShowsAndRemovesImplants() {
        ListView lv = page(3, FittingImplantsFragment.class);
        menu(R.id.action_add_implant);
        pick(9899);
        assertEquals(9899, stored().getImplants().get(0).getTypeId());
        assertEquals(1, stored().getImplants().get(0).getSlot());
        // The row is chosen with position, which looks the implant up by its class, instead of
        // using a fixed index as the drone test does.
        click(lv, position(lv, FittingImplant.class, 0));
        menu(R.id.action_details);
        assertEquals(9899, shadowOf(a).getNextStartedActivity().getIntExtra("typeID", -1));
        menu(R.id.action_remove_implant);
        // Once the only implant is removed, the stored list reads back as null rather than empty.
        assertNull(stored().getImplants());
    }

    /**
     * Takes the picker intent that the last menu item started and runs the template selection
     * screen with it. Because the templates load in the background, it waits until a list of them
     * exists, then clicks every row whose name matches. The selection screen must finish, and its
     * result code and intent are handed back to the fitting screen as that screen's activity
     * result.
     */
    private void chooseTemplate(String name) throws Exception {
        Intent req = shadowOf(a).getNextStartedActivity();
        final FittingImplantTemplateSelectionActivity sel = Robolectric.buildActivity(FittingImplantTemplateSelectionActivity.class, req).setup().get();
        waitFor(() -> list(root(sel), FittingImplantTemplate.class) != null);
        ListView tl = list(root(sel), FittingImplantTemplate.class);
        for (int i = 0; i < tl.getCount(); i++)
            if (((FittingImplantTemplate) tl.getItemAtPosition(i)).getName().equals(name)) click(tl, i);
        assertTrue(sel.isFinishing());
        shadowOf(a).receiveResult(req, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        idle();
    }

    @Test
    public void appliesATemplateAndSavesTheImplantsAsNewOrOverAnExistingOne() throws Exception {
        ListView lv = page(3, FittingImplantsFragment.class);
        menu(R.id.action_templates);
        chooseTemplate("Slave set");
        // Applying the template replaces the fit's implants with its six.
        assertEquals(6, stored().getImplants().size());
        // position returns -1 when the row is missing, so this shows that the sixth implant is
        // listed.
        assertNotEquals(-1, position(lv, FittingImplant.class, 5));

        menu(R.id.action_save_templates);
        // Item 0 saves the implants as a new template under the name entered in the dialog that
        // follows. Item 1, used next, overwrites a template picked through the same selection
        // screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText("My slaves");
        ok(d);
        menu(R.id.action_save_templates);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        chooseTemplate("Snake set");
        List<FittingImplantTemplate> all = fits().getImplantTemplates();
        // Counts templates with six implants whose first implant matches the fit's. These are the
        // applied template, the new copy and the overwritten one, giving 3. The total of 4 shows
        // that the overwrite replaced a row instead of adding one.
        int slaves = 0;
        for (FittingImplantTemplate t : all)
            if (t.getImplants().size() == 6 && t.getImplants().get(0).getName().equals(stored().getImplants().get(0).getName())) slaves++;
        assertEquals(3, slaves);
        assertEquals(4, all.size());
        // a stored template stored again keeps its one row
        all.get(0).setName("Renamed");
        fits().updateImplantTemplate(all.get(0));
        assertEquals(4, fits().getImplantTemplates().size());
    }

    @Test
    public void addsShowsAndRemovesBoosters() {
        ListView lv = page(4, FittingBoostersFragment.class);
        menu(R.id.action_add_booster);
        pick(15465);
        assertEquals(15465, stored().getBoosters().get(0).getTypeId());
        click(lv, position(lv, FittingBooster.class, 0));
        menu(R.id.action_details);
        assertEquals(15465, shadowOf(a).getNextStartedActivity().getIntExtra("typeID", -1));
        menu(R.id.action_remove_booster);
        // Either a null or an empty list counts as having no boosters.
        assertTrue(stored().getBoosters() == null || stored().getBoosters().isEmpty());
    }

    @Test
    public void skillsTabListsWhatTheChosenCharacterLacks() throws Exception {
        SyncTestHelper.app();
        // A key is added and synced so that there is a character to pick later in the test.
        SyncTestHelper.addKeyAndSync(app);
        // no active character: the pilot has every skill at level V
        app.getUserRepo().setActiveCharacter(-1);
        final ListView lv = page(5, FittingSkillsFragment.class);
        // The skills list fills in the background, so the test polls until it holds the single
        // row.
        waitFor(() -> lv.getCount() == 1);
        assertEquals(a.getString(R.string.all_skills_known), ((ItemText) lv.getItemAtPosition(0)).getName());
        menu(R.id.action_select_char);
        // Picking item 0 makes that character active; the list then shows that character's missing
        // skills instead of the single row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> lv.getCount() > 1);
        assertNotNull(list(lv, SkillForType.class));
        assertNotNull(app.getUserRepo().getActiveCharacter());
    }

    @Test
    public void skillsTabOfACharacterNotYetSynced() throws Exception {
        SyncTestHelper.app();
        // The key is added without a sync, so its character has no stored sheet.
        SyncTestHelper.addKey(app);
        final ListView lv = page(5, FittingSkillsFragment.class);
        // no sheet yet: the pilot has no skills, and the hull's own skills are listed
        waitFor(() -> lv.getCount() > 1);
        assertNotNull(list(lv, SkillForType.class));
    }
}
