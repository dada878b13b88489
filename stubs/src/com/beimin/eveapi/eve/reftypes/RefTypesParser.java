// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for /eve/RefTypes
// and hands back the old-layout response.
package com.beimin.eveapi.eve.reftypes;

import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.eve.RefType;

public class RefTypesParser {
	public static RefTypesParser getInstance() {
		SettingConnector.install();
		return new RefTypesParser();
	}

	public RefTypesResponse getResponse() throws ApiException {
		com.beimin.eveapi.response.eve.RefTypesResponse from = new com.beimin.eveapi.parser.eve.RefTypesParser().getResponse();
		RefTypesResponse response = Copy.header(from, new RefTypesResponse());
		for (RefType t : from.getAll()) {
			response.add(Copy.fields(t, new ApiRefType()));
		}
		return response;
	}
}
