/*
 * Converts between SQLite rows and the key and account status objects of the Apikeys and
 * AccountStatus tables. The cursor readers go by column position, so cursorToApiKey needs a cursor
 * from SELECT_FOR_KEY_ID or SELECT_ALL, and cursorToAccountStatus needs one from
 * SELECT_ACCOUNT_STATUS.
 */
package dk.torbevia.evedroid.evemodel.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.beimin.eveapi.account.accountstatus.EveAccountStatus;

import java.util.Date;

public class UserDBApikeys {
	
	public static final String SELECT_FOR_KEY_ID = "SELECT keyid, vcode FROM Apikeys WHERE keyid = ?";
	public static final String SELECT_ALL ="SELECT keyid, vcode FROM Apikeys";
	public static final String SELECT_ACCOUNT_STATUS = "SELECT paiduntil, createdate, logoncount, logonminutes FROM AccountStatus WHERE keyid = ?";
	
	public static ApiKey cursorToApiKey(Cursor c) {
		return new ApiKey(c.getInt(0), c.getString(1));
	}

    public static EveAccountStatus cursorToAccountStatus(Cursor cursor)
    {
        EveAccountStatus status = new EveAccountStatus();
        status.setPaidUntil(new Date(cursor.getLong(0)));
        status.setCreateDate(new Date(cursor.getLong(1)));
        status.setLogonCount(cursor.getInt(2));
        status.setLogonMinutes(cursor.getInt(3));
        return status;
    }
	
	
	public static ContentValues getContentValues(ApiKey apiKey) {
		ContentValues val = new ContentValues();
		val.put("keyid", apiKey.getKeyId());
		val.put("vcode", apiKey.getVerificationCode());
		return val;
	}

    /**
     * Both dates are stored as Date.getTime epoch milliseconds and read back by
     * cursorToAccountStatus through new Date(long). A null paid-until or create date makes getTime
     * throw NullPointerException.
     */
    public static ContentValues getContentValues(int keyid, EveAccountStatus accountStatus)
    {
        ContentValues val = new ContentValues();
        val.put("keyid", keyid);
        val.put("paiduntil", accountStatus.getPaidUntil().getTime());
        val.put("createdate", accountStatus.getCreateDate().getTime());
        val.put("logoncount", accountStatus.getLogonCount());
        val.put("logonminutes", accountStatus.getLogonMinutes());
        return val;
    }
}
