/*
 * Lists, for one type ID, the category 8 attributes whose value is itself a type ID, and turns
 * each row into a SkillForType.
 */
package dk.torbevia.evedroid.evemodel.dbinfo;

import android.database.Cursor;

import dk.torbevia.evedroid.evemodel.SkillForType;

public class DBSkillsForType {

	public static SkillForType cursorToSkill(Cursor cursor) {
		SkillForType skill = new SkillForType(
			cursor.getInt(0), // reference type ID
			cursor.getString(1)); // reference name
		
		skill.setAttributeName(cursor.getString(2));
		skill.setCategoryName(cursor.getString(3));
		
		// A null value leaves id, value and level unset; otherwise id and level both get the
		// rounded value, so 2.5 gives 3.
		if (!cursor.isNull(4)) {
			skill.setId(Math.round(cursor.getFloat(4))); // id
			skill.setValueFloat(cursor.getFloat(4)); // value float
			skill.setRequiredLevel(Math.round(cursor.getFloat(4)));
		}
		
		return skill;
	}
	
	/**
	 * Column 0 is the queried type's own ID, while column 1 names the type whose ID equals the
	 * attribute value cast to INT.
	 */
	public static final String SQL_SELECT_FOR_TYPE = 
			"SELECT " + 
			" ta.typeID, " +  // Reference type ID
			"t.typeName, " + // Reference type name
			"at.attributeName, " +
			"at.displayName, " + // Attribute category
			"coalesce(ta.valueFloat, ta.valueInt) " + 
			"FROM dgmTypeAttributes ta " +
			"LEFT JOIN dgmAttributeTypes at on ta.attributeID = at.attributeID " + 
			"LEFT JOIN invTypes t on CAST(coalesce(ta.valueFloat, ta.valueInt) as INT) = t.typeID " + 
			"WHERE at.categoryID = 8 AND ta.typeID = ? ORDER BY at.attributeName";

}
