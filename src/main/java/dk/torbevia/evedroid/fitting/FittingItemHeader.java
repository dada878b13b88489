package dk.torbevia.evedroid.fitting;

import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

/**
 * Used as an adapter item to make a fitting item header.
 *
 */
public class FittingItemHeader extends Fitting {
    /**
     * Only the category is set; the header row shows it.
     */
    public FittingItemHeader(String category){
        setCategory(category);
    }
}
