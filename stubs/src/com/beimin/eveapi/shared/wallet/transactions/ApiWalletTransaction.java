// Stand-in for the old-layout eveapi class of this name: one wallet transaction, as eveapi
// 5.2.0's model.shared.WalletTransaction.
package com.beimin.eveapi.shared.wallet.transactions;

import com.beimin.eveapi.model.shared.WalletTransaction;

public class ApiWalletTransaction extends WalletTransaction {
}
