/*
 * A list row that is only a section title: an Item of type Header with id 0, no image URL, no
 * types and icon -1.
 */
package dk.torbevia.evedroid;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;

import java.util.Locale;

public class ItemHeader implements Item
{
	private String name;
	
	public ItemHeader(String name)
	{
		this.name = name;
	}
	
	@Override
	public int getId()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		// Uppercased with the device's default locale on every call; a null name throws here.
		return name.toUpperCase(Locale.getDefault());
	}

	@Override
	public ItemType getType()
	{
		return ItemType.Header;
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
