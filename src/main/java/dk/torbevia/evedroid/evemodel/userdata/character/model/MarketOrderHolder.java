/*
 * Splits market orders into buy and sell lists as they are added; both lists start empty, and the
 * getters return them live.
 */
package dk.torbevia.evedroid.evemodel.userdata.character.model;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderHolder {
	private List<MarketOrderItemHolder> mBuyOrders;
	private List<MarketOrderItemHolder> mSellOrders;
	public MarketOrderHolder()
	{
		mBuyOrders = new ArrayList<MarketOrderItemHolder>();
		mSellOrders = new ArrayList<MarketOrderItemHolder>();
	}
	public List<MarketOrderItemHolder> getBuyOrders() {
		return mBuyOrders;
	}
	public List<MarketOrderItemHolder> getSellOrders() {
		return mSellOrders;
	}
	public void addOrder(MarketOrderItemHolder order)
	{
		// Only a bid of exactly 1 is a buy order; any other value, e.g. 0, goes to sell orders.
		if (order.getOrder().getBid() == 1) // 1 for isbuy order
			mBuyOrders.add(order);
		else
			mSellOrders.add(order);
	}
}
