/*
 * Wraps one API market order as an Item of type MarketOrder, adding a display name and a station
 * name that the caller sets separately. The id and the image url both come from the order's type
 * id, so setOrder must be called before getId or getImageUrl.
 */
package dk.torbevia.evedroid.evemodel.userdata.character.model;

import com.beimin.eveapi.shared.marketorders.ApiMarketOrder;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Urls;

public class MarketOrderItemHolder implements Item {
	private ApiMarketOrder mOrder;
	
	private String mName;
	private String stationName;
	
	public ApiMarketOrder getOrder() {
		return mOrder;
	}

	public void setOrder(ApiMarketOrder order) {
		mOrder = order;
	}

	public MarketOrderItemHolder()
	{
	}
	@Override
	public int getId() {
		return mOrder.getTypeID();
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public ItemType getType() {
		return ItemType.MarketOrder;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	@Override
	public String getImageUrl() {
		return Urls.getTypeImageUrl(mOrder.getTypeID());
	}

	@Override
	public boolean hasTypes() {
		return false;
	}

	@Override
	public int getIconId() {
		// Fixed at 0 for every order, just as hasTypes is fixed at false.
		return 0;
	}



	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

}
