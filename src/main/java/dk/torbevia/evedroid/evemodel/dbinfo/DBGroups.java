/*
 * Maps a row of invGroups, selected by a single group ID, into a Group, reading the columns by
 * position in the order SQL_SELECT_FOR_TYPE lists them.
 */
package dk.torbevia.evedroid.evemodel.dbinfo;

import android.database.Cursor;

import dk.torbevia.evedroid.evemodel.Group;

public class DBGroups {

	public static Group cursorToGroup(Cursor cursor) {
		Group group = new Group(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
		return group;
	}

	public static final String SQL_SELECT_FOR_TYPE = 
			"SELECT " +
			"g.groupID, " +
			"g.groupName, " +
			"g.iconID " +
			"FROM " +
			"invGroups g " +
			"WHERE g.groupID = ?";

}
