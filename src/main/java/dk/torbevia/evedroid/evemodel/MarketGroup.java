/*
 * Holds one market group and presents it as an Item. Only the icon and the description can be
 * changed after construction. getImageUrl builds its address from whatever icon is current when it
 * is called.
 */
package dk.torbevia.evedroid.evemodel;

public class MarketGroup implements Item {
	
	private int id; 
	private int parentGroupId;
	private String name;
	private int iconId;
	private boolean hasTypes;
	private String description;
	
	public MarketGroup() {}
	
	public MarketGroup(int id, int parentGroupId, String name, int iconId, boolean hasType) {
		this.id = id;
		this.parentGroupId = parentGroupId;
		this.name = name;
		this.iconId = iconId;
		// The hasType parameter is stored in hasTypes. The no-argument constructor leaves it
		// false, leaves every number at zero and leaves the name null.
		hasTypes = hasType;
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	public int getParentGroupId() {
		return parentGroupId;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	
	@Override
	public boolean hasTypes() {
		return hasTypes;
	}
	
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	@Override
	public ItemType getType() {
		return ItemType.MarketGroup;
	}

	@Override
	public String getImageUrl() {
		// The icon is read through getIconId, so a value changed by setIconId is used.
		return Urls.getIconImageUrl(getIconId());
	}

}
