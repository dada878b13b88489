/*
 * Fetches the displayable attributes of one type, or a single attribute by ID, and builds
 * TypeAttribute objects from the rows. Each reader pairs with one query and reads its columns by
 * position.
 */
package dk.torbevia.evedroid.evemodel.dbinfo;

import android.database.Cursor;

import dk.torbevia.evedroid.evemodel.TypeAttribute;

public class DBTypeAttributes {

	public static TypeAttribute cursorToTypeAttribute(Cursor cursor) {
		TypeAttribute typeAttrib = new TypeAttribute(
			cursor.getInt(0), // attribute id
			cursor.getString(1) // attribute display name
		);

		typeAttrib.setCategoryName(cursor.getString(2));
		typeAttrib.setUnitDisplayName(cursor.getString(3));
		
		// A null value, where neither valueFloat nor valueInt is set, skips setValueFloat, so the
		// object keeps its default.
		if (!cursor.isNull(4)) {
			typeAttrib.setValueFloat(cursor.getFloat(4));
		}
		
		typeAttrib.setIconId(cursor.getInt(5));
		typeAttrib.setCategoryId(cursor.getInt(6));
		typeAttrib.setAttributeName(cursor.getString(7));
		typeAttrib.setUnitId(cursor.getInt(8));
		
		return typeAttrib;
	}

	/**
	 * Pairs with SQL_SELECT_FOR_ATTRIBUTE_ID, which returns only ID, display name and icon.
	 */
	public static TypeAttribute cursorToTypeAttributeFromAttributeID(Cursor cursor) {
		TypeAttribute typeAttrib = new TypeAttribute(
			cursor.getInt(0), // attribute id
			cursor.getString(1) // attribute display name
		);

		typeAttrib.setIconId(cursor.getInt(2));
		
		return typeAttrib;
	}

	// Statements
	
	private static final String IGNORED_ATTRIBUTE_IDS = "(3,15,49,109,110,111,113,163,280,974,975,976,977,1259,1261,1262)"; // attributes left out of the type attribute list

	/**
	 * Rows need a display name and an ID outside IGNORED_ATTRIBUTE_IDS, whose parenthesised list
	 * is pasted into the text. Sorting by category, then attribute ID, keeps each category's rows
	 * adjacent.
	 */
	public static final String SQL_SELECT_FOR_TYPE = "SELECT ta.attributeID, at.displayName, ac.categoryName, u.displayName, coalesce(ta.valueFloat, ta.valueInt), at.iconID, ac.categoryID, at.attributeName, u.unitID " +
	"FROM dgmTypeAttributes ta " +
	"LEFT JOIN dgmAttributeTypes at on ta.attributeID = at.attributeID " +
	"LEFT JOIN dgmAttributeCategories ac on at.categoryID = ac.categoryID " +
	"LEFT JOIN eveUnits u on u.unitID = at.unitID " +
	"WHERE at.displayName is not null and " +
	"ta.typeID = ? " +
	"and ta.attributeID not in " + IGNORED_ATTRIBUTE_IDS +
	" ORDER BY ac.categoryID, at.attributeID";

	public static final String SQL_SELECT_FOR_ATTRIBUTE_ID = "SELECT at.attributeID, at.displayName, at.iconID " +
	"FROM dgmAttributeTypes at WHERE at.attributeID = ? ";


}
