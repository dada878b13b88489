// Stand-in for the old-layout eveapi class of this name: the characters of a key
// (/account/Characters), filled from eveapi 5.2.0's response.
package com.beimin.eveapi.account.characters;

import com.beimin.eveapi.response.ApiListResponse;

public class CharactersResponse extends ApiListResponse<EveCharacter> {
}
