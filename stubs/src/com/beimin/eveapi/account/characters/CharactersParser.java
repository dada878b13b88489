// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for
// /account/Characters and hands back the old-layout response.
package com.beimin.eveapi.account.characters;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.account.Character;

public class CharactersParser {
	public static CharactersParser getInstance() {
		SettingConnector.install();
		return new CharactersParser();
	}

	public CharactersResponse getResponse(ApiAuthorization auth) throws ApiException {
		com.beimin.eveapi.response.account.CharactersResponse from = new com.beimin.eveapi.parser.account.CharactersParser().getResponse(auth);
		CharactersResponse response = Copy.header(from, new CharactersResponse());
		for (Character c : from.getAll()) {
			response.add(Copy.fields(c, new EveCharacter()));
		}
		return response;
	}
}
