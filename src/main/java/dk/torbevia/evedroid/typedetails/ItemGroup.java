package dk.torbevia.evedroid.typedetails;

import dk.torbevia.evedroid.evemodel.TypeRequiredFor;

import java.util.ArrayList;
import java.util.List;

/**
 * A category (Ship, Module, ...) with the types in it that require a skill at one level.
 */
public class ItemGroup {

	private long mGroupId;
	private String mGroupName;
	private List<TypeRequiredFor> mItems = new ArrayList<TypeRequiredFor>();

	public ItemGroup() {
	}

	public long getGroupId() {
		return mGroupId;
	}

	public void setGroupId(long groupId) {
		this.mGroupId = groupId;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String groupName) {
		this.mGroupName = groupName;
	}

	public List<TypeRequiredFor> getItems() {
		return mItems;
	}

	public void addItem(TypeRequiredFor item) {
		this.mItems.add(item);
	}

}
