// Stand-in for the old-layout eveapi class of this name: a page of /char/WalletTransactions.
package com.beimin.eveapi.shared.wallet.transactions;

import com.beimin.eveapi.response.ApiListResponse;

public class WalletTransactionsResponse extends ApiListResponse<ApiWalletTransaction> {
}
