// Stand-in for the old-layout eveapi class of this name: a page of /char/WalletJournal.
package com.beimin.eveapi.shared.wallet.journal;

import com.beimin.eveapi.response.ApiListResponse;

public class WalletJournalResponse extends ApiListResponse<ApiJournalEntry> {
}
