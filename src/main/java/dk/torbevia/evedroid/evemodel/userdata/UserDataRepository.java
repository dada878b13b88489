/*
 * Wraps one SQLite user database: the constructor takes a single helper, hands it to each per-area
 * repository, and exposes those repositories through accessors. API keys, characters and account
 * status are read and written here directly. Reading a character loads its Characters row, then
 * fillOutCharacterHolder adds its sheet, skill in training, skills and mails. The active
 * character's id and name are cached in two fields that getActiveCharacter fills; removeApiKey,
 * updateApiKey, setActiveCharacter and updateCharacter reset them. Most database methods log
 * failures to Crashlytics and Log and rethrow them as RuntimeException.
 */
package dk.torbevia.evedroid.evemodel.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.account.accountstatus.EveAccountStatus;
import com.beimin.eveapi.character.sheet.ApiSkill;
import com.beimin.eveapi.character.sheet.CharacterSheetResponse;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.userdata.character.MarketOrderRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.RefTypeRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.SheetRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.SkillInTrainingRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.SkillQueueRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.UserDBCharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.WalletJournalRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.WalletTransactionsRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillInTrainingHolder;
import dk.torbevia.evedroid.evemodel.userdata.fitting.BoosterRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.DroneRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.FittingRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.ImplantRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.ProjectedRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.RecentRepository;
import dk.torbevia.evedroid.evemodel.userdata.mail.MailMessageHolder;
import dk.torbevia.evedroid.evemodel.userdata.mail.MailRepository;
import dk.torbevia.evedroid.evemodel.userdata.skillplanner.SkillPlanRepository;

import java.util.ArrayList;
import java.util.List;

public class UserDataRepository {

	/**
	 * Single helper from getInstance, shared with every sub-repository built in the constructor,
	 * so all of them use the same database.
	 */
	private UserDatabaseHelper dbHelper;
	
	private ImplantRepository mImplantRepository;
	private BoosterRepository mBoosterRepository;
	private RecentRepository mRecentRepository;
	private DroneRepository mDroneRepository;
	private FittingRepository mFittingRepository;
	private SkillQueueRepository mSkillQueueRepository;
	private SkillInTrainingRepository mSkillInTrainingRepository;
	private SheetRepository mSheetRepository;
	private RefTypeRepository mRefTypeRepository;
	private WalletJournalRepository mWalletJournalRepository;
	private WalletTransactionsRepository mWalletTransactionRepository;
	private ProjectedRepository mProjectedRepository;
	private MailRepository mMailsRepository;
	private SkillPlanRepository mSkillPlanRepository;
	private MarketOrderRepository mMarketOrderRepository;

    /**
     * Cached active character id; zero or less means unknown. Writes reset it to -1 so the next
     * read scans again.
     */
    private long mActiveCharacterIdCache;
    /**
     * Cached active character name; null means unknown. It is filled and cleared together with the
     * id cache.
     */
    private String mActiveCharacterNameCache;
	
	/**
	 * Used only by checkForDb4oDeletion, so it must be set before that call.
	 */
	Context mContext;
	
	/**
	 * Builds every sub-repository on the one helper, then removes any Db4o data before returning.
	 */
	public UserDataRepository(Context context, Repository repo) {
		dbHelper = UserDatabaseHelper.getInstance(context);
		mImplantRepository = new ImplantRepository(dbHelper);
		mBoosterRepository = new BoosterRepository(dbHelper);
		mRecentRepository = new RecentRepository(dbHelper);
		mDroneRepository = new DroneRepository(dbHelper);
		mFittingRepository = new FittingRepository(dbHelper);
		mSkillQueueRepository = new SkillQueueRepository(dbHelper);
		mSkillInTrainingRepository = new SkillInTrainingRepository(dbHelper);
		mSheetRepository = new SheetRepository(dbHelper);
		mRefTypeRepository = new RefTypeRepository(dbHelper);
		mWalletJournalRepository = new WalletJournalRepository(dbHelper);
		mWalletTransactionRepository = new WalletTransactionsRepository(dbHelper);
		mProjectedRepository = new ProjectedRepository(dbHelper);
		mMailsRepository = new MailRepository(dbHelper);
		mSkillPlanRepository = new SkillPlanRepository(dbHelper);
        // Only the market order repository also receives the outer Repository.
        mMarketOrderRepository = new MarketOrderRepository(dbHelper, repo);
		// Assigned before checkForDb4oDeletion on the next line, which passes mContext to
		// Db4oHelper; swapping the two would pass null.
		mContext = context;

		checkForDb4oDeletion();
	}
	
	public ImplantRepository implants() { return mImplantRepository; }
	public BoosterRepository boosters() { return mBoosterRepository; }
	public RecentRepository recents() { return mRecentRepository; }
	public DroneRepository drones() { return mDroneRepository; }
	public FittingRepository fittings() { return mFittingRepository; }
	public SkillQueueRepository skillQueue() { return mSkillQueueRepository; }
	public SkillInTrainingRepository skillInTraining() { return mSkillInTrainingRepository; }
	public SheetRepository sheet() { return mSheetRepository; }
	public RefTypeRepository refTypes() { return mRefTypeRepository; }
	public WalletJournalRepository walletJournal() { return mWalletJournalRepository; }
	public WalletTransactionsRepository walletTransactions() { return mWalletTransactionRepository; }
	public ProjectedRepository projected() { return mProjectedRepository; }
	public MailRepository mails() { return mMailsRepository; }
	public SkillPlanRepository skillPlans() { return mSkillPlanRepository; }
    public MarketOrderRepository marketOrders() { return mMarketOrderRepository; }

    /**
     * Any exception from the delete is printed and swallowed, so a failed cleanup never stops the
     * repository from being built.
     */
    private void checkForDb4oDeletion() {
		try {
			new Db4oHelper(mContext).delete();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Returns true when Characters holds at least one row, whichever key it belongs to. The cursor
	 * is closed in finally even if the query throws.
	 */
	public boolean hasAnyCharacter() {
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().rawQuery("SELECT characterid FROM Characters", null);		
			cursor.moveToFirst();
			return !cursor.isAfterLast();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}
	
	/**
	 * Returns -1 when no character is active. Once the cache is positive, it answers without
	 * touching the database.
	 */
	public long getActiveCharacterId() {
        if (mActiveCharacterIdCache <= 0) {
            CharacterHolder h = getActiveCharacter();
            if (h == null)
                return -1;
            // getActiveCharacter has already stored this id when it found the character by
            // scanning, so this write repeats that value.
            mActiveCharacterIdCache = h.getCharacter().getCharacterID();
        }
        return mActiveCharacterIdCache;
    }

    /**
     * The name cache is checked on its own. If the name is null but the id is cached,
     * getActiveCharacter takes its lookup-by-id path, which runs a full deep load.
     */
    public String getActiveCharacterName() {
        if (mActiveCharacterNameCache == null) {
            CharacterHolder h = getActiveCharacter();
            if (h == null)
                return null;
            mActiveCharacterNameCache = h.getCharacter().getName();
        }
        return mActiveCharacterNameCache;
    }
	
	/**
	 * With no cached id, it loads every key with its characters fully filled in and returns the
	 * first holder flagged active, in key and character order, filling both caches. With a cached
	 * id, it reloads that character from the database, which returns null if the row has since
	 * gone.
	 */
	public CharacterHolder getActiveCharacter() {
        if (mActiveCharacterIdCache <= 0) {
            List<ApiKey> keys = getApiKeys();
            for (ApiKey k: keys) {
                if (k.getCharacters().size() > 0) {
                    for (CharacterHolder h: k.getCharacters()) {
                        if (h.isActive()) {
                            mActiveCharacterIdCache = h.getCharacter().getCharacterID();
                            mActiveCharacterNameCache = h.getCharacter().getName();
                            return h;
                        }
                    }
                }
            }
            return null;
        } else {
            return getCharacterHolder(mActiveCharacterIdCache);
        }
	}
	
	/**
	 * Duplicates are judged by key id alone; the vcode is not compared. Each call loads all keys
	 * fully, sheets and mails included.
	 */
	public boolean canAddApiKey(ApiKey apiKey) {
		List<ApiKey> keys = getApiKeys();
		boolean found = false;
		for (ApiKey key: keys) {
			if (key.getKeyId() == apiKey.getKeyId()) {
				found = true;
				break;
			}
		}
		return !found;
	}
	
	/**
	 * A null key is ignored without error. Only the Apikeys row is written; characters are added
	 * separately and the active-character caches are left as they are.
	 */
	public void addApiKey(ApiKey apiKey) {
		if (apiKey == null)
			return;
		
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues val = UserDBApikeys.getContentValues(apiKey);
			db.insert("Apikeys", null, val);
		} catch (Exception e)  {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	public List<ApiKey> getApiKeys() {
		return getApiKeys(false, false);
	}
	
	/**
	 * With skipDeepLoad set, only Characters rows are read, with no sheet, skills or mails. With
	 * onlySynced set, unsynced characters are dropped, but their key is still returned. Example: a
	 * key with two characters, one synced, gives a key with one character.
	 */
	public List<ApiKey> getApiKeys(boolean skipDeepLoad, boolean onlySynced) {
		Cursor cursor = null;
		Cursor cursorChar = null;
		try {
			List<ApiKey> result = new ArrayList<ApiKey>();
	
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT keyid, vcode FROM Apikeys", null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ApiKey key = UserDBApikeys.cursorToApiKey(cursor);
				// One query per key row. The cursor is closed after each key's characters are
				// read, and the finally block closes whichever cursor was assigned last.
				cursorChar = db.rawQuery(
						"SELECT characterid, name, corporation, corporationid, lastsync, issynced, isactive, keyid, shipname, shiptypename, location, securitystatus, mailnotifydisable " +
						"FROM Characters WHERE keyid = ?", new String[] { ""+key.getKeyId() });
				cursorChar.moveToFirst();
				while (!cursorChar.isAfterLast()) {
					CharacterHolder holder = UserDBCharacterHolder.cursorToCharacterHolder(cursorChar);
					if (!skipDeepLoad) {
						fillOutCharacterHolder(db, holder);
					}
					if (!onlySynced || holder.isSynced())
						key.addCharacter(holder);
					cursorChar.moveToNext();
				}
				cursorChar.close();
	
				result.add(key);
				
				cursor.moveToNext();
			}
			return result;
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		} finally {
			if (cursor != null)
				cursor.close();
			if (cursorChar != null)
				cursorChar.close();
		}
	}
	
	/**
	 * Deletes rows only for the characters held in the passed key, so the caller must pass a key
	 * loaded with its characters. The Apikeys row goes last.
	 */
	public void removeApiKey(ApiKey apiKey) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			for (CharacterHolder holder: apiKey.getCharacters()) {
				db.delete("Characters", "characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID() } );
				db.delete("CharacterSheets", "characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID() } );
				db.delete("CharacterSkillInTraining", "characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID() } );
				db.delete("CharacterSkillQueueItem", "characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID() } );
				db.delete("ApiSkills", "characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID() } );
				db.delete("Mails", "characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID() } );
			}
			db.delete("Apikeys", "keyid = ?", new String[] { ""+apiKey.getKeyId() } );
            // Cleared after the deletes because the removed characters may have included the
            // active one.
            mActiveCharacterIdCache = -1;
            mActiveCharacterNameCache = null;
		} catch (Exception e)  {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Caches are reset before writing because the key's characters may change. Each character is
	 * then written by updateCharacter, which resets the caches again.
	 */
	public void updateApiKey(ApiKey apiKey) {
        mActiveCharacterIdCache = -1;
        mActiveCharacterNameCache = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues val = UserDBApikeys.getContentValues(apiKey);
			// Matches the stored row by key id, so it only changes a key that addApiKey already
			// inserted.
			db.update("Apikeys", val, "keyid = ?", new String[] { ""+apiKey.getKeyId() } );
			
			for (CharacterHolder cHolder: apiKey.getCharacters()) {
				updateCharacter(cHolder);
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Caches are cleared first so the next read finds the newly active character.
	 */
	public void setActiveCharacter(long characterid) {
        mActiveCharacterIdCache = -1;
        mActiveCharacterNameCache = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			ContentValues val = new ContentValues();
			val.put("isactive", false);
			// First clears the flag on every character so that at most the chosen one ends up
			// active. If the id matches no row, no character is active and getActiveCharacter
			// returns null.
			db.update("Characters", val, null, null );

			ContentValues val2 = new ContentValues();
			val2.put("isactive", true);
			db.update("Characters", val2, "characterid = ?", new String[] { ""+characterid } );
			
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns null when no row has this id; otherwise returns the holder fully loaded with its
	 * sheet, skill in training, skills and mails.
	 */
	public CharacterHolder getCharacterHolder(long characterid) {
		Cursor cursorChar = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursorChar = db.rawQuery(
					"SELECT characterid, name, corporation, corporationid, lastsync, issynced, isactive, keyid, shipname, shiptypename, location, securitystatus, mailnotifydisable " +
					"FROM Characters WHERE characterid = ?", new String[] { ""+characterid});
			
			cursorChar.moveToFirst();
			if (cursorChar.isAfterLast()) {
				return null;
			}
			CharacterHolder holder = UserDBCharacterHolder.cursorToCharacterHolder(cursorChar);
			
			fillOutCharacterHolder(db, holder);
			
			return holder;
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
	 * Uses one cursor variable for four queries, closing each cursor before the next is assigned;
	 * the finally block closes the last one if an exception left it open. Exceptions are not
	 * caught here, so callers' handlers log them.
	 */
	private void fillOutCharacterHolder(SQLiteDatabase db, CharacterHolder holder) {
		Cursor cursorSheet = null;
		try {
			cursorSheet = db.rawQuery(
					"SELECT characterid, name, race, dateofbirth, bloodline, ancestry, gender, corporation, corporationid, alliance, allianceid, balance, attrintelligence, attrmemory, attrcharisma, attrperception, attrwillpower, enhintelligence, enhintelligencename, enhmemory, enhmemoryname, enhcharisma, enhcharismaname, enhperception, enhperceptionname, enhwillpower, enhwillpowername, clonename, clonesp " +
					"FROM CharacterSheets WHERE characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID()});
			cursorSheet.moveToFirst();
			
			if (!cursorSheet.isAfterLast()) {
				// At most one sheet is used: only the first matching row is read.
				CharacterSheetResponse sheet = SheetRepository.cursorToCharacterSheet(cursorSheet);
				holder.setSheet(sheet);
			}
			cursorSheet.close();

			cursorSheet = db.rawQuery(
					"SELECT characterid, typeid, startsp, destsp, tolevel, skillintraining, endtime, starttime, skillname, cacheduntil " +
					"FROM CharacterSkillInTraining WHERE characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID()});
			cursorSheet.moveToFirst();

			// Leaves the holder's skill in training unset when no row exists.
			if (!cursorSheet.isAfterLast()) {
				SkillInTrainingHolder sitholder = SkillInTrainingRepository.cursorToSkillInTraining(cursorSheet);
                holder.setSkillInTrainingHolder(sitholder);
			}
			cursorSheet.close();
			
			// Skills are added to the sheet, so they are read only when a sheet was loaded;
			// without one, any ApiSkills rows are skipped.
			if (holder.getSheet() != null) {
				cursorSheet = db.rawQuery(
						"SELECT characterid, typeid, level, skillpoints " +
						"FROM ApiSkills WHERE characterid = ?", new String[] { ""+holder.getCharacter().getCharacterID()});
				cursorSheet.moveToFirst();
				
				while (!cursorSheet.isAfterLast()) {
					ApiSkill skill = UserDBApiSkill.cursorToCharacterSkill(cursorSheet);
					holder.getSheet().addSkill(skill);	
					cursorSheet.moveToNext();
				}
				cursorSheet.close();
			}
			
			// Mails received by the character, excluding ones it sent itself and deleted ones
			cursorSheet = db.rawQuery(
					"SELECT messageid, senderid, sendername, sentdate, title, tocorporallianceid, tocharacterids, tolistid, isread, recipientname " +
					"FROM Mails WHERE characterid = ? AND senderid != ? AND (deleted is null or deleted = 0) ORDER BY sentdate DESC", new String[] { ""+holder.getCharacter().getCharacterID(), ""+holder.getCharacter().getCharacterID()});
			cursorSheet.moveToFirst();
			List<MailMessageHolder> mails = new ArrayList<MailMessageHolder>();
			// Counts rows whose isRead is false. Example: three mails with one unread give
			// unreadMails 1 alongside a list of all three.
			int unreadMails = 0;
			while (!cursorSheet.isAfterLast()) {
				MailMessageHolder mail = MailRepository.cursorToMailMessage(cursorSheet);
				if (!mail.isRead())
					unreadMails++;
				mails.add(mail);
				cursorSheet.moveToNext();
			}
			
			// mails is created just above, so the holder always receives a list and count, the
			// list empty and the count 0 when no row matches.
			if (mails != null) {
				holder.setMails(mails);
				holder.setUnreadMails(unreadMails);
			}
			cursorSheet.close();
		} finally {
			if (cursorSheet != null && !cursorSheet.isClosed())
				cursorSheet.close();
		}		
	}
	
	/**
	 * Plain insert without resetting the caches. Adding a character already flagged active is not
	 * seen while an id is cached.
	 */
	public void addCharacter(CharacterHolder holder) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues val = UserDBCharacterHolder.getContentValues(holder);
			db.insert("Characters", null, val);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	public void updateCharacter(CharacterHolder cHolder) {
        // Resets the id and name caches so the next getActiveCharacter rescans, since the written
        // row may change which character is active or its name.
        mActiveCharacterIdCache = -1;
        mActiveCharacterNameCache = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues val = UserDBCharacterHolder.getContentValues(cHolder);
			// replace inserts the row, or replaces a row that conflicts with it on a unique or
			// primary key, so the method serves new and existing characters alike.
			db.replace("Characters", null, val);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Stores one account status per key id via replace, so a later call for the same key
	 * overwrites the earlier row if the table's key makes them conflict.
	 */
	public void updateAccountStatus(int keyid, EveAccountStatus accountStatus) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues val = UserDBApikeys.getContentValues(keyid, accountStatus);
			db.replace("AccountStatus", null, val);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns null when no status was stored for the key; otherwise only the first matching row is
	 * read.
	 */
	public EveAccountStatus getAccountStatus(int keyid) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(
					"SELECT paiduntil, createdate, logoncount, logonminutes " +
					"FROM AccountStatus WHERE keyid = ?", new String[] { ""+keyid});
			
			cursor.moveToFirst();
			if (cursor.isAfterLast()) {
				return null;
			}
			return UserDBApikeys.cursorToAccountStatus(cursor);
		} catch (Exception e) {
			Crashlytics.logException(e);
			Log.e("EVEDROID", e.toString());
			throw new RuntimeException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
}
