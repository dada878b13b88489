/*
 * Stores a fitting's drone stacks in the Drones table, one row per stack, found by its _id column.
 * insertDrone writes a new row and copies the assigned row id back into the stack, and updateDrone
 * and deleteDrone use that id to find the row later. The static cursorToDrone and getContentValues
 * map between rows and FittingDroneStack objects. Database errors go to Crashlytics and the log
 * and are rethrown as RuntimeException.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;

public class DroneRepository {

	/**
	 * The column order must match the indices read by cursorToDrone, from 0 _id to 5 orderId.
	 */
	public static final String SELECT_FOR_FITTING_ID = "SELECT _id, fittingId, typeId, active, count, orderId FROM Drones WHERE fittingId = ? ORDER BY orderId";
	
	private UserDatabaseHelper dbHelper;
	
	public DroneRepository(UserDatabaseHelper dbHelper)
	{
		this.dbHelper = dbHelper;
	}
	

	public void deleteDrone(int droneId)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;

		try
		{
			db = dbHelper.getWritableDatabase();

			db.delete("Drones", "_id = ?", new String[]{"" + droneId});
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


	public void insertDrone(FittingDroneStack stack)
	{
		SQLiteDatabase db = null;

		try
		{
			db = dbHelper.getWritableDatabase();
			
			ContentValues val = getContentValues(stack);
			
			long res = db.insert("Drones", null, val);
			// insert returns the new rowid as a long, or -1 if no row was written; the value is
			// cast to int and becomes the stack's drone id.
			stack.setDroneId((int) res);
		}
		catch (Exception e) 
		{
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}

	}

	public void updateDrone(FittingDroneStack stack)
	{
		SQLiteDatabase db = null;

		try
		{
			db = dbHelper.getWritableDatabase();
			
			ContentValues val = getContentValues(stack);
			
			db.update("Drones", val, "_id = ?", new String[]{"" + stack.getDroneId()});
		}
		catch (Exception e) 
		{
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}

	}

	public static FittingDroneStack cursorToDrone(Cursor cursor)
	{
		FittingDroneStack stack = new FittingDroneStack();
		stack.setDroneId(cursor.getInt(0));
		stack.setFittingId(cursor.getInt(1));
		stack.setTypeId(cursor.getInt(2));
		// Active is stored as 1 or 0; only 1 reads back as true.
		stack.setActive(cursor.getInt(3) == 1);
		stack.setCount(cursor.getInt(4));
		stack.setOrderId(cursor.getInt(5));
		return stack;

	}

	/**
	 * _id is left out, so insert lets SQLite assign it and update never changes it.
	 */
	public static ContentValues getContentValues(FittingDroneStack stack)
	{
		ContentValues val = new ContentValues();
		val.put("typeId", stack.getTypeId());
		val.put("active", (stack.isActive() ? 1 : 0));
		val.put("orderId", stack.getOrderId());
		val.put("count", stack.getCount());
		val.put("fittingId", stack.getFittingId());
		return val;
	}
}
