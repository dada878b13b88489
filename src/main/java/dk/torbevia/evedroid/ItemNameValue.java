/*
 * A list row pairing a label with a display value, typed NameValue. Its Item methods give the
 * name, id 0, no image, no types and icon -1; the value is reached only through getValue.
 */
package dk.torbevia.evedroid;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;

public class ItemNameValue implements Item
{
	private String name;
	private String value;

	public ItemNameValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	@Override
	public int getId()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public ItemType getType()
	{
		return ItemType.NameValue;
	}

	@Override
	public String getImageUrl()
	{
		return null;
	}

	@Override
	public boolean hasTypes()
	{
		return false;
	}

	@Override
	public int getIconId()
	{
		return -1;
	}
}
