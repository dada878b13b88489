/*
 * Collects skill queue entries in the order they are added.
 */
package dk.torbevia.evedroid.evemodel.userdata.character.model;

import java.util.ArrayList;
import java.util.List;

public class SkillQueueHolder {
	/**
	 * Null until add or setSkillQueueItems runs, so getSkillQueueItems can return null for an
	 * empty holder.
	 */
	private List<SkillQueueItemHolder> mSkillQueueItems;
	
	public SkillQueueHolder()
	{
		
	}

	public List<SkillQueueItemHolder> getSkillQueueItems() {
		return mSkillQueueItems;
	}

	public void setSkillQueueItems(List<SkillQueueItemHolder> mSkillQueueItems) {
		this.mSkillQueueItems = mSkillQueueItems;
	}

	public void add(SkillQueueItemHolder itemHolder) {
		// The first add creates the list; later adds append to it.
		if (mSkillQueueItems == null)
			mSkillQueueItems = new ArrayList<SkillQueueItemHolder>();
		mSkillQueueItems.add(itemHolder);
		
	}
}
