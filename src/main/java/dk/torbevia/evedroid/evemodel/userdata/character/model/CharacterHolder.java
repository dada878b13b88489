/*
 * Holds one character's state in a single mutable object: the API character and sheet responses,
 * sync and active flags, a key id, skill training, mail and ship details. Each field is set and
 * read only through plain accessors, with no checks or derived values, so callers fill it in piece
 * by piece and must allow for fields still at their Java defaults (null, 0 or false) until set.
 */
package dk.torbevia.evedroid.evemodel.userdata.character.model;

import com.beimin.eveapi.account.characters.EveCharacter;
import com.beimin.eveapi.character.sheet.CharacterSheetResponse;

import dk.torbevia.evedroid.evemodel.userdata.mail.MailMessageHolder;

import java.util.List;

public class CharacterHolder {
	private CharacterSheetResponse mSheet;
	private EveCharacter mCharacter;
	/**
	 * Kept as a raw long; nothing here converts or compares it, so its unit is whatever the caller
	 * stores.
	 */
	private long mLastSync;
	private boolean isSynced;
	private boolean isActive;
	private int keyid;
	private SkillInTrainingHolder mSkillInTrainingHolder;
	/**
	 * Stored by reference: the list passed to setMails is the one getMails hands back, so changes
	 * through either are shared.
	 */
	private List<MailMessageHolder> mails;
	private String shipName;
	private String location;
	private double securityStatus;
	/**
	 * Set on its own and never counted from mails, so the two can disagree unless the caller keeps
	 * them in step.
	 */
	private int unreadMails;
	private String shipTypeName;
	private long shipTypeID;
	private boolean isMailNotify;

	/**
	 * Only this constructor sets the character; with the no-argument one it stays null until
	 * setCharacter.
	 */
	public CharacterHolder(EveCharacter eChar) {
		mCharacter = eChar;
	}
	public CharacterHolder() {
	}
	public CharacterSheetResponse getSheet() {
		return mSheet;
	}
	public void setSheet(CharacterSheetResponse sheet) {
		mSheet = sheet;
	}
	public EveCharacter getCharacter() {
		return mCharacter;
	}
	public void setCharacter(EveCharacter character) {
		this.mCharacter = character;
	}

	public long getLastSync() {
		return mLastSync;
	}
	public void setLastSync(long mLastSync) {
		this.mLastSync = mLastSync;
	}
	public SkillInTrainingHolder getSkillInTrainingHolder() {
		return mSkillInTrainingHolder;
	}
	public void setSkillInTrainingHolder(
			SkillInTrainingHolder mSkillInTrainingHolder) {
		this.mSkillInTrainingHolder = mSkillInTrainingHolder;
	}
	public boolean isSynced() {
		return isSynced;
	}
	public void setSynced(boolean isSynced) {
		this.isSynced = isSynced;
	}
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	public int getKeyid() {
		return keyid;
	}

	public void setKeyid(int keyid) {
		this.keyid = keyid;
	}
	public void setMails(List<MailMessageHolder> mails) {
		this.mails = mails;
	}
	public List<MailMessageHolder> getMails() {
		return mails;
	}
	public void setUnreadMails(int unreadMails) {
		this.unreadMails = unreadMails;
	}
	public int getUnreadMails() {
		return unreadMails;
	}
	public String getShipName() {
		return shipName;
	}
	public void setShipName(String shipName) {
		this.shipName = shipName;
	}
	public String getShipTypeName() {
		return shipTypeName;
	}
	public void setShipTypeName(String shipTypeName) {
		this.shipTypeName = shipTypeName;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public double getSecurityStatus() {
		return securityStatus;
	}
	public void setSecurityStatus(double securityStatus) {
		this.securityStatus = securityStatus;
	}
	public boolean isMailNotify() {
		return isMailNotify;
	}
	public void setMailNotify(boolean isMailNotify) {
		this.isMailNotify = isMailNotify;
	}




}
