// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for
// /eve/CharacterInfo with a key (ship, location, security status) and hands back the old-layout
// response.
package com.beimin.eveapi.eve.character;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;

public class CharacterInfoParser {
	public static CharacterInfoParser getInstance() {
		SettingConnector.install();
		return new CharacterInfoParser();
	}

	public CharacterInfoResponse getResponse(ApiAuthorization auth) throws ApiException {
		return Copy.fields(new com.beimin.eveapi.parser.eve.CharacterInfoParser().getResponse(auth), new CharacterInfoResponse());
	}
}
