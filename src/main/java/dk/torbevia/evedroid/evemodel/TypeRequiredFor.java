/*
 * Holds a type that needs some skill, plus its category. The setters fill it in and the Item
 * methods expose it, so the type can be shown as a type row.
 */
package dk.torbevia.evedroid.evemodel;

/**
 * A type that requires some skill at some level, with the category it belongs to. Shown as a
 * clickable type row.
 */
public class TypeRequiredFor implements Item {

	private long typeId;
	private String typeName;
	private long categoryId;
	private String categoryName;

	/**
	 * The ids stay 0 and the names stay null until their setters are called.
	 */
	public TypeRequiredFor() {}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public int getId() {
		// The Item interface needs an int, so the long type id is narrowed here, while getImageUrl
		// passes the full long.
		return (int) typeId;
	}

	@Override
	public String getName() {
		return typeName;
	}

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
		return Urls.getTypeImageUrl(typeId);
	}

}
