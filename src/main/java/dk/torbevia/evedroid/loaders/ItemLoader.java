/*
 * Loads the entries to list under one parent market group. These are either the groups for an
 * explicit group id list, or the parent's child market groups, optionally narrowed to the ids in a
 * filter. The result is cached in mItems and redelivered by onStartLoading.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.MarketGroup;
import dk.torbevia.evedroid.evemodel.Repository;

import java.util.ArrayList;
import java.util.List;

public class ItemLoader extends AsyncTaskLoader<List<Item>> {
	private List<Item> mItems;
	private Repository mRepo;
	private int mParentMarketGroupId;
	private int[] mMarketGroupIdFilter, mGroupIdList;

	public ItemLoader(Context context, int parentMarketGroupId,
			int[] marketGroupIdFilter, int[] groupIdList, Repository repo) {
		super(context);
		mRepo = repo;
		mParentMarketGroupId = parentMarketGroupId;
		mMarketGroupIdFilter = marketGroupIdFilter;
		mGroupIdList = groupIdList;
	}

	@Override
	public List<Item> loadInBackground() {
		List<Item> groupsFromGroupIds;
		// A non-empty group id list takes precedence, and the parent id and filter are then
		// ignored.
		if (mGroupIdList != null && mGroupIdList.length > 0) {
			groupsFromGroupIds = mRepo.getGroupsFromGroupIds(mGroupIdList);
		} else {
			List<Item> marketGroups = mRepo
					.getMarketGroups(mParentMarketGroupId);
			// With a filter, non-MarketGroup entries are dropped and an empty filter yields an
			// empty list; for example, filter {3, 7} over children 3, 5, 7 keeps 3 and 7 in
			// repository order.
			if (mMarketGroupIdFilter != null) {
				groupsFromGroupIds = new ArrayList<Item>();

				for (Item item : marketGroups) {
					if (item instanceof MarketGroup) {
						boolean found = false;

						for (int filter : mMarketGroupIdFilter) {
							if (filter == item.getId()) {
								found = true;
								break;
							}
						}

						if (found) {
							groupsFromGroupIds.add(item);
						}
					}
				}
			} else {
				groupsFromGroupIds = marketGroups;
			}
		}

		return groupsFromGroupIds;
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
