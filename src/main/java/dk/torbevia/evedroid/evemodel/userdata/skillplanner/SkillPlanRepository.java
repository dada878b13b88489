/*
 * Stores a character's skill plans in the SkillPlans table and their ordered skill entries in
 * SkillPlanEntries, linked by planid. Saving writes the plan row first and then replaces all of
 * its entries, using the row id that the insert returns. Loading reads the plan rows and then
 * fills each plan's entries with a separate query. Every method logs failures to Crashlytics and
 * Logcat and rethrows them wrapped in a RuntimeException.
 */
package dk.torbevia.evedroid.evemodel.userdata.skillplanner;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SkillPlanRepository
{
    private UserDatabaseHelper dbHelper;
    /**
     * Column positions match what cursorToSkillPlan reads: 0 is _id, 1 is name and 2 is
     * description.
     */
    public final static String SELECT_PLAN_FOR_CHARACTER_ID = "SELECT _id, name, description FROM SkillPlans WHERE characterid = ?";
    /**
     * Entries come back sorted by ordernum, which holds each entry's order field; column positions
     * match cursorToSkillPlanEntry.
     */
    public static final String SELECT_PLAN_ENTRIES_FOR_PLAN = "SELECT planid, skillid, skillname, level, ordernum, type, notes FROM SkillPlanEntries WHERE planid = ? ORDER BY ordernum";
    public static final String SELECT_PLAN_FOR_PLAN_ID = "SELECT _id, name, description FROM SkillPlans WHERE _id = ?";

    public SkillPlanRepository(UserDatabaseHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }


    /**
     * Saves the plan and returns its row id; the holder's own id is not updated here, so a new
     * plan's id is known only from the return value.
     */
    public long updateSkillPlan(long charid, SkillPlanHolder holder)
    {

        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues val = getContentValues(charid, holder);
            // With CONFLICT_REPLACE, a plan whose _id already exists has its row replaced instead
            // of raising an error, and a plan saved without _id gets a new row id.
            // insertWithOnConflict returns that row id, or -1 if the insert failed.
            long id = db.insertWithOnConflict("SkillPlans", null, val, SQLiteDatabase.CONFLICT_REPLACE);
            // Every stored entry of the plan is removed before the holder's entries are written,
            // so the saved list matches the holder's list exactly; a null list leaves the plan
            // with no entries.
            db.delete("SkillPlanEntries", "planid = ?", new String[] {id+""});

            if(holder.getEntries() != null)
            {
                for (SkillPlanEntryHolder entry : holder.getEntries())
                {
                    // Entries are linked to the id the insert just returned, not to each entry's
                    // own planid.
                    ContentValues valEnt = getContentValuesEntry(id, entry);
                    db.insertWithOnConflict("SkillPlanEntries", null, valEnt, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            return id;
        }
        catch(Exception e)
        {
            Crashlytics.logException(e);

            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
        finally
        {
        }
    }


    /**
     * Returns all of the character's plans, each with its entries loaded, or an empty list when
     * the character has none.
     */
    public List<SkillPlanHolder> getSkillPlans(long characterid)
    {
        Cursor cursorChar = null;
        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            List<SkillPlanHolder> result = new ArrayList<SkillPlanHolder>();
            cursorChar = db.rawQuery(
                    SELECT_PLAN_FOR_CHARACTER_ID,
                    new String[] { characterid + ""});

            cursorChar.moveToFirst();
            while (!cursorChar.isAfterLast()) {
                SkillPlanHolder holder = cursorToSkillPlan(cursorChar);
                result.add(holder);
                cursorChar.moveToNext();
            }

            // Entries are loaded only after the plan cursor has been read to the end, with one
            // extra query per plan.
            for(SkillPlanHolder plan : result)
            {
                applyEntriesToPlan(plan);
            }

            return result;
        }
        catch(Exception e)
        {
            Crashlytics.logException(e);

            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
        finally
        {
            if(cursorChar != null) cursorChar.close();
        }
    }

    /**
     * Replaces the plan's entry list with the rows stored under its id, in ordernum order; a plan
     * with no stored entries gets an empty list.
     */
    private void applyEntriesToPlan(SkillPlanHolder plan)
    {
        Cursor cursorChar = null;
        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            List<SkillPlanEntryHolder> result = new ArrayList<SkillPlanEntryHolder>();
            cursorChar = db.rawQuery(
                    SELECT_PLAN_ENTRIES_FOR_PLAN,
                    new String[] { plan.getId() + ""});

            cursorChar.moveToFirst();
            while (!cursorChar.isAfterLast()) {
                SkillPlanEntryHolder holder = cursorToSkillPlanEntry(cursorChar);
                result.add(holder);
                cursorChar.moveToNext();
            }

            plan.setEntries(result);
        }
        catch(Exception e)
        {
            Crashlytics.logException(e);

            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
        finally
        {
            if(cursorChar != null) cursorChar.close();
        }
    }

    /**
     * Returns null when no plan has this id; if several rows matched, the loop would keep the last
     * one.
     */
    public SkillPlanHolder getSkillPlan(long planid)
    {
        Cursor cursorChar = null;
        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            SkillPlanHolder plan = null;

            cursorChar = db.rawQuery(
                    SELECT_PLAN_FOR_PLAN_ID,
                    new String[] { planid + ""});

            cursorChar.moveToFirst();
            while (!cursorChar.isAfterLast()) {
                plan = cursorToSkillPlan(cursorChar);
                cursorChar.moveToNext();
            }

            if(plan != null)
            {
                applyEntriesToPlan(plan);
            }

            return plan;
        }
        catch(Exception e)
        {
            Crashlytics.logException(e);

            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
        finally
        {
            if(cursorChar != null) cursorChar.close();
        }
    }

    /**
     * Deletes the plan's entries first and then the plan row itself; an id with no rows deletes
     * nothing.
     */
    public void deletePlan(long planid)
    {
        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.delete("SkillPlanEntries", "planid = ?", new String[] {planid+""});
            db.delete("SkillPlans", "_id = ?", new String[] {planid+""});
        }
        catch(Exception e)
        {
            Crashlytics.logException(e);

            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
        finally
        {
        }
    }



    /**
     * Expects the columns _id, name and description in positions 0 to 2, as both plan SELECT
     * constants return them.
     */
    public static SkillPlanHolder cursorToSkillPlan(Cursor c)
    {
        SkillPlanHolder holder = new SkillPlanHolder(c.getString(1));

        holder.setId(c.getLong(0));
        holder.setDescription(c.getString(2));

        return holder;
    }

    public static ContentValues getContentValues(long charid, SkillPlanHolder holder)
    {
        ContentValues val = new ContentValues();
        // A plan without an id is new and gets one assigned on insert
        if(holder.getId() > 0)
        {
            val.put("_id", holder.getId());
        }
        val.put("characterid", charid);
        val.put("name", holder.getName());
        val.put("description", holder.getDescription());
        return val;
    }

    /**
     * Maps one entry under the given plan id; the type is stored by its enum constant name, so a
     * null type makes toString throw, and the caller rethrows that as a RuntimeException.
     */
    private static ContentValues getContentValuesEntry(long id, SkillPlanEntryHolder entry)
    {
        ContentValues val = new ContentValues();
        val.put("planid", id);
        val.put("skillid", entry.getSkillid());
        val.put("skillname", entry.getSkillname());
        val.put("level", entry.getLevel());
        val.put("ordernum", entry.getOrder());
        val.put("type", entry.getType().toString());
        val.put("notes", entry.getNotes());
        return val;
    }

    /**
     * Reads entry columns by position from SELECT_PLAN_ENTRIES_FOR_PLAN; valueOf throws
     * IllegalArgumentException for a stored type that matches no SkillPlanEntryType constant, so
     * renaming a constant breaks reading rows that are already stored.
     */
    public static SkillPlanEntryHolder cursorToSkillPlanEntry(Cursor c)
    {
        SkillPlanEntryHolder holder = new SkillPlanEntryHolder();
        holder.setPlanid(c.getLong(0));
        holder.setSkillid(c.getLong(1));
        holder.setSkillname(c.getString(2));
        holder.setLevel(c.getInt(3));
        holder.setOrder(c.getInt(4));
        holder.setType(SkillPlanEntryType.valueOf(c.getString(5)));
        holder.setNotes(c.getString(6));

        return holder;
    }
}
