// Stand-in for the old-layout eveapi class of this name: asks for /char/MailMessages through
// eveapi 5.2.0, whose handler reads each row; a handler of its own adds the sender's name.
package com.beimin.eveapi.character.mail.messages;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.handler.pilot.MailMessagesHandler;
import com.beimin.eveapi.model.pilot.MailMessage;
import com.beimin.eveapi.parser.ApiPage;
import com.beimin.eveapi.parser.ApiPath;
import com.beimin.eveapi.parser.shared.AbstractListParser;

import org.xml.sax.Attributes;

public class MailMessagesParser {
	public static MailMessagesParser getInstance() {
		SettingConnector.install();
		return new MailMessagesParser();
	}

	public MailMessagesResponse getResponse(ApiAuthorization auth) throws ApiException {
		com.beimin.eveapi.response.pilot.MailMessagesResponse from = new Parser().getResponse(auth);
		MailMessagesResponse response = Copy.header(from, new MailMessagesResponse());
		for (MailMessage m : from.getAll()) {
			response.add((ApiMailMessage) m);
		}
		return response;
	}

	private static class Parser extends AbstractListParser<SenderHandler, com.beimin.eveapi.response.pilot.MailMessagesResponse, MailMessage> {
		Parser() {
			super(com.beimin.eveapi.response.pilot.MailMessagesResponse.class, 2, ApiPath.CHARACTER, ApiPage.MAIL_MESSAGES, SenderHandler.class);
		}
	}

	/** Made by eveapi 5.2.0 through its public no-argument constructor. */
	public static class SenderHandler extends MailMessagesHandler {
		@Override
		protected MailMessage getItem(Attributes attrs) {
			ApiMailMessage message = Copy.fields(super.getItem(attrs), new ApiMailMessage());
			message.setSenderName(getString(attrs, "senderName"));
			return message;
		}
	}
}
