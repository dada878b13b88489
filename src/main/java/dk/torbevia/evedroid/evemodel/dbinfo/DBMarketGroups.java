/*
 * Holds SQL text and column names for market groups and groups, plus readers that turn cursor rows
 * into MarketGroup and Group objects. Each reader reads columns by position, so it only fits a
 * query whose select list has that exact order.
 */
package dk.torbevia.evedroid.evemodel.dbinfo;

import android.database.Cursor;

import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.MarketGroup;

public class DBMarketGroups {


	/**
	 * Reads the five columns in SELECT_WITHOUT_DESCRIPTION order; a null parent becomes -1, and
	 * hasTypes is true only when the stored value is exactly 1.
	 */
	public static MarketGroup cursorToMarketGroup(Cursor cursor) {
		return new MarketGroup(
				cursor.getInt(0), 
				cursor.isNull(1) ? -1 : cursor.getInt(1), 
				cursor.getString(2), 
				cursor.getInt(3), 
				cursor.getInt(4) == 1);
	}

	/**
	 * The IS NOT NULL test on t.marketGroupID also drops groups that have no types, and DISTINCT
	 * folds types sharing a market group into one row.
	 */
	public static final String MARKET_GROUP_IDS_FROM_GROUP_IDS = 
		"SELECT distinct t.marketGroupID FROM invGroups g LEFT JOIN invTypes t on g.groupID = t.groupID where g.groupID in ? AND t.marketGroupID is not null";

	public static String TABLE_MARKET_GROUPS = "invMarketGroups";

	public static String CLM_MARKET_GROUP_ID = "marketGroupID";
	public static String CLM_PARENT_GROUP_ID = "parentGroupID";
	public static String CLM_MARKET_GROUP_NAME = "marketGroupName";
	public static String CLM_DESCRIPTION = "description";
	public static String CLM_ICON_ID = "iconID";
	public static String CLM_HAS_TYPES = "hasTypes";

	public static String[] SELECT_WITHOUT_DESCRIPTION = new String[]{
			CLM_MARKET_GROUP_ID, CLM_PARENT_GROUP_ID, CLM_MARKET_GROUP_NAME, CLM_ICON_ID, CLM_HAS_TYPES};

	public static String WHERE_PARENT_NULL = CLM_PARENT_GROUP_ID + " is null";
	public static String WHERE_PARENT_EQUALS = CLM_PARENT_GROUP_ID + " = ?";

	public static String ORDER_BY_NAME = CLM_MARKET_GROUP_NAME;




	public static final String WHERE_ID_IN = CLM_MARKET_GROUP_ID + " in ?";

	public static final String SELECT_GROUPS = "SELECT groupID, groupName, iconID FROM invGroups g where g.groupID in ?";

	public static Group cursorToGroup(Cursor cursor) {
		Group group = new Group(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
		return group;
	}

}
