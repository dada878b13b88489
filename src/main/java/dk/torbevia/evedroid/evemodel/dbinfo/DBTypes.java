/*
 * Holds the SQL that loads item types, their traits and the types a skill is required for, and the
 * readers that turn those rows into Type, TypeRequiredFor and Trait objects. The list queries
 * share an eight-column prefix and the detail queries add seven more columns, so cursorToType
 * serves both and tells them apart by column count. Each type query LEFT JOINs dgmTypeEffects on
 * five effect IDs, which toSlotType then maps to a SlotType. Bound values must follow the order of
 * the question marks.
 */
package dk.torbevia.evedroid.evemodel.dbinfo;

import android.database.Cursor;

import dk.torbevia.evedroid.evemodel.SlotType;
import dk.torbevia.evedroid.evemodel.Trait;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.TypeModule;
import dk.torbevia.evedroid.evemodel.TypeRequiredFor;

public class DBTypes {

	/**
	 * These are the same five IDs the queries' dgmTypeEffects join accepts; any other ID, such as
	 * 0, gives None.
	 */
	private static SlotType toSlotType(int effectID) {
		switch (effectID) {
		case 11:
			return SlotType.Low;
		case 12:
			return SlotType.High;
		case 13:
			return SlotType.Med;
		case 2663:
			return SlotType.Rig;
		case 3772:
			return SlotType.Subsystem;
		}
		return SlotType.None;
	}
	
	/**
	 * The parameter is a LIKE pattern, so callers add any wildcards. A type matching more than one
	 * of the five effects appears once per matching effect row.
	 */
	public static final String SQL_SELECT_LIST_FROM_NAME = 
			"SELECT " +
			"t.typeID, " + 
			"t.typeName, " +
			"mt.metaGroupID, " +
			"g.groupName, " + 
			"t.marketGroupID, " +
			"g.groupID, " +
			"g.categoryID, " +
			"te.effectID " +
			"FROM invTypes t " +
			"LEFT JOIN invMetaTypes mt on t.typeID = mt.typeID " + 
			"LEFT JOIN invGroups g on g.groupID = t.groupID " +
			"LEFT JOIN dgmTypeEffects te on (te.typeID = t.typeID AND (effectID = 11 OR effectID = 12 OR effectID = 13 OR effectID = 2663 OR effectID = 3772)) " +
			"WHERE t.published = 1 AND t.marketGroupID IS NOT NULL AND t.typeName like ? ORDER BY t.typeName";
	
	/**
	 * Binds the name pattern first and the charge size second. Types without attribute 128 compare
	 * NULL with the size, which is never true, so they drop out even though the join is LEFT.
	 */
	public static final String SQL_SELECT_LIST_FROM_NAME_RESTRICT_ON_CHARGE_SIZE = 
			"SELECT " +
			"t.typeID, " + 
			"t.typeName, " +
			"mt.metaGroupID, " +
			"g.groupName, " + 
			"t.marketGroupID, " +
			"g.groupID, " +
			"g.categoryID, " +
			"te.effectID " +
			"FROM invTypes t " +
			"LEFT JOIN invMetaTypes mt on t.typeID = mt.typeID " + 
			"LEFT JOIN invGroups g on g.groupID = t.groupID " +
			"LEFT JOIN dgmTypeEffects te on (te.typeID = t.typeID AND (effectID = 11 OR effectID = 12 OR effectID = 13 OR effectID = 2663 OR effectID = 3772)) " +
			"LEFT JOIN dgmTypeAttributes ta on ta.typeID = t.typeID and ta.attributeID = 128 " + // Charge size
			"WHERE t.published = 1 AND t.marketGroupID IS NOT NULL AND t.typeName like ? AND cast(coalesce(ta.valueFloat, ta.valueInt) as INT) = ? ORDER BY mt.metaGroupID, t.typeName";
	
	/**
	 * Columns come back in the order cursorToTrait passes them to Trait: bonus text, unit name,
	 * bonus and the name of tt.parentTypeID's type. Rows are sorted by that name, descending.
	 */
	public static final String SQL_SELECT_TRAITS_FROM_ID =
			"SELECT tr.bonusText, u.displayName, tt.bonus, t.typeName FROM dgmTypeTraits tt "+
			"LEFT JOIN dgmTraits tr on tr.traitID = tt.traitID "+
			"LEFT JOIN invTypes t on t.typeID = tt.parentTypeID " +
			"LEFT JOIN eveUnits u on u.unitID = tr.unitID " +
			"WHERE tt.typeID = ? ORDER BY t.typeName DESC";

	/**
	 * The first parameter is a skill type ID matched against attributes 182, 183, 184, 1285, 1289
	 * and 1290, cast to INT. The t2 join pairs each of these with its partner attribute on the
	 * same type, such as 182 with 277, and the second parameter must equal the partner's value.
	 * Inner joins drop types lacking a group or category. Column order matches
	 * cursorToTypeRequiredFor.
	 */
	public static final String SQL_SKILL_REQUIRED_FOR =
			"SELECT it.typeID, it.typeName, c.categoryID, ca.categoryName  FROM dgmTypeAttributes t  join dgmAttributeTypes at on t.attributeID = at.attributeID  join invTypes it on t.typeID = it.typeID  join dgmTypeAttributes t2 on t2.typeID = t.typeID and    ((at.attributeID = 182 AND t2.attributeID = 277) OR    (at.attributeID = 183 AND t2.attributeID = 278) OR    (at.attributeID = 184 AND t2.attributeID = 279) OR    (at.attributeID = 1285 AND t2.attributeID = 1286) OR    (at.attributeID = 1289 AND t2.attributeID = 1287) OR    (at.attributeID = 1290 AND t2.attributeID = 1288))  join invGroups c on c.groupID = it.groupID  join invCategories ca on c.categoryID = ca.categoryID  left outer join invMetaTypes mt on it.typeID = mt.typeID  where cast(coalesce(t.valueFloat, t.valueInt) as INT) = ? and t.attributeID in (182,183,184,1285,1289,1290)  AND cast(coalesce(t2.valueFloat, t2.valueInt) as INT) = ? AND it.published = 1 ORDER BY ca.categoryName, mt.metaGroupID, it.typeName";

	public static String TABLE_TYPES = "invTypes";
	public static String META_TYPES = "invMetaTypes";
	
	public static String CLM_TYPE_ID = "typeID";
	public static String CLM_NAME = "typeName";
	public static String CLM_DESCRIPTION = "description";
	public static String CLM_MASS = "mass";
	public static String CLM_VOLUME = "volume";
	public static String CLM_CAPACITY = "capacity";
	public static String CLM_PORTION_SIZE = "portionSize";
	public static String CLM_BASE_PRICE = "basePrice";
	public static String CLM_MARKET_GROUP_ID = "marketGroupID";
	
	/**
	 * Binds one market group ID; SQLite sorts a null metaGroupID first, so types without a meta
	 * group lead the list.
	 */
	public static String SQL_SELECT_LIST = 
			"SELECT " +
			"t.typeID, " + 
			"t.typeName, " +
			"mt.metaGroupID, " +
			"g.groupName, " + 
			"t.marketGroupID, " +
			"g.groupID, " +
			"g.categoryID, " +
			"te.effectID " +
			"FROM invTypes t " +
			"LEFT JOIN invMetaTypes mt on t.typeID = mt.typeID " + 
			"LEFT JOIN invGroups g on g.groupID = t.groupID " +
			"LEFT JOIN dgmTypeEffects te on (te.typeID = t.typeID AND (effectID = 11 OR effectID = 12 OR effectID = 13 OR effectID = 2663 OR effectID = 3772)) " +
			"WHERE t.published = 1 AND t.marketGroupID IS NOT NULL AND t.marketGroupID = ? ORDER BY mt.metaGroupID, typeName";
	
	/**
	 * Group 1306 bypasses the published and market group test, so when the bound ID is 1306 every
	 * type in that group is listed.
	 */
	public static String SQL_SELECT_LIST_FROM_GROUP = 
			"SELECT " +
			"t.typeID, " + 
			"t.typeName, " +
			"mt.metaGroupID, " +
			"g.groupName, " + 
			"t.marketGroupID, " +
			"g.groupID, " +
			"g.categoryID, " +
			"te.effectID " +
			"FROM invTypes t " +
			"LEFT JOIN invMetaTypes mt on t.typeID = mt.typeID " +  
			"LEFT JOIN invGroups g on g.groupID = t.groupID " +
			"LEFT JOIN dgmTypeEffects te on (te.typeID = t.typeID AND (effectID = 11 OR effectID = 12 OR effectID = 13 OR effectID = 2663 OR effectID = 3772)) " +
			"WHERE ((t.published = 1 AND t.marketGroupID IS NOT NULL) OR g.groupID=1306) AND g.groupID = ? ORDER BY mt.metaGroupID, typeName";

	/**
	 * Binds the group ID, then the charge size; unlike SQL_SELECT_LIST_FROM_GROUP it has no group
	 * 1306 exception.
	 */
	public static String SQL_SELECT_LIST_FROM_GROUP_RESTRICT_CHARGE_SIZE = 
			"SELECT " +
			"t.typeID, " + 
			"t.typeName, " +
			"mt.metaGroupID, " +
			"g.groupName, " + 
			"t.marketGroupID, " +
			"g.groupID, " +
			"g.categoryID, " +
			"te.effectID " +
			"FROM invTypes t " +
			"LEFT JOIN invMetaTypes mt on t.typeID = mt.typeID " + 
			"LEFT JOIN invGroups g on g.groupID = t.groupID " +
			"LEFT JOIN dgmTypeEffects te on (te.typeID = t.typeID AND (effectID = 11 OR effectID = 12 OR effectID = 13 OR effectID = 2663 OR effectID = 3772)) " +
			"LEFT JOIN dgmTypeAttributes ta on ta.typeID = t.typeID and ta.attributeID = 128 " +// Charge Size
			"WHERE t.published = 1 AND t.marketGroupID IS NOT NULL AND g.groupID = ? AND cast(coalesce(ta.valueFloat, ta.valueInt) as INT) = ? ORDER BY mt.metaGroupID, typeName";
	
	/**
	 * Returns fifteen columns, the eight list columns plus description, capacity, volume, mass,
	 * portion size, base price and c.categoryID, so cursorToType reads the detail fields. No
	 * published filter applies.
	 */
	public static String SQL_SELECT_FROM_ID = 
			"SELECT " +
			"t.typeID, " + 
			"t.typeName, " +
			"mt.metaGroupID, " +
			"g.groupName, " + 
			"t.marketGroupID, " +
			"g.groupID, " +
			"g.categoryID, " +
			"te.effectID, " +
			"t.description, " +
			"t.capacity, " +
			"t.volume, " +
			"t.mass, " +
			"t.portionSize, " +
			"t.basePrice, " +
			"c.categoryID " +
			"FROM invTypes t " +
			"LEFT JOIN invMetaTypes mt on t.typeID = mt.typeID " +  
			"LEFT JOIN invGroups g on g.groupID = t.groupID " +
			"LEFT JOIN invCategories c on c.categoryID = g.categoryID " + 
			"LEFT JOIN dgmTypeEffects te on (te.typeID = t.typeID AND (effectID = 11 OR effectID = 12 OR effectID = 13 OR effectID = 2663 OR effectID = 3772)) " +
			"WHERE t.typeID = ?";
	
	/**
	 * Same fifteen columns as SQL_SELECT_FROM_ID, matched by a LIKE pattern, so it can return
	 * several types, or several rows for one type.
	 */
	public static String SQL_SELECT_FROM_NAME = 
			"SELECT " +
			"t.typeID, " + 
			"t.typeName, " +
			"mt.metaGroupID, " +
			"g.groupName, " + 
			"t.marketGroupID, " +
			"g.groupID, " +
			"g.categoryID, " +
			"te.effectID, " +
			"t.description, " +
			"t.capacity, " +
			"t.volume, " +
			"t.mass, " +
			"t.portionSize, " +
			"t.basePrice, " +
			"c.categoryID " +
			"FROM invTypes t " +
			"LEFT JOIN invMetaTypes mt on t.typeID = mt.typeID " + 
			"LEFT JOIN invGroups g on g.groupID = t.groupID " +
			"LEFT JOIN invCategories c on c.categoryID = g.categoryID " + 
			"LEFT JOIN dgmTypeEffects te on (te.typeID = t.typeID AND (effectID = 11 OR effectID = 12 OR effectID = 13 OR effectID = 2663 OR effectID = 3772)) " +
			"WHERE t.typeName like ?";

	
	/**
	 * Column 6, g.categoryID, is read before any setter because it decides at construction whether
	 * the object is a TypeModule.
	 */
	public static Type cursorToType(Cursor cursor) {
		Type t;
		
		int categoryID = cursor.getInt(6);
		
		if (categoryID == 7) { // Category ID 7 = modules 
			t = new TypeModule(cursor.getInt(0), cursor.getString(1));
		} else {
			t = new Type(cursor.getInt(0), cursor.getString(1));
		}
		
		// meta type
		if (!cursor.isNull(2)) {
			// A null meta group skips the setter instead of storing a value read from a null
			// column.
			t.setMetaGroupID(cursor.getInt(2));
		}
		
		t.setGroupName(cursor.getString(3));
		t.setMarketGroupID(cursor.getInt(4));
		t.setGroupID(cursor.getInt(5));
		t.setCategoryID(cursor.getInt(6));
		t.setSlottype(toSlotType(cursor.getInt(7)));
		
		int c = cursor.getColumnCount();
		// List queries return 8 columns and detail queries 15, so a count of 9 or more is taken as
		// a detail row and columns 8 to 14 are read.
		if (c >= 9) {
			t.setDescription(cursor.getString(8));
			t.setCapacity(cursor.getFloat(9));
			t.setVolume(cursor.getFloat(10));
			t.setMass(cursor.getDouble(11));
			t.setPortionSize(cursor.getInt(12));
			t.setBasePrice(cursor.getDouble(13));
			// This replaces the category set from column 6 with invCategories' column, which is
			// equal whenever the join found a category row.
			t.setCategoryID(cursor.getInt(14));
		}
		
		return t;
	}

	/**
	 * Reads the four columns of SQL_SKILL_REQUIRED_FOR, with both IDs read as long.
	 */
	public static TypeRequiredFor cursorToTypeRequiredFor(Cursor cursor) {
		TypeRequiredFor t = new TypeRequiredFor();
		
		t.setTypeId(cursor.getLong(0));
		t.setTypeName(cursor.getString(1));
		t.setCategoryId(cursor.getLong(2));
		t.setCategoryName(cursor.getString(3));
		
		return t;
	}


	public static Trait cursorToTrait(Cursor cursor) {
		Trait t = new Trait(
				cursor.getString(0),
				cursor.getString(1),
				cursor.getDouble(2),
				cursor.getString(3));
		
		return t;
	}

}
