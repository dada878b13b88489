// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for
// /account/AccountStatus and hands back the old-layout response.
package com.beimin.eveapi.account.accountstatus;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;

public class AccountStatusParser {
	public static AccountStatusParser getInstance() {
		SettingConnector.install();
		return new AccountStatusParser();
	}

	public AccountStatusResponse getResponse(ApiAuthorization auth) throws ApiException {
		com.beimin.eveapi.response.account.AccountStatusResponse from = new com.beimin.eveapi.parser.account.AccountStatusParser().getResponse(auth);
		AccountStatusResponse response = Copy.header(from, new AccountStatusResponse());
		if (from.get() != null) {
			response.set(Copy.fields(from.get(), new EveAccountStatus()));
		}
		return response;
	}
}
