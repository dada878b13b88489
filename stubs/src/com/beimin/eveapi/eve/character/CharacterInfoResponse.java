// Stand-in for the old-layout eveapi class of this name: the answer of /eve/CharacterInfo, as
// eveapi 5.2.0's response.eve.CharacterInfoResponse.
package com.beimin.eveapi.eve.character;

public class CharacterInfoResponse extends com.beimin.eveapi.response.eve.CharacterInfoResponse {
}
