/*
 * Stores the Eve API market orders of each character in the MarketOrders table and reads them
 * back. getContentValues and cursorToMarketOrder map the order fields in both directions.
 * SELECT_FOR_CHARACTER_ID fixes the column order the reader depends on. Both public methods log
 * every failure to Crashlytics and Logcat, then rethrow it as a RuntimeException.
 */
package dk.torbevia.evedroid.evemodel.userdata.character;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.shared.marketorders.ApiMarketOrder;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.character.model.MarketOrderHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.MarketOrderItemHolder;

import java.util.Date;

/**
 * Database repository that keeps the market orders of each character from the Eve API. The type
 * name is taken from the static database when the order is stored.
 */
public class MarketOrderRepository {
    private UserDatabaseHelper userDatabaseHelper;
    private Repository repo;

    public MarketOrderRepository(UserDatabaseHelper userDatabaseHelper, Repository repo) {
        this.userDatabaseHelper = userDatabaseHelper;
        this.repo = repo;
    }

    /**
     * An order already stored is replaced, so its state and remaining volume follow the API.
     */
    public void updateMarketOrder(long characterId, ApiMarketOrder order) {
        try {
            SQLiteDatabase db = userDatabaseHelper.getWritableDatabase();
            // When the type is missing from the static database, its id stands in as the name; for
            // example, type 34 is stored with the name "34".
            Type t = repo.getType(order.getTypeID());
            ContentValues val = getContentValues(characterId, order);
            val.put("typename", t != null ? t.getName() : "" + order.getTypeID());
            // The API gives no station name and the static database has none.
            val.put("stationname", "");
            // SQLite replace inserts the row; if it clashes with a unique key, the old row is
            // deleted first.
            db.replace("MarketOrders", null, val);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Newest first, split into buy and sell orders. Never null.
     */
    public MarketOrderHolder getMarketOrders(long characterId) {
        Cursor cursorChar = null;
        try {
            SQLiteDatabase db = userDatabaseHelper.getReadableDatabase();
            MarketOrderHolder result = new MarketOrderHolder();

            // The character id is bound as a string argument, not pasted into the SQL text.
            cursorChar = db.rawQuery(SELECT_FOR_CHARACTER_ID, new String[]{""+characterId});
            // With no rows, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty holder is returned.
            cursorChar.moveToFirst();
            while (!cursorChar.isAfterLast()) {
                result.addOrder(cursorToMarketOrder(cursorChar));
                cursorChar.moveToNext();
            }
            return result;
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            throw new RuntimeException(e);
        } finally {
            // The cursor is closed on both the success path and the failure path.
            if (cursorChar != null)
                cursorChar.close();
        }
    }

    /**
     * Indexes follow SELECT_FOR_CHARACTER_ID; issued is epoch milliseconds.
     */
    public static MarketOrderItemHolder cursorToMarketOrder(Cursor c) {
        ApiMarketOrder order = new ApiMarketOrder();
        // Each index matches the position of its column in SELECT_FOR_CHARACTER_ID; if that SELECT
        // changes, every index below must change with it.
        order.setOrderID(c.getLong(0));
        order.setCharID(c.getLong(1));
        order.setStationID(c.getLong(2));
        order.setVolEntered(c.getInt(3));
        order.setVolRemaining(c.getInt(4));
        order.setMinVolume(c.getInt(5));
        order.setOrderState(c.getInt(6));
        order.setTypeID(c.getInt(7));
        order.setRange(c.getInt(8));
        order.setAccountKey(c.getInt(9));
        order.setDuration(c.getInt(10));
        order.setEscrow(c.getDouble(11));
        order.setPrice(c.getDouble(12));
        order.setBid(c.getInt(13));
        // issued was stored as epoch milliseconds, so it becomes a Date again here.
        order.setIssued(new Date(c.getLong(14)));

        MarketOrderItemHolder holder = new MarketOrderItemHolder();
        holder.setOrder(order);
        // Indexes 15 and 16 hold the names that updateMarketOrder added; they are not part of the
        // API order.
        holder.setName(c.getString(15));
        holder.setStationName(c.getString(16));
        return holder;
    }

    public static ContentValues getContentValues(long characterId, ApiMarketOrder order) {
        // The keys must be the MarketOrders column names, spelled exactly as in
        // SELECT_FOR_CHARACTER_ID, minvolumne included.
        ContentValues val = new ContentValues();
        val.put("orderid", order.getOrderID());
        // charid comes from the argument and not from the order, and cursorToMarketOrder reads it
        // back into the order's character id.
        val.put("charid", characterId);
        val.put("stationid", order.getStationID());
        val.put("volentered", order.getVolEntered());
        val.put("volremaining", order.getVolRemaining());
        val.put("minvolumne", order.getMinVolume());
        val.put("orderstate", order.getOrderState());
        val.put("typeid", order.getTypeID());
        val.put("range", order.getRange());
        val.put("accountkey", order.getAccountKey());
        val.put("duration", order.getDuration());
        val.put("escrow", order.getEscrow());
        val.put("price", order.getPrice());
        val.put("bid", order.getBid());
        // A null issued date throws here; updateMarketOrder catches that and rethrows it
        // unchecked.
        val.put("issued", order.getIssued().getTime());
        return val;
    }

    /**
     * Newest first, because of the issued DESC order. The column order is what cursorToMarketOrder
     * expects.
     */
    public static final String SELECT_FOR_CHARACTER_ID = "SELECT orderid, charid, stationid, volentered, volremaining, minvolumne, orderstate, typeid, range, accountkey, duration, escrow, price, bid, issued, typename, stationname " +
            "FROM MarketOrders WHERE charid = ? ORDER BY issued DESC";
}
