/*
 * Loads the types under a market group and inserts an ItemHeader, named by MetaGroupTranslator,
 * before each Type whose meta group differs from the previous Type's. The result is cached in
 * mItems and redelivered by onStartLoading.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.ItemHeader;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.MetaGroupTranslator;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.Type;

import java.util.ArrayList;
import java.util.List;

public class ItemTypesLoader extends AsyncTaskLoader<List<Item>> {
	private List<Item> mItems;
	private Repository mRepo;
	private int mParentMarketGroupId;

	public ItemTypesLoader(Context context, int parentMarketGroupId,
			Repository repo) {
		super(context);
		mRepo = repo;
		mParentMarketGroupId = parentMarketGroupId;
	}

	@Override
	public List<Item> loadInBackground() {
		List<Item> items = mRepo.getTypes(mParentMarketGroupId);
		List<Item> newItems = new ArrayList<Item>();

		int metaGroup;
		// Set to -1 to force a lookup for the first Type. A meta group with no name updates it but
		// adds no header, and non-Type items never change it. Example: meta groups 1, 1, 2, both
		// named, give header 1, two items, header 2, one item.
		int lastSeenMetaGroup = -1;
		String headerText;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Type) {
				metaGroup = ((Type) items.get(i)).getMetaGroupID();

				if (metaGroup != lastSeenMetaGroup) {
					lastSeenMetaGroup = metaGroup;

					headerText = MetaGroupTranslator.getMetaGroupName(metaGroup);

					if (headerText != null) {
						newItems.add(new ItemHeader(headerText));
					}
				}
			}

			newItems.add(items.get(i));
		}

		return newItems;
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
