// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for
// /char/MarketOrders and hands back the old-layout response.
package com.beimin.eveapi.character.marketorders;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.shared.MarketOrder;
import com.beimin.eveapi.shared.marketorders.ApiMarketOrder;
import com.beimin.eveapi.shared.marketorders.MarketOrdersResponse;

public class MarketOrdersParser {
	public static MarketOrdersParser getInstance() {
		SettingConnector.install();
		return new MarketOrdersParser();
	}

	public MarketOrdersResponse getResponse(ApiAuthorization auth) throws ApiException {
		com.beimin.eveapi.response.shared.MarketOrdersResponse from = new com.beimin.eveapi.parser.pilot.MarketOrdersParser().getResponse(auth);
		MarketOrdersResponse response = Copy.header(from, new MarketOrdersResponse());
		for (MarketOrder o : from.getAll()) {
			response.add(Copy.fields(o, new ApiMarketOrder()));
		}
		return response;
	}
}
