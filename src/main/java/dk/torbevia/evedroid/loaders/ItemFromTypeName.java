/*
 * Searches types by name for a charge size and keeps only those that fit the requested kind of
 * item. For most kinds an item passes when its market group id is found in the fixed sorted list
 * for that kind. For Charge, and for EquipMod when a group id list is given, it passes when its
 * group id is in that list instead. For EquipMod searched without a list, subsystem subgroups
 * named for the other three races are dropped when mTypeId equals one of four ship type constants.
 * The filtered list is cached in mItems and redelivered by onStartLoading.
 */
package dk.torbevia.evedroid.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.Repository;
import dk.torbevia.evedroid.evemodel.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ItemFromTypeName extends AsyncTaskLoader<List<Item>> {

	/**
	 * Chooses the filter branch in loadInBackground; Charge has no market group list and relies on
	 * the group id list alone.
	 */
	public enum SearchItemType {
		EquipMod, Ship, Drone, Charge, Implant, Booster
	}

	// Sorted market group ids, searched with Collections.binarySearch
	private static final List<Integer> mMarketGroupsEquipMod = Arrays.asList(9,
			10, 14, 52, 86, 87, 88, 126, 128, 131, 132, 133, 134, 135, 140,
			141, 143, 380, 381, 382, 383, 535, 537, 538, 540, 541, 542, 550,
			551, 552, 553, 554, 555, 556, 557, 558, 559, 560, 561, 562, 563,
			564, 565, 566, 567, 568, 569, 570, 572, 573, 574, 575, 576, 577,
			578, 579, 600, 601, 602, 603, 604, 605, 606, 608, 609, 610, 611,
			612, 613, 615, 639, 640, 641, 642, 643, 644, 645, 646, 647, 648,
			655, 656, 657, 658, 659, 660, 661, 662, 663, 664, 665, 666, 667,
			668, 669, 670, 671, 672, 673, 675, 676, 677, 678, 679, 680, 681,
			683, 685, 686, 687, 688, 689, 690, 691, 692, 693, 694, 695, 696,
			697, 698, 699, 700, 701, 702, 703, 704, 705, 706, 707, 708, 711,
			712, 713, 714, 715, 716, 717, 718, 719, 720, 721, 722, 723, 724,
			725, 726, 727, 728, 729, 757, 771, 772, 773, 774, 775, 776, 777,
			778, 779, 801, 872, 910, 912, 935, 938, 956, 957, 958, 960, 961,
			962, 963, 964, 965, 967, 974, 979, 1014, 1018, 1037, 1038, 1039,
			1040, 1049, 1050, 1051, 1052, 1053, 1054, 1055, 1056, 1057, 1058,
			1059, 1060, 1061, 1062, 1063, 1085, 1086, 1087, 1088, 1111, 1112,
			1122, 1123, 1124, 1125, 1126, 1127, 1128, 1129, 1130, 1131, 1132,
			1133, 1134, 1135, 1136, 1137, 1195, 1196, 1197, 1206, 1207, 1208,
			1210, 1211, 1212, 1213, 1214, 1215, 1219, 1220, 1221, 1222, 1223,
			1224, 1225, 1226, 1227, 1228, 1229, 1230, 1231, 1232, 1233, 1234,
			1235, 1236, 1237, 1238, 1239, 1416, 1426, 1610, 1611, 1625, 1626,
			1627, 1628, 1629, 1630, 1633, 1634, 1635, 1636, 1637, 1638, 1639,
			1640, 1641, 1642, 1650, 1665, 1666, 1667, 1668, 1669, 1670, 1672,
			1673, 1674, 1675, 1676, 1678, 1679, 1680, 1681, 1682, 1683, 1684,
			1685, 1686, 1687, 1688, 1689, 1690, 1691, 1692, 1693, 1694, 1695,
			1696, 1708, 1709, 1713, 1715, 1717, 1718, 1730, 1731, 1732, 1733,
			1734, 1735, 1736, 1737, 1739, 1740, 1779, 1780, 1781, 1782, 1783,
			1784, 1785, 1786, 1787, 1788, 1789, 1790, 1791, 1792, 1793, 1827,
			1931, 1935, 1936, 1937, 1941, 2018, 2032, 2033, 2135, 2151);

	/**
	 * Like the other id lists, this must stay in ascending order, because binarySearch on
	 * unordered data can miss ids that are present.
	 */
	private static final List<Integer> mMarketGroupsShips = Arrays.asList(5, 6,
			7, 8, 61, 64, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
			85, 391, 393, 394, 395, 396, 399, 400, 401, 402, 403, 420, 421,
			422, 423, 424, 432, 433, 434, 435, 436, 437, 438, 439, 440, 441,
			448, 449, 450, 451, 452, 464, 465, 466, 467, 468, 469, 470, 471,
			472, 473, 494, 629, 630, 631, 632, 633, 761, 762, 763, 764, 765,
			766, 767, 768, 769, 770, 812, 813, 814, 815, 816, 817, 818, 819,
			820, 821, 822, 823, 824, 825, 826, 827, 828, 829, 830, 831, 832,
			833, 834, 835, 836, 874, 1047, 1048, 1065, 1066, 1067, 1068, 1069,
			1070, 1071, 1072, 1073, 1074, 1075, 1076, 1077, 1078, 1079, 1080,
			1081, 1082, 1083, 1084, 1089, 1090, 1091, 1092, 1093, 1138, 1139,
			1140, 1141, 1142, 1361, 1362, 1364, 1365, 1366, 1367, 1368, 1369,
			1370, 1371, 1372, 1373, 1374, 1375, 1376, 1377, 1378, 1379, 1380,
			1381, 1382, 1384, 1385, 1390, 1392, 1612, 1614, 1616, 1618, 1619,
			1620, 1621, 1623, 1624, 1631, 1698, 1699, 1703, 1704, 1815, 1816,
			1817, 1818, 1819, 1837, 1838, 1924, 1932, 1950, 1951, 1952, 1953,
			2021, 2034, 2115, 2125, 2126, 2131, 2132, 2133, 2146, 2147, 2148,
			2149, 2150);

	private static final List<Integer> mMarketGroupsDrones = Arrays.asList(
			157, 158, 159, 837, 838, 839, 840, 841, 842, 843, 911, 1310, 1646);

	private static final List<Integer> mMarketGroupsImplants = Arrays.asList(4,
			531, 532, 618, 619, 620, 621, 622, 1469, 1470, 1471, 1472, 1473,
			1474, 1475, 1476, 1477, 1478, 1479, 1480, 1481, 1482, 1483, 1484,
			1485, 1486, 1489, 1490, 1491, 1492, 1493, 1494, 1495, 1496, 1497,
			1498, 1499, 1500, 1501, 1502, 1504, 1505, 1506, 1507, 1508, 1509,
			1512, 1513, 1514, 1515, 1516, 1517, 1518, 1761, 1762, 1763, 1764,
			1765, 1766, 1767, 1768, 1769, 1770, 1771, 1772, 1773, 1774, 1775,
			1776, 1777);

	/**
	 * A one-element list, so binarySearch here acts as a plain equality test.
	 */
	private static final List<Integer> mMarketGroupsBoosters = Arrays
			.asList(977);

	private List<Item> mItems;
	private Repository mRepo;
	private String mText;

	private SearchItemType mSearchItemType;
	/**
	 * A non-empty array switches EquipMod from the market group list to group id matching; Charge
	 * always uses it.
	 */
	private int[] mGroupIdList;
	/**
	 * Used only to pick which subsystem subgroups to remove.
	 */
	private int mTypeId;
	private int mChargeSize;

	public ItemFromTypeName(Context context, String text,
			SearchItemType type, int[] groupIdList, int typeIdForSearchFilter,
			int chargeSize, Repository repo) {
		super(context);
		mRepo = repo;
		mText = text;
		mSearchItemType = type;
		mGroupIdList = groupIdList;
		mTypeId = typeIdForSearchFilter;
		mChargeSize = chargeSize;
	}

	@Override
	public List<Item> loadInBackground() {
		// Every filter branch casts each item to Type, so the repository must return only Type
		// objects here.
		List<Item> items = mRepo.getTypesFromName(mText, mChargeSize);
		List<Item> newItems = new ArrayList<Item>();

		for (int i = 0; i < items.size(); i++) {
			// -1 means rejected; binarySearch yields a non-negative index only when the id is
			// present, and the group id loop sets 1 as a found marker.
			int index = -1;

			if (mSearchItemType == SearchItemType.EquipMod
					&& (mGroupIdList == null || mGroupIdList.length <= 0)) {

				// A fresh copy is made for each item, so removals never touch the shared static
				// list; removeAll keeps the remaining ids in ascending order, which binarySearch
				// needs.
				List<Integer> filteredList = new ArrayList<Integer>(
						mMarketGroupsEquipMod);

				// Keep only the subsystems matching the ship's race
				if (mTypeId == Constants.TENGU_TYPE_ID) {
					filteredList
							.removeAll(Constants.GALLENTE_SUBSYSTEMS_SUBGROUPS);
					filteredList
							.removeAll(Constants.AMARR_SUBSYSTEMS_SUBGROUPS);
					filteredList
							.removeAll(Constants.MINMATAR_SUBSYSTEMS_SUBGROUPS);
				}

				if (mTypeId == Constants.LEGION_TYPE_ID) {
					filteredList
							.removeAll(Constants.CALDARI_SUBSYSTEMS_SUBGROUPS);
					filteredList
							.removeAll(Constants.GALLENTE_SUBSYSTEMS_SUBGROUPS);
					filteredList
							.removeAll(Constants.MINMATAR_SUBSYSTEMS_SUBGROUPS);
				}

				if (mTypeId == Constants.LOKI_TYPE_ID) {
					filteredList
							.removeAll(Constants.CALDARI_SUBSYSTEMS_SUBGROUPS);
					filteredList
							.removeAll(Constants.GALLENTE_SUBSYSTEMS_SUBGROUPS);
					filteredList
							.removeAll(Constants.AMARR_SUBSYSTEMS_SUBGROUPS);
				}

				if (mTypeId == Constants.PROTEUS_TYPE_ID) {
					filteredList
							.removeAll(Constants.CALDARI_SUBSYSTEMS_SUBGROUPS);
					filteredList
							.removeAll(Constants.AMARR_SUBSYSTEMS_SUBGROUPS);
					filteredList
							.removeAll(Constants.MINMATAR_SUBSYSTEMS_SUBGROUPS);
				}

				// Example: with mTypeId equal to TENGU_TYPE_ID, an item whose market group is in
				// GALLENTE_SUBSYSTEMS_SUBGROUPS is no longer found and is dropped, while one in
				// the Caldari subgroups is kept if the list holds it.
				index = Collections.binarySearch(filteredList,
						((Type) items.get(i)).getMarketGroupID());
			} else if (mSearchItemType == SearchItemType.Ship) {
				index = Collections.binarySearch(mMarketGroupsShips,
						((Type) items.get(i)).getMarketGroupID());
			} else if (mSearchItemType == SearchItemType.Drone) {
				index = Collections.binarySearch(mMarketGroupsDrones,
						((Type) items.get(i)).getMarketGroupID());
			} else if (mSearchItemType == SearchItemType.Implant) {
				index = Collections.binarySearch(mMarketGroupsImplants,
						((Type) items.get(i)).getMarketGroupID());
			} else if (mSearchItemType == SearchItemType.Booster) {
				index = Collections.binarySearch(mMarketGroupsBoosters,
						((Type) items.get(i)).getMarketGroupID());
			} else if ((mSearchItemType == SearchItemType.Charge || (mSearchItemType == SearchItemType.EquipMod && mGroupIdList != null && mGroupIdList.length > 0))
					&& mGroupIdList != null) {
				// Linear scan, since the caller's array need not be sorted; any one matching group
				// id accepts the item.
				for (int id = 0; id < mGroupIdList.length; id++) {
					if (((Type) items.get(i)).getGroupID() == mGroupIdList[id]) {
						index = 1;
						break;
					}
				}
			}

			if (index > -1) {
				newItems.add(items.get(i));
			}
		}

		return newItems;
	}

	/**
	 * Caches the filtered list so onStartLoading can redeliver it without searching again.
	 */
	@Override
	public void deliverResult(List<Item> data) {
		mItems = data;
		super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (mItems != null) {
			deliverResult(mItems);
		} else {
			forceLoad();
		}
	}
}
