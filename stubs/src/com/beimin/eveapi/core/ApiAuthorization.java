// Stand-in for the old-layout eveapi class of this name: the key (and character) a request is
// made for, handed on as is to eveapi 5.2.0, which sends keyID, vCode and characterID.
package com.beimin.eveapi.core;

public class ApiAuthorization extends com.beimin.eveapi.parser.ApiAuthorization {
	private static final long serialVersionUID = 1L;

	public ApiAuthorization(int keyID, String vCode) {
		super(keyID, vCode);
	}

	public ApiAuthorization(int keyID, long characterID, String vCode) {
		super(keyID, characterID, vCode);
	}
}
