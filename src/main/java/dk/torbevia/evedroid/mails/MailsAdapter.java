/*
 * Turns mail message holders into list rows showing an overview text, sender and recipient, send
 * date and a read or unread marker. Row views are reused through a ViewHolder stored in each
 * view's tag. Row ids are the message ids, so a selected row's id identifies its message.
 */
package dk.torbevia.evedroid.mails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.userdata.mail.MailMessageHolder;

import java.util.List;

public class MailsAdapter extends ArrayAdapter<MailMessageHolder> {
	private final ImageLoader mImageLoader;
	private LayoutInflater mInflater;

	public MailsAdapter(Context context) {
		super(context, R.layout.activity_mail_list_item);

		mImageLoader = ImageLoader.getInstance();

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the whole content; a null list leaves the adapter empty.
	 */
	public void setItems(List<MailMessageHolder> mails) {
		clear();
		if (mails != null)
			addAll(mails);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getMessage().getMessageID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		MailMessageHolder item = this.getItem(position);
		ViewHolder holder = null;
		
		// A new row is inflated and its child views looked up once. Recycled rows get the holder
		// back from the tag, which avoids calling findViewById on every bind.
		if (v == null) {
			v = mInflater.inflate(R.layout.activity_mail_list_item, null);

			holder = new ViewHolder();
			holder.text = (TextView) v.findViewById(R.id.mail_text);
			holder.from = (TextView) v.findViewById(R.id.mail_from);
			holder.date = (TextView) v.findViewById(R.id.mail_date);
			holder.unread = (ImageView) v.findViewById(R.id.mail_unread);
			holder.read = (ImageView) v.findViewById(R.id.mail_read);
			holder.container = v.findViewById(R.id.mail_container);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.text.setText(item.getTextForOverview());
		// Sender and recipient are joined by an arrow character.
		holder.from.setText(item.getMessage().getSenderName() + " \u279C " + item.getRecipientName());
		holder.date.setText(Utils.dateToString(item.getMessage().getSentDate()));

		// Both branches set all three views because a recycled row may still show the other state.
		if (item.isRead()) {
			holder.container.setVisibility(View.GONE);
			holder.read.setVisibility(View.VISIBLE);
			holder.unread.setVisibility(View.GONE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			holder.unread.setVisibility(View.VISIBLE);
			holder.read.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Holds the child views of one row, kept in that row's tag.
	 */
	public static class ViewHolder {
		public TextView text;
		public TextView from;
		public TextView date;
		public ImageView unread;
		public ImageView read;
		public View container;
	}
}
