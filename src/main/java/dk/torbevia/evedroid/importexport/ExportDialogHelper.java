/*
 * Offers the two export formats in a dialog and hands the context, repository and fittings to the
 * exporter the user picks.
 */
package dk.torbevia.evedroid.importexport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

import java.util.List;

public class ExportDialogHelper {
    /**
     * Shows a dialog with the export formats. Picking one shares the fittings in that format.
     */
    public static void ShowExportDialog(final Context context, final Repository repo, final List<Fitting> fittings) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.export_format);

        // The listener tells the items apart only by position: 0 is EFT and 1 is EVE XML. The
        // array order and the branches below must change together.
        alert.setItems(new String[]{"EFT", "EVE XML"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0)
                    ExporterEFT.Export(context, repo, fittings);
                else if (which == 1)
                    ExporterEveXml.Export(context, repo, fittings);
            }
        });

        alert.create().show();
    }
}
