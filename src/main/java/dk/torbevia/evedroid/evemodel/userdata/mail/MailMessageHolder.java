package dk.torbevia.evedroid.evemodel.userdata.mail;

import com.beimin.eveapi.character.mail.messages.ApiMailMessage;

/**
 * A mail header from the API with what the app keeps beside it: the body, the recipient's name,
 * the read flag and the one-line overview text of the mail list.
 */
public class MailMessageHolder {

	/**
	 * Who the mail was sent to: a character or a mailing list.
	 */
	public enum MailMessageRecipient {
		CHAR, LIST
	}

	private ApiMailMessage mMessage;
	private String mBody;
	private String mRecipientName;
	private MailMessageRecipient mRecipient;
	private boolean mRead;
	private CharSequence mTextForOverview;

	public MailMessageHolder() {
	}

	public ApiMailMessage getMessage() {
		return mMessage;
	}

	public void setMessage(ApiMailMessage message) {
		mMessage = message;
	}

	public String getBody() {
		return mBody;
	}

	public void setBody(String body) {
		mBody = body;
	}

	public String getRecipientName() {
		return mRecipientName;
	}

	public void setRecipientName(String recipientName) {
		mRecipientName = recipientName;
	}

	public void setRecipient(MailMessageRecipient recipient) {
		mRecipient = recipient;
	}

	public boolean isRead() {
		return mRead;
	}

	public void setRead(boolean read) {
		mRead = read;
	}

	public CharSequence getTextForOverview() {
		return mTextForOverview;
	}

	public void setTextForOverview(CharSequence textForOverview) {
		mTextForOverview = textForOverview;
	}
}
