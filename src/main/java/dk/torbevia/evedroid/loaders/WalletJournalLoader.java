/*
 * Loads a wallet journal in the background and turns each entry into a list item, in the order the
 * journal returns them. The last delivered list is cached in mItems, so onStartLoading delivers it
 * again rather than fetching again.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.beimin.eveapi.shared.wallet.journal.ApiJournalEntry;
import com.beimin.eveapi.shared.wallet.journal.WalletJournalResponse;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.WalletJournalEntryItem;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

public class WalletJournalLoader extends AsyncTaskLoader<List<Item>> {
	private UserDataRepository mUserRepo;
	/**
	 * Null until the first delivery; after that onStartLoading reuses it.
	 */
	private List<Item> mItems;
	private long mOwnerId;
	
	public WalletJournalLoader(Context context, long ownerid, Repository repo, UserDataRepository userRepo) {
		super(context);
		
		mUserRepo = userRepo;
		mOwnerId = ownerid;
	}

	@Override
	public List<Item> loadInBackground() {
		List<Item> result = new ArrayList<Item>();
		
		// An owner id of zero or below skips the fetch and yields an empty list, as does a null or
		// empty journal.
		if ( mOwnerId > 0 ) {
			WalletJournalResponse journal = mUserRepo.walletJournal().getWalletJournal(mOwnerId);
			
			if (journal != null && journal.getAll().size() > 0) {
				for (ApiJournalEntry entry : journal.getAll()) {
					WalletJournalEntryItem item = new WalletJournalEntryItem(entry);
					result.add(item);
				}
			}
		}
		
		return result;
	}
	
    /**
     * Called when there is new data to deliver to the client. The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override 
    public void deliverResult(List<Item> data) {
        mItems = data;
        super.deliverResult(data);
    }

    @Override 
    protected void onStartLoading() {
        // A cached list, even an empty one, is delivered as it is, so the journal is fetched only
        // on the first start or after the cache is gone.
        if (mItems != null) {
            deliverResult(mItems);
        } else {
            forceLoad();
        }
    }	
}
