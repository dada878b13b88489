/*
 * Reads and writes a fitting's booster rows in the Boosters table through the shared
 * UserDatabaseHelper. update and delete open the writable database on each call. cursorToBooster
 * and getContentValues are static converters between a row and a FittingBooster, for use with
 * SELECT_FOR_FITTING_ID. Any database failure is reported to Crashlytics, logged under the
 * EVEDROID tag and rethrown as an unchecked RuntimeException.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingBooster;

public class BoosterRepository {
	/**
	 * The column order must match the indices read by cursorToBooster: 0 fittingId, 1 typeId, 2
	 * slot, 3 name.
	 */
	public static final String SELECT_FOR_FITTING_ID = "SELECT fittingId, typeId, slot, name FROM Boosters WHERE fittingId = ? ORDER BY slot";
	
	private UserDatabaseHelper dbHelper;
	
	public BoosterRepository(UserDatabaseHelper dbHelper)
	{
		this.dbHelper = dbHelper;
	}
	
	public void update(FittingBooster booster)
	{
		SQLiteDatabase db = null;

		try
		{
			db = dbHelper.getWritableDatabase();
			
			ContentValues val = getContentValues(booster);

			// replace inserts the row, or first removes any row that conflicts with it on a unique
			// constraint of the table, so one call serves for both new and changed boosters.
			db.replace("Boosters", null, val);
		}
		catch (Exception e) 
		{
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}

	public void delete(int fittingId, int slot)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try
		{
			db = dbHelper.getWritableDatabase();

			// Rows are keyed by fitting and slot; the ints become string arguments, e.g. fitting
			// 7, slot 2 gives {"7", "2"}.
			db.delete("Boosters", "fittingId = ? AND slot = ?", new String[]{"" + fittingId, "" + slot});
		}
		catch (Exception e) 
		{
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}
	
	public static FittingBooster cursorToBooster(Cursor cursor)
	{
		FittingBooster booster = new FittingBooster();
		booster.setFittingId(cursor.getInt(0));
		booster.setTypeId(cursor.getInt(1));
		booster.setSlot(cursor.getInt(2));
		booster.setName(cursor.getString(3));
		return booster;
	}
	
	public static ContentValues getContentValues(FittingBooster booster)
	{
		ContentValues val = new ContentValues();
		val.put("typeId", booster.getTypeId());
		val.put("name", booster.getName());
		val.put("slot", booster.getSlot());
		val.put("fittingId", booster.getFittingId());
		return val;
	}
}
