/*
 * Callbacks through which item lists report a picked market group, item, fitting or group to their
 * host activity, which decides what to show or do next.
 */
package dk.torbevia.evedroid;

import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

public interface ItemSelectListener {
	public void marketGroupSelected(int id, boolean hasTypes, String title);
	public void itemSelected(Item item);
	public void fittingSelected(Fitting item);
	public void groupSelected(Group item, String title);
}
