/*
 * Shows one mail. On creation it looks up the message by the id in its arguments and marks it
 * read. The view then fills in sender, date, recipient, title and an HTML body whose links and
 * plain web addresses can be tapped.
 */
package dk.torbevia.evedroid.mails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.userdata.mail.MailMessageHolder;

public class MailDetailFragment extends Fragment {
	/**
	 * Key for the message id, used both as a fragment argument and as an intent extra by the two
	 * mail activities.
	 */
	public static final String ARG_ITEM_ID = "item_id";
	private MailMessageHolder mMessage;

	public MailDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the id argument, mMessage stays null and onCreateView leaves the layout's fields
		// as inflated.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			// Marking the mail read happens here, once per fragment creation, not each time the
			// view is rebuilt.
			mMessage = ((EveApplication)getActivity().getApplication()).getUserRepo().mails().getMailMessage(getArguments().getLong(ARG_ITEM_ID));
			((EveApplication)getActivity().getApplication()).getUserRepo().mails().setRead(mMessage.getMessage().getMessageID());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mail_detail,
				container, false);

		if (mMessage != null) {
			((TextView) rootView.findViewById(R.id.mail_sender)).setText(getActivity().getString(R.string.from_mail, mMessage.getMessage().getSenderName()));
			((TextView) rootView.findViewById(R.id.mail_date)).setText(getActivity().getString(R.string.sent_mail, Utils.dateToString(mMessage.getMessage().getSentDate())));
			((TextView) rootView.findViewById(R.id.mail_to)).setText(getActivity().getString(R.string.to_mail, mMessage.getRecipientName()));
			((TextView) rootView.findViewById(R.id.mail_title)).setText(mMessage.getMessage().getTitle());
			if ( mMessage.getBody() != null )
				((TextView) rootView.findViewById(R.id.mail_body)).setText(Html.fromHtml( mMessage.getBody() ));
			// Runs after the HTML conversion so plain web addresses in the body also become links.
			// Linkify drops the links of the HTML, so they are put back and made clickable after it.
			TextView body = (TextView) rootView.findViewById(R.id.mail_body);
			Spanned html = new SpannedString(body.getText());
			Linkify.addLinks(body, Linkify.WEB_URLS);
			body.setMovementMethod(LinkMovementMethod.getInstance());
			// The saved spans go back at their old offsets, which still fit because only spans
			// were added. The cast works since setting LinkMovementMethod above makes the TextView
			// hold its text as Spannable.
			for (URLSpan link : html.getSpans(0, html.length(), URLSpan.class))
				((Spannable) body.getText()).setSpan(link, html.getSpanStart(link), html.getSpanEnd(link), 0);
		}

		return rootView;
	}
}
