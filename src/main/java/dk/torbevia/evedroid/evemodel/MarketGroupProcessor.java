package dk.torbevia.evedroid.evemodel;

public class MarketGroupProcessor {

    /**
     * Changes the group in place. Call it before getImageUrl so the icon override shows.
     */
    public static void Process(MarketGroup marketGroup)
    {
        /* Market groups below parent group 150 get icon 33 */
        if(marketGroup.getParentGroupId() == 150)
        {
            marketGroup.setIconId(33);
        }
        
    }

}
