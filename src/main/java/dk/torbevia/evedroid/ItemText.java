package dk.torbevia.evedroid;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;

/**
 * A plain text row. The text may hold HTML and is shown as given, not upper-cased.
 */
public class ItemText implements Item
{
	private String text;

	public ItemText(String text)
	{
		this.text = text;
	}

	@Override
	public int getId()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return text;
	}

	@Override
	public ItemType getType()
	{
		return ItemType.Text;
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
