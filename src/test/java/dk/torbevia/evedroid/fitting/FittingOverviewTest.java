/*
 * Tests the fit list screen. Fits are stored with newFit, then FittingOverviewActivity is built
 * and the test waits for its asynchronously filled list. From there it drives the add and import
 * menu items, the ship picker, clipboard import and the multi-choice contextual bar, checking both
 * the repository and the intents that are started.
 */
package dk.torbevia.evedroid.fitting;

import static dk.torbevia.evedroid.fitting.FitTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ActionMode;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemHeader;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FittingOverviewTest {
    private EveApplication app;

    @Before
    public void setUp() throws Exception {
        app = app();
    }

    /**
     * The Object.class case ends the wait on any list that holds at least one item, for tests that
     * start with no fits.
     */
    private FittingOverviewActivity overview() throws Exception {
        final FittingOverviewActivity a = Robolectric.buildActivity(FittingOverviewActivity.class).setup().get();
        waitFor(() -> list(root(a), Fitting.class) != null || list(root(a), Object.class) != null);
        return a;
    }

    private ListView fitList(final FittingOverviewActivity a, final int rows) throws Exception {
        // Waits until the count, headers included, is exactly rows, so a reload after a change is
        // seen before the list is used.
        waitFor(() -> list(root(a), Fitting.class) != null && list(root(a), Fitting.class).getCount() == rows);
        return list(root(a), Fitting.class);
    }

    @Test
    public void listsFitsUnderShipGroupsAndOpensOne() throws Exception {
        Fitting merlin = newFit(603, "Merlin", "Frigate", "Rails", 3074);
        newFit(621, "Caracal", "Cruiser", "Missiles");
        newFit(602, "Kestrel", "Frigate", "Alpha");
        FittingOverviewActivity a = overview();
        // Two ship-group headers and three fits give 5 rows: Cruiser comes first, and within
        // Frigate the Kestrel fit precedes the Merlin fit.
        ListView lv = fitList(a, 5);
        assertEquals("CRUISER", ((ItemHeader) lv.getItemAtPosition(0)).getName().toUpperCase());
        assertEquals("Caracal", ((Fitting) lv.getItemAtPosition(1)).getShipName());
        assertEquals("FRIGATE", ((ItemHeader) lv.getItemAtPosition(2)).getName().toUpperCase());
        assertEquals("Alpha", ((Fitting) lv.getItemAtPosition(3)).getName());
        // Row 4 is the Merlin fit, and opening an existing fit passes RENAME_FIT as false.
        click(lv, 4);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FittingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(merlin.getFittingId(), i.getIntExtra(FittingActivity.FITTING_ID, -1));
        assertFalse(i.getBooleanExtra(FittingActivity.RENAME_FIT, true));
    }

    @Test
    public void newFitForTheShipPickedInThePicker() throws Exception {
        FittingOverviewActivity a = overview();
        shadowOf(a).clickMenuItem(R.id.action_add_fitting);
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The ship picker is built from the intent the menu started.
        final FittingSelectDialogActivity sel = Robolectric.buildActivity(FittingSelectDialogActivity.class, pick).setup().get();
        sel.search("Merlin");
        waitFor(() -> list(root(sel), Type.class) != null);
        ListView lv = list(root(sel), Type.class);
        // Tapping the first ship row stores exactly one fit, with the ship's name and its
        // category, Frigate.
        click(lv, position(lv, Type.class, 0));
        List<Fitting> all = fits().getFittings();
        assertEquals(1, all.size());
        assertEquals("Merlin", all.get(0).getShipName());
        assertEquals("Frigate", all.get(0).getCategory());
        Intent open = shadowOf(sel).getNextStartedActivity();
        assertEquals(all.get(0).getFittingId(), open.getIntExtra(FittingActivity.FITTING_ID, -1));
        // A new fit is opened with RENAME_FIT true, and the picker finishes itself.
        assertTrue(open.getBooleanExtra(FittingActivity.RENAME_FIT, false));
        assertTrue(sel.isFinishing());
    }

    @Test
    public void importsAnEftFitFromTheClipboardOrSaysThereIsNone() throws Exception {
        FittingOverviewActivity a = overview();
        shadowOf(a).clickMenuItem(R.id.action_import_fitting);
        // The first dialog item imports from the clipboard. With the clipboard empty, a toast
        // appears and nothing is stored.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(a.getString(R.string.nothing_in_clipboard), ShadowToast.getTextOfLatestToast());
        assertTrue(fits().getFittings().isEmpty());

        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("fit",
                "[Merlin, Clip fit]\r\nMagnetic Field Stabilizer I\r\n\r\nSmall Shield Extender I\r\n\r\n150mm Railgun I, Antimatter Charge S\r\n\r\nHobgoblin I x2\r\n"));
        shadowOf(a).clickMenuItem(R.id.action_import_fitting);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Fitting f = fits().getFitting(fits().getFittings().get(0).getFittingId());
        assertEquals("Clip fit", f.getName());
        assertEquals(3, f.getModules().size());
        assertEquals(2, f.getDrones().get(0).getCount());
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(f.getFittingId(), open.getIntExtra(FittingActivity.FITTING_ID, -1));
        assertTrue(open.getBooleanExtra(FittingActivity.RENAME_FIT, false));
    }

    /** Checks the rows as a long press does and clicks the item of the contextual bar. */
    private void actOnChecked(FittingOverviewActivity a, ListView lv, int id, int... positions) {
        // Checking rows this way starts the list's multi-choice mode, which is read from its
        // private mChoiceActionMode field.
        for (int p : positions) lv.setItemChecked(p, true);
        ActionMode mode = ReflectionHelpers.getField(lv, "mChoiceActionMode");
        // The copy item is visible only when exactly one row is checked.
        assertEquals(positions.length == 1, mode.getMenu().findItem(R.id.action_copy_fit).isVisible());
        a.onActionItemClicked(mode, mode.getMenu().findItem(id));
    }

    @Test
    public void copiesDeletesAndExportsCheckedFits() throws Exception {
        // One Frigate header plus two fits gives 3 rows, and row 2 is the Merlin fit named Rails.
        newFit(603, "Merlin", "Frigate", "Rails", 3074 * 100000 + 230, 380);
        newFit(602, "Kestrel", "Frigate", "Launchers", 499);
        FittingOverviewActivity a = overview();
        ListView lv = fitList(a, 3);

        actOnChecked(a, lv, R.id.action_copy_fit, 2);
        // The copy keeps the name and the charge of the loaded rail.
        Fitting copy = fits().getFitting(shadowOf(a).getNextStartedActivity().getIntExtra(FittingActivity.FITTING_ID, -1));
        assertEquals("Rails", copy.getName());
        assertEquals(230, copy.getModules().get(0).getChargeTypeId());
        // onResume reloads the list, which then holds 4 rows.
        a.onResume();
        lv = fitList(a, 4);

        actOnChecked(a, lv, R.id.action_export_fit, 1, 2);
        // The first dialog item shares the EFT text of both checked fits through an ACTION_SEND
        // intent, and unfilled slots are written as empty.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String eft = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(eft, eft.contains("[Kestrel, Launchers]") && eft.contains("[Merlin, Rails]")
                && eft.contains("150mm Railgun I, Antimatter Charge S") && eft.contains("[empty low slot]"));

        actOnChecked(a, lv, R.id.action_delete_fit, 1, 2);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting only happens after the positive button is pressed, and idle lets the deletion
        // finish.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, fits().getFittings().size());
        // Of the three fits only one Merlin fit remains.
        assertEquals("Merlin", fits().getFittings().get(0).getShipName());
    }
}
