// Stand-in for the old-layout eveapi class of this name: the answer of /eve/CharacterName.
package com.beimin.eveapi.eve.character;

import com.beimin.eveapi.response.ApiListResponse;

public class CharacterLookupResponse extends ApiListResponse<ApiCharacterLookup> {
}
