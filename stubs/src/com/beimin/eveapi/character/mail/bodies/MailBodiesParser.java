// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for /char/MailBodies
// of the given message ids and hands back the old-layout response.
package com.beimin.eveapi.character.mail.bodies;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.pilot.MailBody;

public class MailBodiesParser {
	public static MailBodiesParser getInstance() {
		SettingConnector.install();
		return new MailBodiesParser();
	}

	public MailBodiesResponse getResponse(ApiAuthorization auth, long... ids) throws ApiException {
		com.beimin.eveapi.response.pilot.MailBodiesResponse from = new com.beimin.eveapi.parser.pilot.MailBodiesParser().getResponse(auth, ids);
		MailBodiesResponse response = Copy.header(from, new MailBodiesResponse());
		for (MailBody b : from.getAll()) {
			response.add(Copy.fields(b, new ApiMailBody()));
		}
		return response;
	}
}
