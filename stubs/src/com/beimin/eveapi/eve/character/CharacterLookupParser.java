// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for the names of
// ids (/eve/CharacterName) and hands back the old-layout response.
package com.beimin.eveapi.eve.character;

import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.eve.CharacterLookup;

public class CharacterLookupParser {
	public static CharacterLookupParser getId2NameInstance() {
		SettingConnector.install();
		return new CharacterLookupParser();
	}

	public CharacterLookupResponse getResponse(long... ids) throws ApiException {
		com.beimin.eveapi.response.eve.CharacterLookupResponse from = com.beimin.eveapi.parser.eve.CharacterLookupParser.getId2NameInstance().getResponse(ids);
		CharacterLookupResponse response = Copy.header(from, new CharacterLookupResponse());
		for (CharacterLookup l : from.getAll()) {
			response.add(Copy.fields(l, new ApiCharacterLookup()));
		}
		return response;
	}
}
