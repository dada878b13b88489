/*
 * Loads the items a user recently viewed for one item type, turning each stored type id into an
 * item through the repository, in the order the recents store returns them. The last delivered
 * list is kept, so a restarted loader hands it back at once instead of querying again.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

public class RecentLoader extends AsyncTaskLoader<List<Item>> {

    private UserDataRepository mUserRepo;
    private ItemType mItemType;

    private List<Item> mItems;
    private Repository mRepo;
    
    public RecentLoader(Context context, ItemType itemType, UserDataRepository userRepo, Repository repo) {
        super(context);
        mUserRepo = userRepo;
        mItemType = itemType;
        mRepo = repo;
    }

    @Override
    public List<Item> loadInBackground() {
        List<Integer> typeIds = mUserRepo.recents().getRecentForType(mItemType);
        List<Item> result = new ArrayList<Item>(); 
        for (Integer typeid : typeIds) {
            // An id the repository can't resolve still adds whatever getType returns, so the
            // result always has one entry per stored id.
            result.add(mRepo.getType(typeid));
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
        if (mItems != null) {
            deliverResult(mItems);
        } else {
            forceLoad();
        }
    }
}
