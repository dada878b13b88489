/*
 * Keeps each character's skill queue in CharacterSkillQueueItem, one row per queue item.
 * updateSkillQueue deletes the character's rows and inserts one row per item, built by
 * getContentValues. getSkillQueue reads the rows back through SELECT_FOR_CHARACTER_ID and
 * cursorToSkillQueueItem, ordered by queueposition. An item's end SP is kept in the destsp column,
 * and times are stored as epoch milliseconds or NULL.
 */
package dk.torbevia.evedroid.evemodel.userdata.character;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.character.skill.queue.ApiSkillQueueItem;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueItemHolder;

import java.util.Date;

/**
 * Database repository that keeps the skill queue of each character as obtained from the Eve API.
 */
public class SkillQueueRepository {
    private UserDatabaseHelper userDatabaseHelper;

    public SkillQueueRepository(UserDatabaseHelper userDatabaseHelper) {
        this.userDatabaseHelper = userDatabaseHelper;
    }

    /**
     * The stored queue of the character is replaced as a whole. A holder without items empties
     * it.
     */
    public void updateSkillQueue(long characterId, SkillQueueHolder holder) {
        try {
            SQLiteDatabase db = userDatabaseHelper.getWritableDatabase();
            // Deleting first keeps rows of an earlier, longer queue from surviving. For example, a
            // three-item queue written over a stored five-item queue leaves three rows, not five.
            db.delete("CharacterSkillQueueItem", "characterid = ?", new String[]{""+characterId});
            if (holder.getSkillQueueItems() != null) {
                for (SkillQueueItemHolder item : holder.getSkillQueueItems()) {
                    // Each row is tagged with the character id, which is what the delete and the
                    // select match on.
                    db.insert("CharacterSkillQueueItem", null, getContentValues(characterId, item));
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Items come in queue order. Never null: with no rows the holder has no item list.
     */
    public SkillQueueHolder getSkillQueue(long characterId) {
        // The cursor is declared outside the try so that finally can close it on both the normal
        // and the failing path.
        Cursor cursorChar = null;
        try {
            SQLiteDatabase db = userDatabaseHelper.getReadableDatabase();
            SkillQueueHolder result = new SkillQueueHolder();

            cursorChar = db.rawQuery(SELECT_FOR_CHARACTER_ID, new String[]{""+characterId});
            // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop body
            // never runs and the holder comes back with nothing added.
            cursorChar.moveToFirst();
            while (!cursorChar.isAfterLast()) {
                // The query sorts by queueposition, so the holder's order is the queue order.
                result.add(cursorToSkillQueueItem(cursorChar));
                cursorChar.moveToNext();
            }
            return result;
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        } finally {
            if (cursorChar != null)
                cursorChar.close();
        }
    }

    /**
     * Indexes follow SELECT_FOR_CHARACTER_ID. Times are epoch milliseconds; a missing time (a
     * paused queue) reads as 0.
     */
    public static SkillQueueItemHolder cursorToSkillQueueItem(Cursor c) {
        ApiSkillQueueItem item = new ApiSkillQueueItem();
        item.setTypeID(c.getInt(1));
        item.setStartSP(c.getInt(2));
        // destsp at index 3 becomes the item's end SP, mirroring getContentValues, which stores
        // getEndSP under destsp.
        item.setEndSP(c.getInt(3));
        item.setLevel(c.getInt(4));
        item.setQueuePosition(c.getInt(5));
        item.setEndTime(new Date(c.getLong(6)));
        item.setStartTime(new Date(c.getLong(7)));

        SkillQueueItemHolder holder = new SkillQueueItemHolder();
        holder.setSkillQueueItem(item);
        holder.setSkillName(c.getString(8));
        return holder;
    }

    public static ContentValues getContentValues(long characterId, SkillQueueItemHolder holder) {
        ApiSkillQueueItem item = holder.getSkillQueueItem();
        ContentValues val = new ContentValues();
        val.put("characterid", characterId);
        val.put("typeid", item.getTypeID());
        val.put("startsp", item.getStartSP());
        val.put("destsp", item.getEndSP());
        val.put("level", item.getLevel());
        val.put("queueposition", item.getQueuePosition());
        // A null time is stored as NULL instead of failing on getTime.
        val.put("endtime", item.getEndTime() != null ? item.getEndTime().getTime() : null);
        val.put("starttime", item.getStartTime() != null ? item.getStartTime().getTime() : null);
        val.put("skillname", holder.getSkillName());
        return val;
    }

    /**
     * The select list order defines the indexes that cursorToSkillQueueItem uses. Adding a column
     * anywhere but at the end shifts every index after it.
     */
    public static final String SELECT_FOR_CHARACTER_ID = "SELECT characterid, typeid, startsp, destsp, level, queueposition, endtime, starttime, skillname " +
            "FROM CharacterSkillQueueItem WHERE characterid = ? ORDER BY queueposition";
}
