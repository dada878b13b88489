// Stand-in for the old-layout eveapi class of this name: one trained skill of a character
// sheet, as eveapi 5.2.0's model.pilot.Skill.
package com.beimin.eveapi.character.sheet;

import com.beimin.eveapi.model.pilot.Skill;

public class ApiSkill extends Skill {
}
