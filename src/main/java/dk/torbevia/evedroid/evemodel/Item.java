/*
 * Common contract for listed entries: id, name, icon, kind and image.
 */
package dk.torbevia.evedroid.evemodel;

public interface Item {
	int getId();
	String getName();
	int getIconId();
	boolean hasTypes();
	ItemType getType();
	String getImageUrl();
}
