/*
 * Converts character records between the Characters table and CharacterHolder objects, in both
 * directions. cursorToCharacterHolder reads columns by position, so it only works on a cursor from
 * one of the SELECT constants below, whose column order matches its indexes 0 to 12.
 * getContentValues builds the write side, keyed by column name. Flags are stored as the integers 1
 * and 0, and mail notification is stored inverted as a disable flag.
 */
package dk.torbevia.evedroid.evemodel.userdata.character;

import android.content.ContentValues;
import android.database.Cursor;

import com.beimin.eveapi.account.characters.EveCharacter;

import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

/**
 * Maps characters between database rows and {@link CharacterHolder} objects.
 *
 */
public class UserDBCharacterHolder {

    /**
     * Expects the cursor to be positioned on a row already; it reads that row and does not move
     * the cursor.
     */
    public static CharacterHolder cursorToCharacterHolder(Cursor c) {
        CharacterHolder holder = new CharacterHolder();
        EveCharacter eChar = new EveCharacter();
        eChar.setCharacterID(c.getLong(0));
        eChar.setName(c.getString(1));
        eChar.setCorporationName(c.getString(2));
        eChar.setCorporationID(c.getLong(3));

        holder.setCharacter(eChar);
        holder.setLastSync(c.getLong(4));
        // Only the exact stored value 1 reads as true; 0 or any other integer gives false.
        holder.setSynced(c.getInt(5) == 1);
        holder.setActive(c.getInt(6) == 1);
        holder.setKeyid(c.getInt(7));
        holder.setShipName(c.getString(8));
        holder.setShipTypeName(c.getString(9));
        holder.setLocation(c.getString(10));
        holder.setSecurityStatus(c.getDouble(11));
        // The column is a disable flag, so it is inverted here: 1 means notifications off, and any
        // other value, 0 included, means on.
        holder.setMailNotify(c.getInt(12) == 1 ? false : true);

        return holder;
    }

    /**
     * Builds the values that cursorToCharacterHolder reads back; holder.getCharacter() must be
     * non-null, or the first getter call throws.
     */
    public static ContentValues getContentValues(CharacterHolder holder) {
        EveCharacter echar = holder.getCharacter();
        ContentValues val = new ContentValues();
        val.put("characterid", echar.getCharacterID());
        val.put("name", echar.getName());
        val.put("corporation", echar.getCorporationName());
        val.put("corporationid", echar.getCorporationID());

        val.put("lastsync", holder.getLastSync());
        val.put("issynced", holder.isSynced() ? 1 : 0);
        val.put("isactive", holder.isActive() ? 1 : 0);
        val.put("keyid", holder.getKeyid());
        val.put("shipname", holder.getShipName());
        val.put("shiptypename", holder.getShipTypeName());
        val.put("location", holder.getLocation());
        val.put("securitystatus", holder.getSecurityStatus());
        // Stored inverted to match the disable column: notify true writes 0 and false writes 1,
        // which cursorToCharacterHolder turns back into the same value.
        val.put("mailnotifydisable", holder.isMailNotify() ? 0 : 1);
        return val;
    }

    /**
     * The column order here is the index order cursorToCharacterHolder relies on; inserting or
     * reordering a column shifts every later read.
     */
    public static final String SELECT_ALL = "SELECT characterid, name, corporation, corporationid, lastsync, " +
            "issynced, isactive, keyid, shipname, shiptypename, location, securitystatus, mailnotifydisable " +
            "FROM Characters";

    public static final String SELECT_FOR_CHARACTER_ID = "SELECT characterid, name, corporation, corporationid, lastsync, " +
            "issynced, isactive, keyid, shipname, shiptypename, location, securitystatus, mailnotifydisable " +
            "FROM Characters WHERE characterid = ?";

    public static final String SELECT_FOR_KEY_ID = "SELECT characterid, name, corporation, corporationid, lastsync, " +
            "issynced, isactive, keyid, shipname, shiptypename, location, securitystatus, mailnotifydisable " +
            "FROM Characters WHERE keyid = ?";
}
