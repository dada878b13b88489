/*
 * Saves and rebuilds a character's skill in training, held as a SkillInTrainingResponse with the
 * skill name beside it in a SkillInTrainingHolder. updateCharacterSkillInTraining writes the row
 * built by getContentValues with replace. cursorToSkillInTraining reads a row back from a cursor
 * the caller has positioned. The boolean is stored as 1 or 0 and dates as epoch milliseconds, so
 * both methods depend on the same column set.
 */
package dk.torbevia.evedroid.evemodel.userdata.character;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.character.skill.intraining.SkillInTrainingResponse;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillInTrainingHolder;

import java.util.Date;

/**
 * Database repository that keeps the skill in training of each character, one row per character.
 */
public class SkillInTrainingRepository {
    private UserDatabaseHelper userDatabaseHelper;

    public SkillInTrainingRepository(UserDatabaseHelper userDatabaseHelper) {
        this.userDatabaseHelper = userDatabaseHelper;
    }

    public void updateCharacterSkillInTraining(long characterId, SkillInTrainingHolder holder) {
        try {
            SQLiteDatabase db = userDatabaseHelper.getWritableDatabase();
            // replace lets the new row take the place of the character's earlier one rather than
            // adding a second row.
            db.replace("CharacterSkillInTraining", null, getContentValues(characterId, holder));
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Column order of the query in UserDataRepository: characterid, typeid, startsp, destsp,
     * tolevel, skillintraining, endtime, starttime, skillname, cacheduntil. Times are epoch
     * milliseconds; a missing time (nothing in training) reads as 0.
     */
    public static SkillInTrainingHolder cursorToSkillInTraining(Cursor c) {
        SkillInTrainingResponse r = new SkillInTrainingResponse();
        // Index 0, the character id, is not read back into the response.
        r.setTrainingTypeID(c.getInt(1));
        r.setTrainingStartSP(c.getInt(2));
        r.setTrainingDestinationSP(c.getInt(3));
        r.setTrainingToLevel(c.getInt(4));
        // Only a stored 1 counts as training, matching the 1 or 0 that getContentValues writes.
        r.setSkillInTraining(c.getInt(5) == 1);
        r.setTrainingEndTime(new Date(c.getLong(6)));
        r.setTrainingStartTime(new Date(c.getLong(7)));
        // cacheduntil sits at index 9, after the skill name at 8.
        r.setCachedUntil(new Date(c.getLong(9)));

        SkillInTrainingHolder holder = new SkillInTrainingHolder();
        holder.setSkillInTrainingResponse(r);
        holder.setSkillName(c.getString(8));
        return holder;
    }

    public static ContentValues getContentValues(long characterId, SkillInTrainingHolder holder) {
        SkillInTrainingResponse r = holder.getSkillInTrainingResponse();
        ContentValues val = new ContentValues();
        val.put("characterid", characterId);
        val.put("typeid", r.getTrainingTypeID());
        val.put("startsp", r.getTrainingStartSP());
        val.put("destsp", r.getTrainingDestinationSP());
        val.put("tolevel", r.getTrainingToLevel());
        val.put("skillintraining", r.isSkillInTraining() ? 1 : 0);
        // A missing time is stored as NULL rather than calling getTime on null. This is the NULL
        // that cursorToSkillInTraining later reads as 0.
        val.put("endtime", r.getTrainingEndTime() != null ? r.getTrainingEndTime().getTime() : null);
        val.put("starttime", r.getTrainingStartTime() != null ? r.getTrainingStartTime().getTime() : null);
        val.put("skillname", holder.getSkillName());
        val.put("cacheduntil", r.getCachedUntil() != null ? r.getCachedUntil().getTime() : null);
        return val;
    }
}
