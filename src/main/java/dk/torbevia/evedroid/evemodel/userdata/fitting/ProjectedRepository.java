/*
 * Adds and removes rows of the Projected table and maps them to FittingProjected objects. Each row
 * is tied to a fitting and marked as a drone or not. The drone flag is stored as integer 1 or 0,
 * and on read only 1 counts as true.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingProjected;

public class ProjectedRepository {

	/**
	 * cursorToProjected reads columns 0 to 4 by index, so this column order must hold.
	 */
	public static final String SELECT_FOR_FITTING_ID = "SELECT _id, fittingId, typeId, name, isdrone FROM Projected WHERE fittingId = ? ORDER BY _id";
	
	private UserDatabaseHelper dbHelper;

	public ProjectedRepository(UserDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	/**
	 * Deletes by the row's own _id. An unknown id removes nothing and raises no error.
	 */
	public void deleteProjected(int projectedId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.delete("Projected", "_id = ?", new String[] { projectedId+""});
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * The row id returned by insert is stored on the object. insert returns -1 on failure instead
	 * of throwing, so in that case the id becomes -1.
	 */
	public void insertProjected(FittingProjected projected) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues val = getContentValues(projected);
			long res = db.insert("Projected", null, val);
			projected.setProjectedId((int)res);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Indexes follow SELECT_FOR_FITTING_ID. Any isdrone value other than 1, such as 0 or 2, reads
	 * as false.
	 */
	public static FittingProjected cursorToProjected(Cursor c) {
		FittingProjected projected = new FittingProjected();
		projected.setProjectedId(c.getInt(0));
		projected.setFittingId(c.getInt(1));
		projected.setTypeId(c.getInt(2));
		projected.setName(c.getString(3));
		projected.setDrone(c.getInt(4) == 1);
		return projected;
	}
	
	/**
	 * No _id is written, so insert supplies the row id. The boolean is stored as 1 for true and 0
	 * for false.
	 */
	public static ContentValues getContentValues(FittingProjected projected) {
		ContentValues val = new ContentValues();
		val.put("typeId", projected.getTypeId());
		val.put("name", projected.getName());
		val.put("fittingId", projected.getFittingId());
		val.put("isdrone", projected.isDrone() ? 1 : 0);
		return val;
	}
	
}
