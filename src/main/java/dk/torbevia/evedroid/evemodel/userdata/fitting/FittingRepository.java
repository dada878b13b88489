/*
 * Stores saved ship fittings and implant templates in the user SQLite database and rebuilds them
 * as model objects. Each public method gets its database from the helper. Any failure is logged,
 * reported to Crashlytics and rethrown as a RuntimeException. getFitting reads the fitting row
 * first and then uses its id to load modules, drones, implants and boosters from their own tables,
 * with mapping helpers from this class, DroneRepository, ImplantRepository and BoosterRepository.
 * A damage pattern is kept in one text column as a name and four numbers joined by '#', and is
 * parsed back into an object on read.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FitDamagePattern;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingBooster;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplantTemplate;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;

import java.util.ArrayList;
import java.util.List;

public class FittingRepository {

	/**
	 * Templates are sorted by LOWER(name), so the order ignores case. The column order _id, name,
	 * type is what cursorToImplantTemplate reads by index.
	 */
	private static final String SELECT_ALL_IMPLANT_TEMPLATES = "SELECT _id, name, type FROM ImplantTemplates ORDER BY LOWER(name)";
	/**
	 * The column order implantid, name, slot matches the private cursorToImplant in this class,
	 * not ImplantRepository.cursorToImplant, which expects fittingId in column 0.
	 */
	private static final String SELECT_IMPLANT_TEMPLATE_ENTRIES = "SELECT implantid, name, slot FROM ImplantTemplateEntries WHERE templateid = ?";
	
	/**
	 * Both fitting queries list the same seven columns, in the index order cursorToFitting reads:
	 * 0 _id, 1 name, 2 shipName, 3 typeId, 4 categoryName, 5 iconId, 6 damagePattern.
	 */
	public static final String SELECT_FITTING_FOR_ID = "SELECT _id, name, shipName, typeId, categoryName, iconId, damagePattern FROM Fittings WHERE _id = ?";
	public static final String SELECT_ALL_FITTINGS = "SELECT _id, name, shipName, typeId, categoryName, iconId, damagePattern FROM Fittings";

    /**
     * Rows come back ordered by orderId, so modules are added to the fitting in that order. The
     * column order matches cursorToModules.
     */
    public static final String SELECT_MODULES_FOR_FITTING_ID = "SELECT _id, fittingId, typeId, chargeTypeId, state, orderId FROM Modules WHERE fittingId = ? ORDER BY orderId";
    
	private UserDatabaseHelper dbHelper;

	public FittingRepository(UserDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Inserts a new row and writes the returned row id back into the fitting.
	 * SQLiteDatabase.insert returns -1 on failure instead of throwing, so in that case the
	 * fitting's id becomes -1.
	 */
	public void createFitting(Fitting fitting) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues val = fittingToContentValues(fitting);
			long res = db.insert("Fittings", null, val);
			fitting.setFittingId((int)res);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns every stored fitting without its modules, drones, implants or boosters. An empty
	 * table gives an empty list, not null.
	 */
	public List<Fitting> getFittings() {

		List<Fitting> result = null;
		Cursor cursor = null;
		try {
			result = new ArrayList<>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(SELECT_ALL_FITTINGS, null);
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Fitting fitting = cursorToFitting(cursor);
                result.add(fitting);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

    /**
     * Returns the fitting with this id with its children loaded, or null when no row matches. The
     * child queries run only after the fitting row is found.
     */
    public Fitting getFitting(int id) {

        Fitting fit = null;
        Cursor cursor = null;
        Cursor cursorMod = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(SELECT_FITTING_FOR_ID, new String[] { id+""});
            cursor.moveToFirst();
            // The break means only the first row is read, so the loop works as a check that the
            // result is not empty.
            while (!cursor.isAfterLast()) {
                fit = cursorToFitting(cursor);
                break;
            }

            if (fit != null) {
                cursorMod = db.rawQuery(SELECT_MODULES_FOR_FITTING_ID, new String[] { fit.getFittingId()+""});
                cursorMod.moveToFirst();
                while (!cursorMod.isAfterLast()) {
                    FittingModule mod = cursorToModules(cursorMod);
                    fit.addModule(mod);
                    cursorMod.moveToNext();
                }
                // Each child cursor is closed before cursorMod is reused for the next query. The
                // last one, boosters, is closed by the finally block.
                cursorMod.close();

                // DroneRepository.cursorToDrone reads these columns by index, so their order here
                // must match that mapper.
                cursorMod = db.rawQuery("SELECT _id, fittingId, typeId, active, count, orderId FROM Drones WHERE fittingId = ? ORDER BY orderId", new String[] { fit.getFittingId()+""});
                cursorMod.moveToFirst();
                while (!cursorMod.isAfterLast()) {
                    FittingDroneStack mod = DroneRepository.cursorToDrone(cursorMod);
                    fit.addDrone(mod);
                    cursorMod.moveToNext();
                }
                cursorMod.close();

                // This is the same query ImplantRepository defines, so its column order matches
                // ImplantRepository.cursorToImplant.
                cursorMod = db.rawQuery(ImplantRepository.SELECT_FOR_FITTING_ID, new String[] { fit.getFittingId()+""});
                cursorMod.moveToFirst();
                while (!cursorMod.isAfterLast()) {
                    FittingImplant mod = ImplantRepository.cursorToImplant(cursorMod);
                    fit.addImplant(mod);
                    cursorMod.moveToNext();
                }
                cursorMod.close();

                // Boosters come back sorted by slot, and BoosterRepository.cursorToBooster reads
                // this column order.
                cursorMod = db.rawQuery("SELECT fittingId, typeId, slot, name FROM Boosters WHERE fittingId = ? ORDER BY slot", new String[] { fit.getFittingId()+""});
                cursorMod.moveToFirst();
                while (!cursorMod.isAfterLast()) {
                    FittingBooster mod = BoosterRepository.cursorToBooster(cursorMod);
                    fit.addBooster(mod);
                    cursorMod.moveToNext();
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursorMod != null) {
            	cursorMod.close();
            }
        }

        return fit;
    }

	/**
	 * Child rows in Boosters, Implants, Drones and Modules are deleted before the fitting row
	 * itself. Each delete is applied on its own, so if one throws, the earlier ones stay done. An
	 * unknown id deletes nothing and raises no error.
	 */
	public void deleteFitting(int fittingId) {

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			
			//boosters
			db.delete("Boosters", "fittingId = ?", new String[] { fittingId+""});
			
			//implants
			db.delete("Implants", "fittingId = ?", new String[] { fittingId+""});
			
			//drones
			db.delete("Drones", "fittingId = ?", new String[] { fittingId+""});
			
			//modules
			db.delete("Modules", "fittingId = ?", new String[] { fittingId+""});

			//fitting
			db.delete("Fittings", "_id = ?", new String[] { fittingId+""});

		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Overwrites all six data columns of the row with the fitting's id. If no row has that id,
	 * nothing changes and no error is raised.
	 */
	public void updateFitting(Fitting fitting) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues val = fittingToContentValues(fitting);
			db.update("Fittings", val, "_id = ?", new String[] { fitting.getFittingId()+""});
			
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}

	
	/** modules related **/
	
	public void deleteModule(int moduleId) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			
			// Matches on the module's own _id, not on fittingId, so only one row is affected.
			db.delete("Modules", "_id = ?", new String[] { moduleId+""});

		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}

    /**
     * The module must already carry its fittingId, because that column is written from it. The new
     * row id, or -1 on failure, is stored back as the module id.
     */
    public void insertModule(FittingModule mod) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues val = fittingModuleToContentValues(mod);
            long res = db.insert("Modules", null, val);
            mod.setModuleId((int)res);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * All five columns are rewritten, including fittingId, so changing a module's fittingId moves
     * the module to another fitting.
     */
    public void updateModule(FittingModule mod) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues val = fittingModuleToContentValues(mod);
            db.update("Modules", val, "_id = ?", new String[] { mod.getModuleId()+""});

        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
    }

	
	/**
	 * Runs one entry query for each template row and attaches the entries to the template before
	 * adding it. No stored templates gives an empty list.
	 */
	public List<FittingImplantTemplate> getImplantTemplates() {

		List<FittingImplantTemplate> result = null;
		Cursor cursor = null;
		Cursor entryCursor = null;
		try {
			result = new ArrayList<>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(SELECT_ALL_IMPLANT_TEMPLATES, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				FittingImplantTemplate template = cursorToImplantTemplate(cursor);

				// cursor.getInt(0) is the _id of the template row the outer cursor is on. It must
				// be read before cursor.moveToNext.
				entryCursor = db.rawQuery(SELECT_IMPLANT_TEMPLATE_ENTRIES, new String[] { cursor.getInt(0)+""});
				entryCursor.moveToFirst();
				while (!entryCursor.isAfterLast()) {
					FittingImplant entry = cursorToImplant(entryCursor);
					template.addImplant(entry);
					entryCursor.moveToNext();
				}
				// Closing here on every pass keeps at most one entry cursor open at a time.
				entryCursor.close();
				
				result.add(template);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (entryCursor != null) {
				entryCursor.close();
			}
		}

		return result;
	}


	/**
	 * Gets a writable database from the helper. The two-argument overload lets a caller pass a
	 * database it already holds.
	 */
	public void updateImplantTemplate(FittingImplantTemplate template) {
		updateImplantTemplate(template, dbHelper.getWritableDatabase());
	}
	
	/**
	 * A template with an id replaces its stored row; one without gets a new row. The row id
	 * returned by replace becomes the templateid of every entry. Entries are replaced
	 * one by one, so stored entries missing from the template's list are left as they are.
	 */
	public void updateImplantTemplate(FittingImplantTemplate template, SQLiteDatabase db) {
		try {
			ContentValues val = getContentValues(template);
			// An id of 0 or below counts as new, so no _id is written and the row id comes back
			// from replace.
			if (template.getId() > 0) {
				val.put("_id", template.getId());
			}
			// replace returns the row id, or -1 on error. Either value is then written as the
			// templateid of each entry.
			long id = db.replace("ImplantTemplates", null, val);
			
			for (FittingImplant fite : template.getImplants()) {
				ContentValues subval = new ContentValues();
				subval.put("templateid", id);
				subval.put("implantid", fite.getTypeId());
				subval.put("name", fite.getName());
				subval.put("slot", fite.getSlot());
				db.replace("ImplantTemplateEntries", null, subval);
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The entries are deleted first and then the template row, the same child-first order that
	 * deleteFitting uses.
	 */
	public void deleteImplantTemplate(int templateid) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.delete("ImplantTemplateEntries", "templateid = ?", new String[] { templateid+""});
			db.delete("ImplantTemplates", "_id = ?", new String[] { templateid+""});
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only the name column changes, and the template's entries are left as they are.
	 */
	public void renameImplantTemplate(int templateid, String newName) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues c = new ContentValues();
			c.put("name", newName);
			db.update("ImplantTemplates", c, "_id = ?", new String[] { templateid+""});
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * Column indexes follow SELECT_ALL_IMPLANT_TEMPLATES: 0 _id, 1 name, 2 type.
	 */
	private static FittingImplantTemplate cursorToImplantTemplate(Cursor cursor) {
		FittingImplantTemplate fit = new FittingImplantTemplate();
		fit.setId(cursor.getInt(0));
		fit.setName(cursor.getString(1));
		fit.setType(cursor.getInt(2));
		return fit;
	}

	/**
	 * Reads a template entry row. That query has no fittingId column, so fittingId is not set
	 * here.
	 */
	private static FittingImplant cursorToImplant(Cursor cursor) {
		FittingImplant fit = new FittingImplant();
		fit.setTypeId(cursor.getInt(0));
		fit.setName(cursor.getString(1));
		fit.setSlot(cursor.getInt(2));
		return fit;
	}


	/** static mapping functions **/
	public static Fitting cursorToFitting(Cursor c) {
        // typeId from column 3 goes to the constructor, so the ship type is given when the object
        // is made. The other columns are set afterwards.
        Fitting fitting = new Fitting(c.getInt(3));
        fitting.setFittingId(c.getInt(0));
        fitting.setName(c.getString(1));
        fitting.setShipName(c.getString(2));
        fitting.setCategory(c.getString(4));
        fitting.setIconId(c.getInt(5));
        fitting.setDamagePattern(stringToDamagePattern(c.getString(6))); // name#em#thermal#kinetic#explosive
        return fitting;
	}
	
	/**
	 * Indexes follow SELECT_MODULES_FOR_FITTING_ID. A NULL chargeTypeId reads as 0 through
	 * Cursor.getInt.
	 */
	public static FittingModule cursorToModules(Cursor c) {
        FittingModule module = new FittingModule();
        module.setModuleId(c.getInt(0));
        module.setFittingId(c.getInt(1));
        module.setTypeId(c.getInt(2));
        module.setChargeTypeId(c.getInt(3));
        module.setState(c.getInt(4));
        module.setOrderId(c.getInt(5));
        return module;
	}
	
	/**
	 * Any text containing '#' is split, and it then needs five parts with four parseable floats,
	 * otherwise indexing or parseFloat throws. For example, "Laser#0.5#0.5#0#0" gives name Laser,
	 * em 0.5, thermal 0.5, kinetic 0 and explosive 0. Null, or text without '#', gives Uniform
	 * with 0.25 for each type.
	 */
	private static FitDamagePattern stringToDamagePattern(String pattern) {
		FitDamagePattern damagePattern;
		if (pattern != null && pattern.contains("#")) {
			String[] parts = pattern.split("#");
			damagePattern = new FitDamagePattern(parts[0], Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]), Float.parseFloat(parts[4]));
		} else {
			damagePattern = new FitDamagePattern("Uniform", 0.25f, 0.25f, 0.25f, 0.25f);
		}
		return damagePattern;
	}
	
	/**
	 * This is the inverse of stringToDamagePattern. A null pattern becomes the same Uniform
	 * default that reading null produces. Floats use Java's float-to-string conversion, so 0.25f
	 * becomes "0.25".
	 */
	public static String damagePatternToString(FitDamagePattern dp) {
		if (dp == null) {
			return "Uniform#0.25#0.25#0.25#0.25";
		}
		return dp.getName()+"#"+dp.getEm()+"#"+dp.getThermal()+"#"+dp.getKinetic()+"#"+dp.getExplosive();
	}
	
	/**
	 * No _id is included, so the same values serve insert, where the row id is returned, and
	 * update, where the id goes in the where clause.
	 */
	public static ContentValues fittingToContentValues(Fitting fitting) {
		ContentValues val = new ContentValues();
		val.put("name", fitting.getName());
		val.put("shipName", fitting.getShipName());
		val.put("typeId", fitting.getShipTypeId());
		val.put("categoryName", fitting.getCategory());
		val.put("iconId", fitting.getIconId());
		val.put("damagePattern", damagePatternToString(fitting.getDamagePattern()));
		return val;
	}
	
	/**
	 * No _id is included here either. Callers pass the module id separately to update, or get it
	 * back from insert.
	 */
	public static ContentValues fittingModuleToContentValues(FittingModule mod) {
		ContentValues val = new ContentValues();
		val.put("typeId", mod.getTypeId());
		val.put("chargeTypeId", mod.getChargeTypeId());
		val.put("state", mod.getState());
		val.put("orderId", mod.getOrderId());
		val.put("fittingId", mod.getFittingId());
		return val;
	}
	
	/**
	 * Holds only name and type. updateImplantTemplate adds _id itself when the id is positive.
	 */
	private static ContentValues getContentValues(FittingImplantTemplate template) {
		ContentValues val = new ContentValues();
		val.put("name", template.getName());
		val.put("type", template.getType());
		return val;
	}
	
}
