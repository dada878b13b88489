/*
 * Reads and writes a character's cached mail in the local Mails table, turning rows into
 * MailMessageHolder objects that wrap an ApiMailMessage along with the read state, recipient name
 * and body. getContentValues and cursorToMailMessage are the two mapping halves: one writes
 * columns by name and the other reads them by position, so the reader must follow the column order
 * of the SELECT constants. Read and deleted states are flags that are updated in place rather than
 * rows that are removed. Every method logs any failure to Crashlytics and Logcat and rethrows it
 * wrapped in a RuntimeException.
 */
package dk.torbevia.evedroid.evemodel.userdata.mail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.character.mail.messages.ApiMailMessage;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MailRepository
{
    /**
     * Each character query binds the character id twice: once to pick that character's rows and
     * once as senderid, so mails the character sent itself are left out; a deleted value of null
     * or 0 counts as not deleted.
     */
    public final static String SELECT_FOR_CHARACTER_ID = "SELECT messageid, senderid, sendername, sentdate, title, tocorporallianceid, tocharacterids, tolistid, isread, recipientname, body FROM Mails WHERE characterid = ? AND senderid != ? AND (deleted is null or deleted = 0) ORDER BY sentdate DESC";
    /**
     * Same columns and sender filter, but rows flagged deleted are kept.
     */
    public final static String SELECT_FOR_CHARACTER_ID_INCL_DELETED = "SELECT messageid, senderid, sendername, sentdate, title, tocorporallianceid, tocharacterids, tolistid, isread, recipientname, body FROM Mails WHERE characterid = ? AND senderid != ? ORDER BY sentdate DESC";
    /**
     * Only ten columns and no body, so cursorToMailMessage leaves the holder's body unset for rows
     * read through this query.
     */
    public static final String SELECT_FOR_CHARACTER_ID_NO_BODY = "SELECT messageid, senderid, sendername, sentdate, title, tocorporallianceid, tocharacterids, tolistid, isread, recipientname FROM Mails WHERE characterid = ? AND senderid != ? AND (deleted is null or deleted = 0) ORDER BY sentdate DESC";
    /**
     * Looks up a single mail by its id, for any character and whatever its deleted flag.
     */
    public final static String SELECT_FOR_MESSAGE_ID = "SELECT messageid, senderid, sendername, sentdate, title, tocorporallianceid, tocharacterids, tolistid, isread, recipientname, body FROM Mails WHERE messageid = ?";
    private UserDatabaseHelper dbHelper;
    /**
     * Counts mails the character received where both isread and deleted are null or 0.
     */
    private final static String COUNT_UNREAD_FOR_CHARACTER_ID = "SELECT count(messageid) FROM Mails WHERE characterid = ? AND senderid != ? AND (isread is null or isread = 0) AND (deleted is null or deleted = 0)";

    public MailRepository(UserDatabaseHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }


    /**
     * Inserts one mail row for the character; under CONFLICT_IGNORE, a row that breaks a table
     * constraint is skipped and the stored row keeps all its values, including the read and
     * deleted flags that getContentValues never writes.
     */
    public void updateMailMessage(long charid, MailMessageHolder holder)
    {

        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues val = getContentValues(charid, holder);
            db.insertWithOnConflict("Mails", null, val, SQLiteDatabase.CONFLICT_IGNORE);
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
     * Returns the character's received mails newest first, mapping each cursor row through
     * cursorToMailMessage; an empty list comes back when nothing matches.
     */
    public List<MailMessageHolder> getMailMessages(long characterid, int count, boolean includeDeleted)
    {
        Cursor cursorChar = null;
        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            List<MailMessageHolder> result = new ArrayList<MailMessageHolder>();
            String sql = SELECT_FOR_CHARACTER_ID;
            if(includeDeleted) sql = SELECT_FOR_CHARACTER_ID_INCL_DELETED;
            // A count of 0, a negative count or Integer.MAX_VALUE adds no LIMIT; a count of 20
            // turns the query into "... ORDER BY sentdate DESC LIMIT 20".
            if(count < Integer.MAX_VALUE && count > 0) sql += " LIMIT " + count;

            cursorChar = db.rawQuery(
                    sql,
                    new String[] { characterid + "", characterid + "" });


            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // runs zero times.
            cursorChar.moveToFirst();
            while (!cursorChar.isAfterLast()) {
                MailMessageHolder holder = cursorToMailMessage(cursorChar);
                result.add(holder);
                cursorChar.moveToNext();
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
            // Closing in finally releases the cursor on both the return path and the rethrow path.
            if(cursorChar != null) cursorChar.close();
        }
    }

    /**
     * Returns null when no row has this message id; otherwise maps the first row.
     */
    public MailMessageHolder getMailMessage(long messageid)
    {
        Cursor cursorChar = null;
        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursorChar = db.rawQuery(
                    SELECT_FOR_MESSAGE_ID,
                    new String[] { messageid + ""});


            cursorChar.moveToFirst();
            if (cursorChar.isAfterLast())
                return null;

            return cursorToMailMessage(cursorChar);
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
     * Sets isread to 1 on every row stored for the character, including mails it sent and rows
     * flagged deleted, because the WHERE clause tests characterid alone.
     */
    public void setAllRead(long characterid)
    {
        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues v = new ContentValues();
            v.put("isread", 1);

            db.update("Mails", v, "characterid = ? ", new String[]{"" + characterid});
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
     * Sets the deleted flag to 1 when delete is true and back to 0 when it is false, so the same
     * call both hides and restores mails while the rows stay in the table. Each id gets its own
     * update, and an empty list changes nothing.
     */
    public void deleteMails(List<Long> mailids, boolean delete)
    {
        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues v = new ContentValues();
            v.put("deleted", (delete) ? 1 : 0);

            for(long id : mailids)
            {
                db.update("Mails", v, "messageid = ? ", new String[]{"" + id});
            }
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
     * Marks a single mail read by its message id, for whichever character holds it.
     */
    public void setRead(long messageid)
    {
        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues v = new ContentValues();
            v.put("isread", 1);

            db.update("Mails", v, "messageid = ?", new String[]{"" + messageid});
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
     * Returns the unread count formatted as text, such as "3" when three received mails are unread
     * and not deleted.
     */
    public String getUnreadMessageCount(long characterID)
    {
        Cursor cursorChar = null;
        try
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            cursorChar = db.rawQuery(
                    COUNT_UNREAD_FOR_CHARACTER_ID,
                    new String[]{"" + characterID, "" + characterID});
            cursorChar.moveToFirst();
            // Returns "N/A" only if the cursor has no row.
            if (cursorChar.isAfterLast())
                return "N/A";

            return "" + cursorChar.getInt(0);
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
     * Maps one row by column position, so the cursor must come from a query with the column order
     * of the SELECT constants; sentdate holds epoch milliseconds and becomes a Date.
     */
    public static MailMessageHolder cursorToMailMessage(Cursor c)
    {
        MailMessageHolder holder = new MailMessageHolder();

        ApiMailMessage apiMail = new ApiMailMessage();

        apiMail.setMessageID(c.getLong(0));
        apiMail.setSenderID(c.getLong(1));
        apiMail.setSenderName(c.getString(2));
        apiMail.setSentDate(new Date(c.getLong(3)));
        apiMail.setTitle(c.getString(4));
        apiMail.setToCorpOrAllianceID(c.getLong(5));
        apiMail.setToCharacterIDs(c.getString(6));
        apiMail.setToListIDs(c.getString(7));

        holder.setMessage(apiMail);
        // Only a stored value of exactly 1 counts as read; 0 or any other number gives false.
        holder.setRead(c.getInt(8) == 1);
        holder.setRecipientName(c.getString(9));
        // The body column is only present when the query selected it
        if(c.getColumnCount() >= 11)
        {
            holder.setBody(c.getString(10));
        }

        return holder;
    }

    /**
     * Builds the insert values by column name for one mail under the given character; isread and
     * deleted are left out, so saving a mail never sets those flags.
     */
    public static ContentValues getContentValues(long charid, MailMessageHolder holder)
    {
        ContentValues val = new ContentValues();
        val.put("characterid", charid);
        val.put("messageid", holder.getMessage().getMessageID());
        val.put("senderid", holder.getMessage().getSenderID());
        val.put("sendername", holder.getMessage().getSenderName());
        // A missing sent date is stored as 0, which cursorToMailMessage reads back as Date(0), the
        // epoch start.
        val.put("sentdate", (holder.getMessage().getSentDate()!=null)?holder.getMessage().getSentDate().getTime():0L);
        val.put("title", holder.getMessage().getTitle());
        val.put("tocorporallianceid", holder.getMessage().getToCorpOrAllianceID());
        val.put("tocharacterids", holder.getMessage().getToCharacterIDs());
        val.put("tolistid", holder.getMessage().getToListIDs());
        val.put("body", holder.getBody());
        val.put("recipientname", holder.getRecipientName());
        return val;
    }
}
