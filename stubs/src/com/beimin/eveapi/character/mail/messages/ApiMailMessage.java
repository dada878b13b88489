// Stand-in for the old-layout eveapi class of this name: one mail header, as eveapi 5.2.0's
// model.pilot.MailMessage plus the sender's name (the page's senderName), which 5.2.0 leaves out.
package com.beimin.eveapi.character.mail.messages;

import com.beimin.eveapi.model.pilot.MailMessage;

public class ApiMailMessage extends MailMessage {
	private String senderName;

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
}
