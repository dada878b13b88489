// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for /char/SkillQueue
// and hands back the old-layout response.
package com.beimin.eveapi.character.skill.queue;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.pilot.SkillQueueItem;

public class SkillQueueParser {
	public static SkillQueueParser getInstance() {
		SettingConnector.install();
		return new SkillQueueParser();
	}

	public SkillQueueResponse getResponse(ApiAuthorization auth) throws ApiException {
		com.beimin.eveapi.response.pilot.SkillQueueResponse from = new com.beimin.eveapi.parser.pilot.SkillQueueParser().getResponse(auth);
		SkillQueueResponse response = Copy.header(from, new SkillQueueResponse());
		for (SkillQueueItem item : from.getAll()) {
			response.add(Copy.fields(item, new ApiSkillQueueItem()));
		}
		return response;
	}
}
