/*
 * Keeps a recently-used list of type ids for each item type in the Recent table, capped at
 * MAX_RECENT_PER_TYPE rows per type. The item type is stored as its enum ordinal, so stored rows
 * only match while the ItemType constant order stays the same. insert removes the lowest recentid
 * when the cap is reached, then any earlier copy of the same id, then adds the new row. Reads
 * return the highest recentid first.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class RecentRepository {

	/**
	 * Sorting by descending recentid puts the rows added last first.
	 */
	public static final String SQL_SELECT_FOR_TYPE = "SELECT typeid FROM Recent WHERE type = ? ORDER BY recentid DESC";
	private UserDatabaseHelper dbHelper;

	final int MAX_RECENT_PER_TYPE = 50;
	
	public RecentRepository(UserDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Worked case: 50 rows exist for the type and typeid is already stored but is not the oldest.
	 * The oldest row is deleted (49 left), then the old copy (48), and the insert brings the count
	 * back to 49. The count is taken before the duplicate is removed.
	 */
	public void insert(ItemType type, int typeid) {
		SQLiteDatabase db = null;
		Cursor cCursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues val = getContentValues(type.ordinal(), typeid);
			
			//count >= MAX, remove lowest entry
			cCursor = db.rawQuery("SELECT count(*) FROM Recent WHERE type = ?", new String[] { type.ordinal()+""});
			cCursor.moveToFirst();
			int count = cCursor.getInt(0);
			cCursor.close();
			
			if (count >= MAX_RECENT_PER_TYPE) {
				// The lowest recentid for this type is the row that gets removed.
				cCursor = db.rawQuery("SELECT recentid FROM Recent WHERE type = ? order by recentid LIMIT 1", new String[] { type.ordinal()+""});
				cCursor.moveToFirst();
				int recentid = cCursor.getInt(0);
				cCursor.close();

				db.delete("Recent", "recentid = ?", new String[] { recentid+""});
			}
			
			//make sure typeid does not exist for given type, as we use type, typeid as natural key
			db.delete("Recent", "type = ? AND typeid = ?", new String[] { type.ordinal()+"", typeid+""});

			
			//insert at the end (highest id)
			db.insert("Recent", null, val);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		} finally {
			if (cCursor != null && !cCursor.isClosed()) {
				cCursor.close();
			}
		}
	}
	
	public List<Integer> getRecentForType(ItemType type) {

		List<Integer> typeIds = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			typeIds = new ArrayList<>();
			// The list keeps the query order, with the highest recentid first. A type with no rows
			// gives an empty list.
			c = db.rawQuery(SQL_SELECT_FOR_TYPE, new String[] { type.ordinal() + "" });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				typeIds.add(cursorToTypeId(c));
				c.moveToNext();
			}
			// The finally block checks isClosed, so closing here does not lead to a second close.
			c.close();
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		} finally {
			if (c != null && ! c.isClosed()) {
				c.close();
			}
		}
		return typeIds;
	}

	public static int cursorToTypeId(Cursor c) {
		return c.getInt(0);
	}
	
	public static ContentValues getContentValues(int type, int typeid) {
		ContentValues val = new ContentValues();
		val.put("type", type);
		val.put("typeid", typeid);
		return val;
	}

}
