/*
 * Trims pasted text and, when it looks like EFT, imports it as a fitting, returning the new id or
 * -1.
 */
package dk.torbevia.evedroid.importexport;

import android.content.Context;

import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;

public class Importer {
    public static int Import(Context context, UserDataRepository userRepo, Repository repo, String text) {
        int id = -1;
        // Null or empty text returns -1 without being trimmed.
        if (text == null || text.length() <= 0)
            return id;

        text = cleanUpText(text);
        if (ImporterEFT.canImport(text)) {
            id = ImporterEFT.doImport(userRepo, repo, text);
        }

        return id;
    }

    public static String cleanUpText(String text) {
        return text.trim();
    }
}
