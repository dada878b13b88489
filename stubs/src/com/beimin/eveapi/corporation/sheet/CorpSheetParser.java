// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for the public
// /corp/CorporationSheet of a corporation id and hands back the old-layout response.
package com.beimin.eveapi.corporation.sheet;

import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;

public class CorpSheetParser {
	public static CorpSheetParser getInstance() {
		SettingConnector.install();
		return new CorpSheetParser();
	}

	public CorpSheetResponse getResponse(long corporationID) throws ApiException {
		return Copy.fields(new com.beimin.eveapi.parser.corporation.CorpSheetParser().getResponse(corporationID), new CorpSheetResponse());
	}
}
