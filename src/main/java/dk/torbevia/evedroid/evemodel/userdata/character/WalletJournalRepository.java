/*
 * Caches wallet journal entries per owner in the WalletJournalEntries table of the database that
 * UserDatabaseHelper opens. Entries are written one at a time through getContentValues and read
 * back for an owner, newest date first, through cursorToWalletJournalEntry, which depends on the
 * column order of the SELECT constants. getHighestRefId gives the largest cached reference ID for
 * an owner, or -1 when nothing is cached. Each database method logs a failure to Crashlytics and
 * the Android log, then rethrows it wrapped in a RuntimeException.
 */
package dk.torbevia.evedroid.evemodel.userdata.character;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.shared.wallet.journal.ApiJournalEntry;
import com.beimin.eveapi.shared.wallet.journal.WalletJournalResponse;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;

import java.util.Date;

/**
 * Database repository that handles caching wallet journal data obtained from the Eve API.
 *
 */
public class WalletJournalRepository {
    private UserDatabaseHelper userDatabaseHelper;

    public WalletJournalRepository(UserDatabaseHelper userDatabaseHelper) {
        this.userDatabaseHelper = userDatabaseHelper;
    }

    /**
     * Writes with SQLite's insert-or-replace, so a row that clashes with an existing one on a
     * uniqueness constraint of the table takes its place instead of failing; the returned row ID
     * is ignored.
     */
    public void updateWalletJournalEntry(long ownerid, ApiJournalEntry entry) {
        try {
            SQLiteDatabase db = userDatabaseHelper.getWritableDatabase();
            ContentValues val = getContentValues(ownerid, entry);
            db.replace("WalletJournalEntries", null, val);

        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            // Rethrown unchecked, so callers need no throws clause but still see the failure after
            // it has been logged.
            throw new RuntimeException(e);
        }
    }

    /**
     * The argument is bound to the ownerid column. Sorting refid descending with LIMIT 1 returns
     * at most one row, e.g. cached refids 5, 9 and 7 give 9.
     */
    public long getHighestRefId(long characterid) {
        Cursor cursorChar = null;
        try {
            SQLiteDatabase db = userDatabaseHelper.getReadableDatabase();
            cursorChar = db.rawQuery(SELECT_HIGHEST_REF_ID_FOR_OWNER, new String[]{""+characterid});
            cursorChar.moveToFirst();
            // With no cached rows for the owner, moveToFirst leaves the cursor past the end, and
            // -1 is returned.
            if (cursorChar.isAfterLast()) return -1L;
            return cursorChar.getLong(0);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        } finally {
            // The finally block also runs after either return, so the cursor is closed on every
            // path.
            if (cursorChar != null)
                cursorChar.close();
        }
    }

    /**
     * Collects every cached row for the owner, newest date first; an owner with no rows yields an
     * empty response, not null.
     */
    public WalletJournalResponse getWalletJournal(long ownerid) {
        Cursor cursorChar = null;
        try {
            SQLiteDatabase db = userDatabaseHelper.getReadableDatabase();
            WalletJournalResponse result = new WalletJournalResponse();

            cursorChar = db.rawQuery(SELECT_FOR_OWNER_ID, new String[]{""+ownerid});
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
            cursorChar.moveToFirst();
            while (!cursorChar.isAfterLast()) {
                ApiJournalEntry entry = cursorToWalletJournalEntry(cursorChar);
                result.add(entry);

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
     * Column 0 holds ownerid and is not read; indexes 1 to 14 follow the column order of
     * SELECT_ALL and SELECT_FOR_OWNER_ID. The cursor must already be on a row.
     */
    public static ApiJournalEntry cursorToWalletJournalEntry(Cursor c) {
        ApiJournalEntry entry = new ApiJournalEntry();

        entry.setRefID(c.getLong(1));
        // Dates are stored as milliseconds since the epoch, the value getTime writes in
        // getContentValues.
        entry.setDate(new Date(c.getLong(2)));
        entry.setRefTypeID(c.getInt(3));

        entry.setOwnerName1(c.getString(4));
        entry.setOwnerID1(c.getLong(5));

        entry.setOwnerName2(c.getString(6));
        entry.setOwnerID2(c.getLong(7));

        entry.setArgName1(c.getString(8));
        entry.setArgID1(c.getLong(9));

        entry.setAmount(c.getDouble(10));
        entry.setBalance(c.getDouble(11));
        entry.setReason(c.getString(12));
        entry.setTaxReceiverID(c.getLong(13));
        entry.setTaxAmount(c.getDouble(14));
        return entry;
    }

    /**
     * The owner ID comes from the caller, not from the entry. entry.getDate() must be non-null,
     * since getTime is called on it.
     */
    public static ContentValues getContentValues(long ownerid, ApiJournalEntry entry) {
        ContentValues val = new ContentValues();
        val.put("ownerid", ownerid);
        val.put("refid", entry.getRefID());
        val.put("date", entry.getDate().getTime());
        val.put("reftypeid", entry.getRefTypeID());

        val.put("ownername1", entry.getOwnerName1());
        val.put("ownerid1", entry.getOwnerID1());

        val.put("ownername2", entry.getOwnerName2());
        val.put("ownerid2", entry.getOwnerID2());

        val.put("argname1", entry.getArgName1());
        val.put("argid1", entry.getArgID1());

        val.put("amount", entry.getAmount());
        val.put("balance", entry.getBalance());
        val.put("reason", entry.getReason());
        val.put("taxreceiverid", entry.getTaxReceiverID());
        val.put("taxAmount", entry.getTaxAmount());
        return val;
    }

    /**
     * Feeds getHighestRefId, which reads the single refid column at index 0.
     */
    public static final String SELECT_HIGHEST_REF_ID_FOR_OWNER = "SELECT refid " +
            "FROM WalletJournalEntries WHERE ownerid = ? ORDER BY refid DESC LIMIT 1";

    public static final String SELECT_ALL = "SELECT ownerid,refid,date,reftypeid,ownername1,ownerid1,ownername2,ownerid2,argname1,argid1,amount,balance,reason,taxreceiverid,taxAmount " +
            "FROM WalletJournalEntries";

    /**
     * Same column order as SELECT_ALL, which cursorToWalletJournalEntry depends on; the ordering
     * puts the newest entry first.
     */
    public static final String SELECT_FOR_OWNER_ID = "SELECT ownerid,refid,date,reftypeid,ownername1,ownerid1,ownername2,ownerid2,argname1,argid1,amount,balance,reason,taxreceiverid,taxAmount " +
            "FROM WalletJournalEntries WHERE ownerid = ? ORDER BY date DESC";
}
