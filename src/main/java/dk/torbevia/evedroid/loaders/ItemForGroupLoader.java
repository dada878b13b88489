/*
 * Loads the types of one group for a charge size and splits them into sections by meta group, with
 * an ItemHeader naming each section. Items are buffered in itemsUnderHeader and flushed into the
 * result just before each new header and once at the end, so the input order is kept.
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

public class ItemForGroupLoader extends AsyncTaskLoader<List<Item>> {
	private List<Item> mItems;
	private Repository mRepo;
	private int mGroupId;
	private int mChargeSize;

	public ItemForGroupLoader(Context context, int groupId,
			int chargeSize, Repository repo) {
		super(context);
		mRepo = repo;
		mGroupId = groupId;
		mChargeSize = chargeSize;
	}

	@Override
	public List<Item> loadInBackground() {
		List<Item> items = mRepo
				.getTypesFromGroupId(mGroupId, mChargeSize);
		List<Item> newItems = new ArrayList<Item>();

		List<Item> itemsUnderHeader = new ArrayList<Item>();

		int metaGroup;
		// Set to -1 so the first Type always triggers a name lookup. An unnamed meta group still
		// updates it, so meta groups 1, 5 (no name), 1 give the header for 1 twice.
		int lastSeenMetaGroup = -1;
		String headerText;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Type) {
				metaGroup = ((Type) items.get(i)).getMetaGroupID();

				if (metaGroup != lastSeenMetaGroup) {
					lastSeenMetaGroup = metaGroup;

					headerText = MetaGroupTranslator.getMetaGroupName(metaGroup);

					if (headerText != null) {
						newItems.addAll(itemsUnderHeader);
						itemsUnderHeader = new ArrayList<Item>();
						newItems.add(new ItemHeader(headerText));
					}

				}
			}

			itemsUnderHeader.add(items.get(i));
		}

		newItems.addAll(itemsUnderHeader);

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
