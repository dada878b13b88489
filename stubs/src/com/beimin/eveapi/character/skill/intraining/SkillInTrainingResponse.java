// Stand-in for the old-layout eveapi class of this name: the answer of /char/SkillInTraining,
// as eveapi 5.2.0's response.pilot.SkillInTrainingResponse.
package com.beimin.eveapi.character.skill.intraining;

public class SkillInTrainingResponse extends com.beimin.eveapi.response.pilot.SkillInTrainingResponse {
}
