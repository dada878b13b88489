// Stand-in for the old-layout eveapi class of this name: one character on a key, as eveapi
// 5.2.0's model.account.Character.
package com.beimin.eveapi.account.characters;

import com.beimin.eveapi.model.account.Character;

public class EveCharacter extends Character {
}
