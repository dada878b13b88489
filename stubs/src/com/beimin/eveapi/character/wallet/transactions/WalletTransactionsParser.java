// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for a page of
// /char/WalletTransactions (the newest ones, or rowCount ones before fromID) and hands back the
// old-layout response.
package com.beimin.eveapi.character.wallet.transactions;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.shared.WalletTransaction;
import com.beimin.eveapi.shared.wallet.transactions.ApiWalletTransaction;
import com.beimin.eveapi.shared.wallet.transactions.WalletTransactionsResponse;

public class WalletTransactionsParser {
	public static WalletTransactionsParser getInstance() {
		SettingConnector.install();
		return new WalletTransactionsParser();
	}

	public WalletTransactionsResponse getTransactionsResponse(ApiAuthorization auth, long fromID, int rowCount) throws ApiException {
		return convert(new com.beimin.eveapi.parser.pilot.WalletTransactionsParser().getTransactionsResponse(auth, fromID, rowCount));
	}

	private static WalletTransactionsResponse convert(com.beimin.eveapi.response.shared.WalletTransactionsResponse from) {
		WalletTransactionsResponse response = Copy.header(from, new WalletTransactionsResponse());
		for (WalletTransaction t : from.getAll()) {
			response.add(Copy.fields(t, new ApiWalletTransaction()));
		}
		return response;
	}
}
