// Stand-in for the old-layout eveapi class of this name: paid-until, creation date and logons
// of an account, as eveapi 5.2.0's model.account.AccountStatus.
package com.beimin.eveapi.account.accountstatus;

import com.beimin.eveapi.model.account.AccountStatus;

public class EveAccountStatus extends AccountStatus {
}
