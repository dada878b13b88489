/*
 * Maps a meta group number to a display label. Known numbers give fixed text, zero gives null, and
 * any other number is logged at debug level and gives "Unknown".
 */
package dk.torbevia.evedroid.evemodel;

import android.util.Log;

/** A class which translates a meta group ID to a human readable string */
public class MetaGroupTranslator {

    public static String getMetaGroupName(int metaGroupId)
    {
        switch(metaGroupId)
        {
            case 0:
                // Zero yields null rather than a label, so callers need a null check.
                return null;
            case 1:
                return "Tech I";
            case 2:
                return "Tech II";
            case 3:
                return "Storyline";
            case 4:
                return "Faction";
            case 5:
                return "Officer";
            case 6:
                return "Deadspace";
            // Numbers 7 to 13 reach the default case.
            case 14:
                return "Tech III";
            default:
                Log.d("EVEDROID", "Unknown meta group: " + metaGroupId);
                return "Unknown";
        }
    }
}
