/*
 * Follows the same flow as the journal loader, but for wallet transactions. It fetches by owner id
 * in the background, wraps each transaction as a list item, and caches the delivered list so a
 * restart reuses it.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.beimin.eveapi.shared.wallet.transactions.ApiWalletTransaction;
import com.beimin.eveapi.shared.wallet.transactions.WalletTransactionsResponse;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.WalletTransactionEntryItem;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

public class WalletTransactionsLoader extends AsyncTaskLoader<List<Item>>{
	private UserDataRepository mUserRepo;
	private List<Item> mItems;
	private long mOwnerId;

	public WalletTransactionsLoader(Context context, long ownerid,
			Repository repo, UserDataRepository userRepo) {
		super(context);
		
		mUserRepo = userRepo;
		mOwnerId = ownerid;
	}

	@Override
	public List<Item> loadInBackground() {
		List<Item> result = new ArrayList<Item>();
		
		// Owner ids of zero or less never reach the repository. The result is then an empty list,
		// not null, as it also is for a null or empty response.
		if ( mOwnerId > 0 ) {
			WalletTransactionsResponse trans = mUserRepo.walletTransactions().getWalletTransactions(mOwnerId);
			
			if (trans != null && trans.getAll().size() > 0) {
				for (ApiWalletTransaction t : trans.getAll()) {
					WalletTransactionEntryItem item = new WalletTransactionEntryItem(t);
					result.add(item);
				}
			}
		}
		
		return result;
	}
	
    @Override 
    public void deliverResult(List<Item> data) {
        mItems = data;
        super.deliverResult(data);
    }

    @Override 
    protected void onStartLoading() {
        // Only a loader that has never delivered starts a load; any cached list, even an empty
        // one, is delivered as it is.
        if (mItems != null) {
            deliverResult(mItems);
        } else {
            forceLoad();
        }
    }	
}
