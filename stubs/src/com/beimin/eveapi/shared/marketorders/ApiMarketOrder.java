// Stand-in for the old-layout eveapi class of this name: one market order, as eveapi 5.2.0's
// model.shared.MarketOrder.
package com.beimin.eveapi.shared.marketorders;

import com.beimin.eveapi.model.shared.MarketOrder;

public class ApiMarketOrder extends MarketOrder {
}
