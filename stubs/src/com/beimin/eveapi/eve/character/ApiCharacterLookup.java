// Stand-in for the old-layout eveapi class of this name: one id and its name, as eveapi 5.2.0's
// model.eve.CharacterLookup.
package com.beimin.eveapi.eve.character;

import com.beimin.eveapi.model.eve.CharacterLookup;

public class ApiCharacterLookup extends CharacterLookup {
}
