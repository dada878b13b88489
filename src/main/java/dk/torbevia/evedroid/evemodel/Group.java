package dk.torbevia.evedroid.evemodel;

/**
 * One invGroups row, shown as a folder that holds types.
 */
public class Group implements Item {

	private int id;
	private String name;
	private int iconID;

	public Group(int groupID, String groupName, int iconID) {
		this.id = groupID;
		this.name = groupName;
		this.iconID = iconID;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getIconId() {
		return iconID;
	}

	/**
	 * Same value as getIconId; both spellings are called.
	 */
	public int getIconID() {
		return iconID;
	}

	@Override
	public boolean hasTypes() {
		return true;
	}

	@Override
	public ItemType getType() {
		return ItemType.Group;
	}

	@Override
	public String getImageUrl() {
		return Urls.getIconImageUrl(getIconId());
	}

}
