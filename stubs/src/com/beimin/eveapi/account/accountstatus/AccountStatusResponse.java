// Stand-in for the old-layout eveapi class of this name: the answer of /account/AccountStatus.
package com.beimin.eveapi.account.accountstatus;

import com.beimin.eveapi.response.ApiResponse;

public class AccountStatusResponse extends ApiResponse {
	private EveAccountStatus status;

	public EveAccountStatus get() {
		return status;
	}

	public void set(EveAccountStatus status) {
		this.status = status;
	}
}
