/*
 * Robolectric tests that drive FittingActivity for one stored fit and check both the stored fit
 * and what the screen shows or starts. setUp creates the fit through FitTestSupport.newFit. open
 * launches the screen for a fit id and a rename flag. Each test then clicks a menu item, a row or
 * a dialog button and reads the result back through fits(), the views or the next started intent.
 * The static helpers open, find and ok are also imported by FittingTabsTest, so changing what they
 * do changes both test classes.
 */
package dk.torbevia.evedroid.fitting;

import static dk.torbevia.evedroid.fitting.FitTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.typedetails.TypeDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class FittingScreenTest {
    private EveApplication app;
    private Fitting fit;

    @Before
    public void setUp() throws Exception {
        app = app();
        // The rename and copy tests below expect the fit stored by this call to hold four modules,
        // so changing the trailing arguments changes those counts.
        fit = newFit(603, "Merlin", "Frigate", "Rails", 3074 * 100000 + 230, 3074, 380, 9944);
    }

    /**
     * Puts the fit id and rename flag on the intent and runs setup(), which takes the screen
     * through create, start and resume. It then drains the main looper so any posted loading has
     * finished before the caller asserts. The controller is returned rather than the activity so
     * that tests can recreate, pause or resume the screen.
     */
    static ActivityController<FittingActivity> open(int id, boolean rename) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FittingActivity.class)
                .putExtra(FittingActivity.FITTING_ID, id).putExtra(FittingActivity.RENAME_FIT, rename);
        ActivityController<FittingActivity> c = Robolectric.buildActivity(FittingActivity.class, i).setup();
        idle();
        return c;
    }

    /**
     * Depth-first, pre-order search that returns the first view of type c, counting v itself, and
     * returns null when none is found. On a dialog's decor view it returns the first EditText,
     * which is how the name and count dialogs are filled in.
     */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T r = find(((android.view.ViewGroup) v).getChildAt(i), c);
                if (r != null) return r;
            }
        return null;
    }

    /**
     * Presses the positive button and then idles, so that whatever the click posts (saving,
     * deleting, finishing) has run before the next assertion reads storage.
     */
    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void asksForANameWhenOpenedForRenameAndSavesIt() {
        // With the rename flag set, the screen asks for a name as soon as it opens, and that
        // dialog is the latest one shown.
        ActivityController<FittingActivity> c = open(fit.getFittingId(), true);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText("Blaster Merlin");
        ok(d);
        assertEquals("Blaster Merlin", fits().getFitting(fit.getFittingId()).getName());
        // Four modules after the rename shows that saving the new name keeps the fit's contents.
        assertEquals(4, fits().getFitting(fit.getFittingId()).getModules().size());
        // turning the device shows the same fit, without asking again
        c.recreate();
        idle();
        assertFalse(c.get().isFinishing());
        // The latest dialog is still the one from before the recreate, which shows that no second
        // name prompt was shown.
        assertEquals(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deletesTheFitAfterConfirming() {
        FittingActivity a = open(fit.getFittingId(), false).get();
        // The delete item only opens a confirmation; the fit stays stored until the positive
        // button is pressed.
        shadowOf(a).clickMenuItem(R.id.action_delete_fit);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(fits().getFitting(fit.getFittingId()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void copiesTheFitAndOpensTheCopyForRename() {
        ActivityController<FittingActivity> c = open(fit.getFittingId(), false);
        shadowOf(c.get()).clickMenuItem(R.id.action_copy_fit);
        // The copy item stores a new fit and starts this same activity for it. The started intent
        // carries the copy's id and the rename flag.
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        Fitting copy = fits().getFitting(i.getIntExtra(FittingActivity.FITTING_ID, -1));
        assertNotEquals(fit.getFittingId(), copy.getFittingId());
        assertEquals(4, copy.getModules().size());
        assertTrue(i.getBooleanExtra(FittingActivity.RENAME_FIT, false));
        // the copy's screen opens on top and is closed again
        Robolectric.buildActivity(FittingActivity.class, i).setup().pause().stop().destroy();
        // After the copy's screen has gone through its whole lifecycle, the original is paused and
        // resumed and must still have its ship loaded.
        c.pause().resume();
        idle();
        assertNotNull(c.get().getShip());
    }

    @Test
    public void exportsTheFitAsEftOrEveXml() {
        FittingActivity a = open(fit.getFittingId(), false).get();
        shadowOf(a).clickMenuItem(R.id.action_export_fit);
        // Item 1 of the export chooser is the XML format, which is sent as text/xml in EXTRA_TEXT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals("text/xml", send.getType());
        String xml = send.getStringExtra(Intent.EXTRA_TEXT);
        // The XML itself is the assertion message, so a failing run prints the whole export.
        assertTrue(xml, xml.contains("<fitting name=\"Rails\">") && xml.contains("slot=\"hi slot 1\" type=\"150mm Railgun I\"")
                && xml.contains("slot=\"med slot 0\" type=\"Small Shield Extender I\""));
        // a bare hull is written too, without hardware rows
        FittingActivity bare = open(newFit(602, "Kestrel", "Frigate", "Bare").getFittingId(), false).get();
        shadowOf(bare).clickMenuItem(R.id.action_export_fit);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        xml = shadowOf(bare).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(xml, xml.contains("<fitting name=\"Bare\">") && xml.contains("<shipType value=\"Kestrel\" />") && !xml.contains("hardware"));
    }

    @Test
    public void navigatesUpToTheOverview() {
        FittingActivity a = open(fit.getFittingId(), false).get();
        shadowOf(a).clickMenuItem(android.R.id.home);
        // the host does not carry out the navigation itself; the target is the declared parent
        assertEquals(FittingOverviewActivity.class.getName(), android.support.v4.app.NavUtils.getParentActivityIntent(a).getComponent().getClassName());
    }

    @Test
    public void showsTheShipInfo() {
        FittingActivity a = open(fit.getFittingId(), false).get();
        shadowOf(a).clickMenuItem(R.id.action_ship_info);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TypeDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The type id passed to the details screen is the first argument that setUp gave newFit.
        assertEquals(603, i.getIntExtra("typeID", -1));
    }

    @Test
    public void damagePatternIsStoredAndChangesTheEffectiveHitPoints() {
        FittingActivity a = open(fit.getFittingId(), false).get();
        // The effective HP text is read before the pattern changes, so that the inequality below
        // shows the figure was recomputed and redrawn.
        String ehp = ((TextView) a.findViewById(R.id.fitting_def_effective_hp)).getText().toString();
        a.findViewById(R.id.fitting_damage_pattern_container).performClick();
        // Clicking the container opens a list of patterns. Item 2 is chosen, it is saved on the
        // stored fit and idling lets the screen refresh.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("NPC - Angel Cartel", fits().getFitting(fit.getFittingId()).getDamagePattern().getName());
        assertNotEquals(ehp, ((TextView) a.findViewById(R.id.fitting_def_effective_hp)).getText().toString());
    }

    @Test
    public void dataTabShowsTheEngineFigures() {
        FittingActivity a = open(fit.getFittingId(), false).get();
        // These figures are computed from the fit made in setUp and the game data. For raw HP only
        // the leading digit is pinned.
        assertEquals("2/3", ((TextView) a.findViewById(R.id.fitting_data_turret_hardpoints)).getText().toString());
        assertEquals("0/0", ((TextView) a.findViewById(R.id.fitting_data_launcher_hardpoints)).getText().toString());
        assertEquals("DPS: 12", ((TextView) a.findViewById(R.id.fitting_data_damage_dps)).getText().toString());
        assertEquals("Volley: 26", ((TextView) a.findViewById(R.id.fitting_data_damage_volley)).getText().toString());
        assertEquals("250 GJ", ((TextView) a.findViewById(R.id.fitting_data_cap_total)).getText().toString());
        assertEquals("320 m/s", ((TextView) a.findViewById(R.id.fitting_data_misc_speed)).getText().toString());
        assertEquals("Maximum tank: 4 DPS", ((TextView) a.findViewById(R.id.fitting_def_tank)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.fitting_def_raw_hp)).getText().toString().startsWith("Raw HP: 1"));
    }
}
