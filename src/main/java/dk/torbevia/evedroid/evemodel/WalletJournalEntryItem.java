/*
 * Presents one wallet journal entry as an Item. Its reference type supplies the id and name, and a
 * short description is derived for donations and market transactions.
 */
package dk.torbevia.evedroid.evemodel;

import com.beimin.eveapi.shared.wallet.RefType;
import com.beimin.eveapi.shared.wallet.journal.ApiJournalEntry;

public class WalletJournalEntryItem implements Item {

	private ApiJournalEntry entry;
	
	public WalletJournalEntryItem(ApiJournalEntry e) {
		this.entry=e;
	}
	@Override
	public int getId() {
		return entry.getRefTypeID();
	}

	@Override
	public String getName() {
		return entry==null || entry.getRefType()==null?"?" : entry.getRefType().getName();
	}

	@Override
	public ItemType getType() {
		return ItemType.WalletJournalEntry;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public boolean hasTypes() {
		return false;
	}

	@Override
	public int getIconId() {
		return 0;
	}
	
	public ApiJournalEntry getEntry() {
		return entry;
	}
	
	public String getDescription() {
		if(entry.getRefType()==RefType.PLAYER_DONATION) {
			// The reason text is shown from its seventh character on, so "DESC: thanks" becomes
			// "thanks"; reasons of six characters or fewer show only the owner name.
			if (entry.getOwnerName1()!=null && entry.getReason()!=null && entry.getReason().length()>6) {
				return entry.getOwnerName1() + ": " + entry.getReason().substring(6);
			} else if (entry.getOwnerName1()!=null) {
				return entry.getOwnerName1();
			}
		} 
		
		if (entry.getRefType()==RefType.MARKET_TRANSACTION) {
			return "Client: " + entry.getOwnerName1();
		}
		
		return null;
	}


}
