/*
 * Shows a dialog of import sources, with the clipboard as its only item, and imports the chosen
 * text as a new fitting. The clipboard text goes to Importer.Import. A negative id shows a toast;
 * any other id opens that fitting's activity.
 */
package dk.torbevia.evedroid.importexport;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;

public class ImportDialogHelper {
    public static void ShowImportDialog(final Context context, final UserDataRepository userRepo, final Repository repo) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.import_format);

        alert.setItems(new String[]{"Clipboard"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts negative so that a missing clip or a clip with no text falls through to
                // the toast.
                int newId = -1;
                if (which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Checks the primary clip, its first item and that item's text for null before
                    // reading the text.
                    if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemAt(0) != null && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
                        newId = Importer.Import(context, userRepo, repo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                    }

                    // The same toast also covers text that is present but could not be imported.
                    if (newId < 0)
                        Toast.makeText(context, R.string.nothing_in_clipboard, Toast.LENGTH_LONG).show();
                    else
                        Utils.openFittingActivity(context, newId, true);
                }
            }
        });


        alert.create().show();
    }
}
