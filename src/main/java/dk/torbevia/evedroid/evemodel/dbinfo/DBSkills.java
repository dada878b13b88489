/*
 * Turns rows of SQL_SELECT into Skill objects, one per published type of category 16 that carries
 * attribute 275, sorted by group name then type name.
 */
package dk.torbevia.evedroid.evemodel.dbinfo;

import android.database.Cursor;

import dk.torbevia.evedroid.evemodel.Skill;

public class DBSkills {

	public static Skill cursorToSkill(Cursor cursor) {
		Skill skill = new Skill();
		skill.setGroupid(cursor.getInt(0));
		skill.setGroupName(cursor.getString(1));
		skill.setTypeid(cursor.getInt(2));
		skill.setName(cursor.getString(3));
		// The rank is column 4, where coalesce takes valueFloat when it is set and falls back to
		// valueInt otherwise.
		skill.setRank(cursor.getInt(4));
		return skill;
	}

	public static final String SQL_SELECT = 
			"SELECT " +
			"i.groupID, " +
			"i.groupName, " +
			"t.typeID, " +
			"t.typeName, " +
			"coalesce(ta.valueFloat, ta.valueInt) " + 
			"FROM " +
			"invGroups i " +
			"LEFT JOIN invTypes t on i.groupID = t.groupID " +  
			"LEFT JOIN dgmTypeAttributes ta on ta.typeID = t.typeID "+
			"where categoryID = 16 AND t.published = 1 AND ta.attributeID = 275 order by groupName, typeName";


}
