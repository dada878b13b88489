// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for
// /char/SkillInTraining and hands back the old-layout response.
package com.beimin.eveapi.character.skill.intraining;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;

public class SkillInTrainingParser {
	public static SkillInTrainingParser getInstance() {
		SettingConnector.install();
		return new SkillInTrainingParser();
	}

	public SkillInTrainingResponse getResponse(ApiAuthorization auth) throws ApiException {
		return Copy.fields(new com.beimin.eveapi.parser.pilot.SkillInTrainingParser().getResponse(auth), new SkillInTrainingResponse());
	}
}
