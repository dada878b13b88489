/*
 * Adds, replaces and removes a fitting's implant rows in the Implants table and maps those rows to
 * FittingImplant objects. A row is addressed by its fitting id and slot. The select and the mapper
 * share one column order.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;

public class ImplantRepository {

	/**
	 * cursorToImplant reads by index in this column order: fittingId, typeId, slot, name. Rows
	 * come sorted by slot. FittingRepository.getFitting also runs this query.
	 */
	public static final String SELECT_FOR_FITTING_ID = "SELECT fittingId, typeId, slot, name FROM Implants WHERE fittingId = ? ORDER BY slot";
	
	private UserDatabaseHelper dbHelper;

	public ImplantRepository(UserDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Writes through replace with four columns and no _id. Which stored row, if any, gets
	 * overwritten depends on the table's unique constraints.
	 */
	public void update(FittingImplant implant) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues val = getContentValues(implant);
			db.replace("Implants", null, val);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Removes the implant in one slot of one fitting. If nothing matches, nothing is removed and
	 * no error is raised.
	 */
	public void delete(int fittingId, int slot) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.delete("Implants", "fittingId = ? AND slot = ?", new String[] { fittingId+"", slot+""});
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
	 * Indexes follow SELECT_FOR_FITTING_ID: 0 fittingId, 1 typeId, 2 slot, 3 name.
	 */
	public static FittingImplant cursorToImplant(Cursor c) {
		FittingImplant implant = new FittingImplant();
		implant.setFittingId(c.getInt(0));
		implant.setTypeId(c.getInt(1));
		implant.setSlot(c.getInt(2));
		implant.setName(c.getString(3));
		return implant;
	}
	
	public static ContentValues getContentValues(FittingImplant implant) {
		ContentValues val = new ContentValues();
		val.put("typeId", implant.getTypeId());
		val.put("name", implant.getName());
		val.put("slot", implant.getSlot());
		val.put("fittingId", implant.getFittingId());
		return val;
	}
	
}
