// Stand-in for the old-layout eveapi class of this name: the answer of /char/MarketOrders.
package com.beimin.eveapi.shared.marketorders;

import com.beimin.eveapi.response.ApiListResponse;

public class MarketOrdersResponse extends ApiListResponse<ApiMarketOrder> {
}
