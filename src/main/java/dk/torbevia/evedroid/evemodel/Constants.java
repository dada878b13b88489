package dk.torbevia.evedroid.evemodel;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the app's display colors and fixed EVE category, market group, group and type IDs.
 * Color.rgb gives fully opaque colors. The lists come from Arrays.asList, so they have a fixed
 * size: add or remove throws UnsupportedOperationException. set() still works, though, and would
 * change the shared constant for every caller. Each subsystem list holds five group IDs, one list
 * per race market group.
 */
public class Constants {
	
	/**
	 * The red color
	 */
	public static final int COLOR_RED = Color.rgb(224, 74, 0);
	
	/**
	 * The green color
	 */
	public static final int COLOR_GREEN = Color.rgb(95, 186, 20);
	
	/**
	 * The blue color
	 */
    public static final int COLOR_BLUE = Color.rgb(51, 173, 252);
	
	/**
	 * The category for skills in EVE
	 */
	public static final int CATEGORY_ID_SKILL = 16;
	
	/**
	 * The category for charges in EVE
	 */
	public static final int CATEGORY_ID_CHARGE = 8;
	
	/**
	 * The category for drones in EVE
	 */
	public static final int CATEGORY_ID_DRONE = 18;
	
	/**
	 * The market ID for subsystems in EVE
	 */
    public static final int SUBSYSTEMS_MARKET_GROUP_ID = 1112;
    
    /**
	 * The market ID for Caldari subsystems in EVE
	 */
    public static final int CALDARI_SUBSYSTEMS_MARKET_GROUP_ID = 1625;
    
    /**
     * The market ID for Gallente subsystems in EVE
     */
    public static final int GALLENTE_SUBSYSTEMS_MARKET_GROUP_ID = 1627;
    
    /**
     * The market ID for Amarr subsystems in EVE
     */
    public static final int AMARR_SUBSYSTEMS_MARKET_GROUP_ID = 1610;
    
    /**
     * The market ID for Minmatar subsystems in EVE
     */
    public static final int MINMATAR_SUBSYSTEMS_MARKET_GROUP_ID = 1626;
    
    /**
     * The group IDs for Caldari subsystems in EVE
     */
    public static final List<Integer> CALDARI_SUBSYSTEMS_SUBGROUPS = Arrays.asList(1123, 1127, 1131, 1135, 1630);
    
    /**
     * The group IDs for Gallente subsystems in EVE
     */
    public static final List<Integer> GALLENTE_SUBSYSTEMS_SUBGROUPS = Arrays.asList(1124, 1129, 1132, 1136, 1628);
    
    /**
     * The group IDs for Amarr subsystems in EVE
     */
    public static final List<Integer> AMARR_SUBSYSTEMS_SUBGROUPS = Arrays.asList(1122, 1126, 1130, 1134, 1611);
    
    /**
     * The group IDs for Minmatar subsystems in EVE
     */
    public static final List<Integer> MINMATAR_SUBSYSTEMS_SUBGROUPS = Arrays.asList(1125, 1128, 1133, 1137, 1629);
    
    /**
     * The group ids of the rigs
     */
    public static final List<Integer> RIG_GROUP_IDS = Arrays.asList(773, 774, 775, 776, 777, 778, 779, 781, 782, 786, 787, 896, 904, 1232, 1233, 1234);

	/**
	 * The type ID for the tech III ship Tengu 
	 */
	public static final int TENGU_TYPE_ID = 29984;
    
    /**
	 * The type ID for the tech III ship Legion 
	 */
	public static final int LEGION_TYPE_ID = 29986;
    
    /**
	 * The type ID for the tech III ship Proteus 
	 */
	public static final int PROTEUS_TYPE_ID = 29988;
 
    /**
	 * The type ID for the tech III ship Loki 
	 */
	public static final int LOKI_TYPE_ID = 29990;
}
