// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for
// /char/MailingLists and hands back the old-layout response.
package com.beimin.eveapi.character.mail.lists;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.model.pilot.MailingList;

public class MailingListsParser {
	public static MailingListsParser getInstance() {
		SettingConnector.install();
		return new MailingListsParser();
	}

	public MailingListsResponse getResponse(ApiAuthorization auth) throws ApiException {
		com.beimin.eveapi.response.pilot.MailingListsResponse from = new com.beimin.eveapi.parser.pilot.MailingListsParser().getResponse(auth);
		MailingListsResponse response = Copy.header(from, new MailingListsResponse());
		for (MailingList l : from.getAll()) {
			response.add(Copy.fields(l, new ApiMailingList()));
		}
		return response;
	}
}
