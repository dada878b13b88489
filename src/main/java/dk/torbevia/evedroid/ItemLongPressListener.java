/*
 * Callback from ItemListFragment for long-pressed Module or Type rows.
 */
package dk.torbevia.evedroid;

import dk.torbevia.evedroid.evemodel.Item;

public interface ItemLongPressListener
{
	public void itemLongPressed(Item item);
}
