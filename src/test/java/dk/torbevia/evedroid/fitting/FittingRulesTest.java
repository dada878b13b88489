/*
 * Checks EFT export and import by calling ExporterEFT and Importer directly, and checks how the
 * fitting screen treats modules the hull cannot take. exportEft reads the text from the
 * ACTION_SEND intent the exporter starts on a bare activity. importText returns the new fit's id,
 * or -1 for text that is not a fit.
 */
package dk.torbevia.evedroid.fitting;

import static dk.torbevia.evedroid.fitting.FitTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import callania.Module;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;
import dk.torbevia.evedroid.importexport.ExporterEFT;
import dk.torbevia.evedroid.importexport.Importer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FittingRulesTest {
    private EveApplication app;

    @Before
    public void setUp() throws Exception {
        app = app();
    }

    private String exportEft(Fitting f) {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        // The fit is read back from the repository, so the modules and drones inserted after
        // newFit are part of the export.
        ExporterEFT.Export(a, app.getRepository(), Collections.singletonList(fits().getFitting(f.getFittingId())));
        return shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }

    private int importText(String text) {
        return Importer.Import(app, app.getUserRepo(), app.getRepository(), text);
    }

    /**
     * Sorting makes the comparison ignore order, and a fit with no module list yields an empty
     * list.
     */
    private static List<Integer> modules(Fitting f) {
        List<Integer> r = new ArrayList<>();
        if (f.getModules() != null)
            for (FittingModule m : f.getModules()) r.add(m.getTypeId() * 100000 + Math.max(m.getChargeTypeId(), 0));
        Collections.sort(r);
        return r;
    }

    @Test
    public void eftExportImportsBackToTheSameFit() {
        Fitting f = newFit(621, "Caracal", "Cruiser", "Round trip", 499 * 100000 + 210, 499, 380, 3831, 9944, 31055);
        // Drones are inserted on their own because newFit stores modules only.
        FittingDroneStack drones = new FittingDroneStack();
        drones.setTypeId(2454);
        drones.setCount(4);
        drones.setFittingId(f.getFittingId());
        app.getUserRepo().drones().insertDrone(drones);

        String eft = exportEft(f);
        // The header line ends in CRLF, a charge follows its module after a comma, unfilled rigs
        // appear as "[empty rig slot]", and a drone stack appears as "name x4".
        assertTrue(eft, eft.startsWith("[Caracal, Round trip]\r\n") && eft.contains("Light Missile Launcher I, Scourge Light Missile\r\n")
                && eft.contains("[empty rig slot]") && eft.contains("Hobgoblin I x4"));
        Fitting back = fits().getFitting(importText(eft));
        assertEquals("Round trip", back.getName());
        assertEquals("Cruiser", back.getCategory());
        // The re-imported fit must hold the same type and charge pairs as the stored original.
        assertEquals(modules(fits().getFitting(f.getFittingId())), modules(back));
        assertEquals(4, back.getDrones().get(0).getCount());
        assertEquals(2454, back.getDrones().get(0).getTypeId());
    }

    @Test
    public void eftOfABareHullAndTextThatIsNoFit() {
        Fitting hull = newFit(603, "Merlin", "Frigate", "Bare");
        String eft = exportEft(hull);
        // A bare Merlin exports three empty high slot lines and imports back as the same hull
        // without modules.
        assertTrue(eft, eft.contains("[empty high slot]\r\n[empty high slot]\r\n[empty high slot]"));
        Fitting back = fits().getFitting(importText(eft));
        assertEquals(603, back.getShipTypeId());
        assertTrue(modules(back).isEmpty());

        // Each of these returns -1: a header that is not on the first line, a header with no fit
        // name, and blank text.
        assertEquals(-1, importText("150mm Railgun I\n[Merlin, late header]"));
        assertEquals(-1, importText("[Merlin]\n150mm Railgun I"));
        assertEquals(-1, importText("   "));
        // Only the bare hull and its re-import are stored, so the failed imports store nothing.
        assertEquals(2, fits().getFittings().size());
    }

    @Test
    public void modulesTheShipRefusesAreDroppedAndRacksKeepTheirSize() {
        // four high slot modules and a strategic cruiser subsystem on a frigate with three high slots
        Fitting f = newFit(603, "Merlin", "Frigate", "Too much", 3074, 3074, 3082, 3082, 30040, 9944, 31055);
        FittingActivity a = FittingScreenTest.open(f.getFittingId(), false).get();
        ListView lv = (ListView) fragment(a, FittingModulesFragment.class).getView().findViewById(R.id.fitting_modules_list);
        // The list still has 16 rows, because the racks keep the hull's size.
        assertEquals(4 + 12, lv.getCount());
        // The third high slot is filled, and the next row is already the medium header, so the
        // fourth high module is left out.
        assertEquals(Module.Slot.SLOT_HI, ((Module) lv.getItemAtPosition(3)).getSlot());
        assertEquals(a.getString(R.string.med_slots).toUpperCase(), lv.getItemAtPosition(4));
        assertEquals(Collections.frequency(modules(fits().getFitting(f.getFittingId())), 9944 * 100000), 1);
        // Of the seven modules given, five remain stored.
        assertEquals(5, fits().getFitting(f.getFittingId()).getModules().size());
        // a rig row shows its calibration only, also in a row last used by a turret
        View rig = lv.getAdapter().getView(13, lv.getAdapter().getView(1, null, lv), lv);
        // The rig shows its calibration of 50 in the power field, and its CPU field is not
        // visible.
        assertEquals("50", ((TextView) rig.findViewById(R.id.fitting_modules_text_power)).getText().toString());
        assertNotEquals(View.VISIBLE, rig.findViewById(R.id.fitting_modules_text_cpu).getVisibility());
    }
}
