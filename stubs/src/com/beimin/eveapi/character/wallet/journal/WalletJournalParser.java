// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for a page of
// /char/WalletJournal (the newest entries, or rowCount entries before fromID) and hands back
// the old-layout response.
package com.beimin.eveapi.character.wallet.journal;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.shared.JournalEntry;
import com.beimin.eveapi.shared.wallet.journal.ApiJournalEntry;
import com.beimin.eveapi.shared.wallet.journal.WalletJournalResponse;

public class WalletJournalParser {
	public static WalletJournalParser getInstance() {
		SettingConnector.install();
		return new WalletJournalParser();
	}

	public WalletJournalResponse getWalletJournalResponse(ApiAuthorization auth, long fromID, int rowCount) throws ApiException {
		return convert(new com.beimin.eveapi.parser.pilot.WalletJournalParser().getWalletJournalResponse(auth, fromID, rowCount));
	}

	private static WalletJournalResponse convert(com.beimin.eveapi.response.shared.WalletJournalResponse from) {
		WalletJournalResponse response = Copy.header(from, new WalletJournalResponse());
		for (JournalEntry e : from.getAll()) {
			ApiJournalEntry entry = new ApiJournalEntry();
			entry.setDate(e.getDate());
			entry.setRefID(e.getRefID());
			entry.setRefTypeID(e.getRefTypeID());
			entry.setOwnerName1(e.getOwnerName1());
			entry.setOwnerID1(e.getOwnerID1());
			entry.setOwnerName2(e.getOwnerName2());
			entry.setOwnerID2(e.getOwnerID2());
			entry.setArgName1(e.getArgName1());
			entry.setArgID1(e.getArgID1());
			entry.setAmount(e.getAmount());
			entry.setBalance(e.getBalance());
			entry.setReason(e.getReason());
			entry.setTaxReceiverID(e.getTaxReceiverID());
			entry.setTaxAmount(e.getTaxAmount());
			response.add(entry);
		}
		return response;
	}
}
