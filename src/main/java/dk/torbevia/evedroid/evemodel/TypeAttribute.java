/*
 * Describes one attribute of a type for display: a float value or an overriding string value,
 * names, unit, category and icon. getValueString chooses the shown text and prefers a set string
 * over the float. TypeAttributeProcessor rewrites values and units in place through the setters
 * before display. Null unit and category names read back as "" and "Other".
 */
package dk.torbevia.evedroid.evemodel;

import java.text.DecimalFormat;

public class TypeAttribute implements Item {
	
	private String attributeName;
	private String displayName;
	private String unitDisplayName;
	private String valueString;
	private float valueFloat;
	/**
	 * Set only by setValueString and never cleared, so once a string is set the float no longer
	 * affects getValueString.
	 */
	private boolean hasStringValue;
	private int categoryId;
	private String categoryName;
	private float defaultValue;
	private boolean stackable;
	private int id;
	private int iconId;
	private int unitId;
	private ItemType linkTo;
	
	public TypeAttribute(int id, String name) {
		this.id = id;
		this.displayName = name;
		linkTo=ItemType.None;
	}

	/**
	 * Whole floats lose their ".0": 25.0 gives "25", while 0.5 stays "0.5". Ten million and up
	 * are grouped: 1.5E7 gives "15,000,000".
	 */
	public String getValueString() {
		String floatVal;
		if(hasStringValue) {
			// String value overrides float value
			floatVal= valueString;
		} else {	
			// The pattern has no fraction digits, so values of ten million and up are rounded to
			// whole numbers when grouped.
			DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
			// Float.toString gives text such as "12.34". Magnitudes below 0.001 come out in
			// exponent form such as "1.0E-4" and are returned unchanged.
			floatVal = String.valueOf(valueFloat);
			if (floatVal.endsWith(".0")) {
				floatVal=floatVal.substring(0,floatVal.length()-2);
			} else if (Math.abs(valueFloat) >= 1e7f) {
				// Float text switches to exponent notation ("1.5E7") from ten million up
				floatVal = myFormatter.format(valueFloat);
			}
		}
		
		return floatVal;
	}
	
	public void setValueString(String s) {
		hasStringValue = true;
		valueString = s;
	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUnitDisplayName() {
		return unitDisplayName==null?"":unitDisplayName;
	}

	public void setUnitDisplayName(String unitDisplayName) {
		this.unitDisplayName = unitDisplayName;
	}

	public float getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(float defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isStackable() {
		return stackable;
	}

	public void setStackable(boolean stackable) {
		this.stackable = stackable;
	}

	public String getCategoryName() {
		return categoryName==null?"Other":categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public float getValueFloat() {
		return valueFloat;
	}

	public void setValueFloat(float valueFloat) {
		this.valueFloat = valueFloat;
	}
	/**
	 * Rounds half up: 2.5 gives 3 and -2.5 gives -2. The processors compare this result against
	 * enumerated codes.
	 */
	public int getValueInteger() {
		return Math.round(valueFloat);
	}

	@Override
	public String getName() {
		return displayName;
	}

	@Override
	public ItemType getType() {
		return ItemType.TypeAttributes;
	}

	@Override
	public String getImageUrl() {
		// Builds a URL even when no icon id was set and it is 0.
		return Urls.getIconImageUrl(this.getIconId());
	}

	@Override
	public boolean hasTypes() {
		return false;
	}

	public ItemType getLinkTo() {
		return linkTo;
	}

	public void setLinkTo(ItemType linkTo) {
		this.linkTo = linkTo;
	}

	public void setUnitId(int unitid) {
		this.unitId=unitid;
	}

	public int getUnitId() {
		return unitId;
	}

}
