package dk.torbevia.evedroid.evemodel;

/**
 * One invTypes row with its group, category, meta group and slot effect. Detail fields
 * (description, capacity, volume, mass, portion size, base price) are only set by the detail
 * queries and keep Java defaults otherwise.
 */
public class Type implements Item {

	private int id;
	private String name;
	private int metaGroupID;
	private String groupName;
	private int marketGroupID;
	private int groupID;
	private int categoryID;
	private SlotType slottype = SlotType.None;
	private String description;
	private float capacity;
	private float volume;
	private double mass;
	private int portionSize;
	private double basePrice;

	public Type(int typeID, String typeName) {
		this.id = typeID;
		this.name = typeName;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * No icon is read for a type; its image comes from the type id.
	 */
	@Override
	public int getIconId() {
		return 0;
	}

	@Override
	public boolean hasTypes() {
		return false;
	}

	@Override
	public ItemType getType() {
		return ItemType.Type;
	}

	@Override
	public String getImageUrl() {
		return Urls.getTypeImageUrl(id);
	}

	/**
	 * 0 when the type has no meta type row.
	 */
	public int getMetaGroupID() {
		return metaGroupID;
	}

	public void setMetaGroupID(int metaGroupID) {
		this.metaGroupID = metaGroupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getMarketGroupID() {
		return marketGroupID;
	}

	public void setMarketGroupID(int marketGroupID) {
		this.marketGroupID = marketGroupID;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public SlotType getSlottype() {
		return slottype;
	}

	public void setSlottype(SlotType slottype) {
		this.slottype = slottype;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getCapacity() {
		return capacity;
	}

	public void setCapacity(float capacity) {
		this.capacity = capacity;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public double getMass() {
		return mass;
	}

	public void setMass(double mass) {
		this.mass = mass;
	}

	public void setPortionSize(int portionSize) {
		this.portionSize = portionSize;
	}

	public double getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(double basePrice) {
		this.basePrice = basePrice;
	}

}
