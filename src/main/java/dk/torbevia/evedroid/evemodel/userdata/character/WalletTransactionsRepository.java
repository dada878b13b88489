/*
 * Caches wallet transactions per owner in the WalletTransactions table of the database that
 * UserDatabaseHelper opens. Each transaction is written through getContentValues and read back for
 * an owner, newest first, through cursorToWalletTransaction, whose column indexes match the SELECT
 * constants. getHighestTransactionId returns the largest cached transaction ID for an owner, or -1
 * when none is cached. Every database method logs a failure to Crashlytics and the Android log and
 * rethrows it wrapped in a RuntimeException.
 */
package dk.torbevia.evedroid.evemodel.userdata.character;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.shared.wallet.transactions.ApiWalletTransaction;
import com.beimin.eveapi.shared.wallet.transactions.WalletTransactionsResponse;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;

import java.util.Date;

/**
 * Database repository that handles caching of the wallet transactions data received from the Eve API.
 *
 */
public class WalletTransactionsRepository {
    private UserDatabaseHelper userDatabaseHelper;

    public WalletTransactionsRepository(UserDatabaseHelper userDatabaseHelper) {
        this.userDatabaseHelper = userDatabaseHelper;
    }

    /**
     * Uses SQLite insert-or-replace: a row clashing with an existing one on a uniqueness
     * constraint of the table replaces it rather than failing. The returned row ID is not used.
     */
    public void updateWalletTransaction(long ownerid, ApiWalletTransaction trans) {
        try {
            SQLiteDatabase db = userDatabaseHelper.getWritableDatabase();
            ContentValues val = getContentValues(ownerid, trans);
            db.replace("WalletTransactions", null, val);

        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            // Wrapped in an unchecked exception so callers see the failure without a throws
            // clause, after it has been logged twice.
            throw new RuntimeException(e);
        }
    }

    /**
     * The argument is matched against the ownerid column. Descending order with LIMIT 1 leaves at
     * most one row, e.g. cached IDs 12, 40 and 31 return 40.
     */
    public long getHighestTransactionId(long characterid) {
        Cursor cursorChar = null;
        try {
            SQLiteDatabase db = userDatabaseHelper.getReadableDatabase();
            cursorChar = db.rawQuery(SELECT_HIGHEST_TRANSACTION_ID_FOR_OWNER, new String[]{""+characterid});
            cursorChar.moveToFirst();
            // An owner with no cached transactions leaves the cursor past the end after
            // moveToFirst, reported as -1.
            if (cursorChar.isAfterLast()) return -1L;
            return cursorChar.getLong(0);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        } finally {
            // Runs after both returns and after a rethrow, so the cursor is always closed.
            if (cursorChar != null)
                cursorChar.close();
        }
    }

    /**
     * Reads all cached transactions of one owner, newest transaction date first; with no rows the
     * response is empty rather than null.
     */
    public WalletTransactionsResponse getWalletTransactions(long ownerid) {
        Cursor cursorChar = null;
        try {
            SQLiteDatabase db = userDatabaseHelper.getReadableDatabase();
            WalletTransactionsResponse result = new WalletTransactionsResponse();

            cursorChar = db.rawQuery(SELECT_FOR_OWNER_ID, new String[]{""+ownerid});
            // moveToFirst on an empty cursor makes isAfterLast true at once, so no entry is added.
            cursorChar.moveToFirst();
            while (!cursorChar.isAfterLast()) {
                ApiWalletTransaction entry = cursorToWalletTransaction(cursorChar);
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
     * Skips column 0, the ownerid, and reads indexes 1 to 14 in the order of SELECT_ALL and
     * SELECT_FOR_OWNER_ID; changing that column list shifts every read below. The cursor must
     * already be on a row.
     */
    public static ApiWalletTransaction cursorToWalletTransaction(Cursor c) {
        ApiWalletTransaction entry = new ApiWalletTransaction();

        entry.setTransactionID(c.getLong(1));
        // The date column holds epoch milliseconds, as written by getTime in getContentValues.
        entry.setTransactionDateTime(new Date(c.getLong(2)));
        entry.setQuantity(c.getInt(3));
        entry.setTypeName(c.getString(4));
        entry.setTypeID(c.getInt(5));
        entry.setPrice(c.getDouble(6));
        entry.setClientID(c.getLong(7));
        entry.setClientName(c.getString(8));
        entry.setCharacterID(c.getLong(9));
        entry.setCharacterName(c.getString(10));
        // Read as an int, so only the low 32 bits of a stored value larger than int range would
        // come back.
        entry.setStationID(c.getInt(11));
        entry.setStationName(c.getString(12));
        entry.setTransactionType(c.getString(13));
        entry.setTransactionFor(c.getString(14));

        return entry;
    }

    /**
     * The owner ID is supplied by the caller, not taken from the transaction.
     * entry.getTransactionDateTime() must be non-null, since getTime is called on it.
     */
    public static ContentValues getContentValues(long ownerid, ApiWalletTransaction entry) {
        ContentValues val = new ContentValues();
        val.put("ownerid", ownerid);
        val.put("transactionid", entry.getTransactionID());
        val.put("transactiondate", entry.getTransactionDateTime().getTime());
        val.put("quantity", entry.getQuantity());

        val.put("typename", entry.getTypeName());
        val.put("typeid", entry.getTypeID());

        val.put("price", entry.getPrice());

        val.put("clientid", entry.getClientID());
        val.put("clientname", entry.getClientName());

        val.put("characterid", entry.getCharacterID());
        val.put("charactername", entry.getCharacterName());

        val.put("stationid", entry.getStationID());
        val.put("stationname", entry.getStationName());

        val.put("transactiontype", entry.getTransactionType());
        val.put("transactionfor", entry.getTransactionFor());

        return val;
    }

    /**
     * Feeds getHighestTransactionId, which reads the single transactionid column at index 0.
     */
    public static final String SELECT_HIGHEST_TRANSACTION_ID_FOR_OWNER = "SELECT transactionid " +
            "FROM WalletTransactions WHERE ownerid = ? ORDER BY transactionid DESC LIMIT 1";

    public static final String SELECT_ALL = "SELECT ownerid,transactionid,transactiondate,quantity,typename,typeid,price,clientid,clientname,characterid,charactername,stationid,stationname,transactiontype,transactionfor " +
            "FROM WalletTransactions";

    /**
     * Shares the column order of SELECT_ALL that cursorToWalletTransaction needs; sorting by
     * transactiondate descending puts the newest transaction first.
     */
    public static final String SELECT_FOR_OWNER_ID = "SELECT ownerid,transactionid,transactiondate,quantity,typename,typeid,price,clientid,clientname,characterid,charactername,stationid,stationname,transactiontype,transactionfor " +
            "FROM WalletTransactions WHERE ownerid = ? ORDER BY transactiondate DESC";
}
