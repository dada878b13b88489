/*
 * Builds, posts and cancels the sync's notifications through NotificationManager, each kind under
 * its own tag. The per-character kinds use the name's hashCode as both the notification id and the
 * PendingIntent request code, so a later call for the same character replaces that character's
 * notification and intent extras. The key-expired and free-room kinds always use id 0. The
 * skill-trained kind keeps its list in NotifyPrefs, which its cancel method clears, and every
 * notification gets its PendingIntent, flags and, on API 26 and up, its channel from builder.
 */
package dk.torbevia.evedroid.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.SkillQueueActivity;
import dk.torbevia.evedroid.character.CharacterActivity;
import dk.torbevia.evedroid.character.CharacterDetailActivity;
import dk.torbevia.evedroid.character.CharacterManageActivity;
import dk.torbevia.evedroid.mails.MailListActivity;
import dk.torbevia.evedroid.settings.NotifyPrefs;
import dk.torbevia.evedroid.settings.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The notifications a sync raises. Each one opens the screen it is about. Notifications for one
 * character are told apart by the hash of the character's name, under a tag per kind.
 */
public class Notifier {
	/**
	 * Every notification goes on this one channel, which builder creates on API 26 and up.
	 */
	private static final String CHANNEL_ID = "evedroid_sync";
	/**
	 * A notification is identified by tag plus id, so these tags keep a character's skill and mail
	 * notifications apart even though both use the name's hash.
	 */
	private static final String TAG_SKILL_TRAINED = "skilltrained";
	private static final String TAG_NEW_MAIL = "newmail";
	private static final String TAG_KEY_EXPIRED = "keyexpired";
	private static final String TAG_FREE_ROOM = "freeroom";

	/**
	 * Skills trained since the notification was last cleared are kept in NotifyPrefs, so a
	 * notification that is still showing lists the earlier skills as well as the new ones.
	 */
	public static void NotifySkillTrained(Context ctx, String charName, List<String> skillNames) {
		int id = charName.hashCode();
		List<String> all = new ArrayList<String>();
		Set<String> shown = NotifyPrefs.getTrainedSkillsForNotification(ctx, id);
		if (shown != null) {
			all.addAll(shown);
		}
		// Stored skills come first, and each new one is appended unless already present; stored
		// [A, B] and new [B, C] give [A, B, C].
		for (String s : skillNames) {
			if (!all.contains(s)) {
				all.add(s);
			}
		}
		// Saved before posting, so the next sync's call merges with this list.
		NotifyPrefs.saveCurrentSkillTrainedNotification(ctx, id, all);

		// Expanded, the notification has one line per skill; collapsed, it shows them joined by
		// commas.
		Notification.InboxStyle style = new Notification.InboxStyle();
		for (String s : all) {
			style.addLine(s);
		}
		String title = ctx.getString(R.string.notify_skill_trained_title, charName);
		Notification.Builder b = builder(ctx, R.drawable.icon_skill_open, title, TextUtils.join(", ", all),
				new Intent(ctx, CharacterDetailActivity.class), id);
		b.setStyle(style.setBigContentTitle(title));
		notify(ctx, TAG_SKILL_TRAINED, id, b);
	}

	public static void cancelSkillTrainedNotification(Context ctx, String charName) {
		cancel(ctx, TAG_SKILL_TRAINED, charName.hashCode());
		// Clearing the stored list makes the next notification start from only the newly trained
		// skills.
		NotifyPrefs.clearCurrentSkillTrainedNotification(ctx, charName.hashCode());
	}

	public static void NotifyNewMails(Context ctx, String charName, long characterId) {
		Intent i = new Intent(ctx, MailListActivity.class);
		i.putExtra("character", characterId);
		// The request code is the name's hash, so each character's PendingIntent keeps its own
		// character extra.
		notify(ctx, TAG_NEW_MAIL, charName.hashCode(), builder(ctx, R.drawable.icon_mails,
				ctx.getString(R.string.notify_new_mail_title), charName, i, charName.hashCode()));
	}

	public static void cancelNewMailNotification(Context ctx, String charName) {
		cancel(ctx, TAG_NEW_MAIL, charName.hashCode());
	}

	public static void NotifyKeyExpired(Context ctx, List<String> keyIds) {
		// All expired keys share one notification, and a later call replaces the list shown.
		notify(ctx, TAG_KEY_EXPIRED, 0, builder(ctx, R.drawable.icon_chars,
				ctx.getString(R.string.notify_key_expired_title),
				ctx.getString(R.string.notify_key_expired_text, TextUtils.join(", ", keyIds)),
				new Intent(ctx, CharacterManageActivity.class), 0));
	}

	public static void cancelKeyExpired(Context ctx) {
		cancel(ctx, TAG_KEY_EXPIRED, 0);
	}

	/**
	 * One character: the notification opens that character's skill queue.
	 */
	public static void NotifySkillQueueLow(Context ctx, List<String> names, long characterId) {
		Intent i = new Intent(ctx, SkillQueueActivity.class);
		i.putExtra("character", characterId);
		notifySkillQueueLow(ctx, names, i);
	}

	/**
	 * Several characters: the notification opens the character list.
	 */
	public static void NotifySkillQueueLow(Context ctx, List<String> names) {
		notifySkillQueueLow(ctx, names, new Intent(ctx, CharacterActivity.class));
	}

	private static void notifySkillQueueLow(Context ctx, List<String> names, Intent i) {
		// Both overloads post under id 0, so the one-character and several-character versions
		// replace each other.
		notify(ctx, TAG_FREE_ROOM, 0, builder(ctx, R.drawable.icon_skill_open,
				ctx.getString(R.string.notify_skill_queue_low_title), TextUtils.join(", ", names), i, 0));
		// The notify interval of the settings counts from here.
		Prefs.setTimeSinceLastNotifyOnFreeRoomInMs(ctx, System.currentTimeMillis());
	}

	/**
	 * The stored notify time is left as it is.
	 */
	public static void cancelFreeRoomNotification(Context ctx) {
		cancel(ctx, TAG_FREE_ROOM, 0);
	}

	private static Notification.Builder builder(Context ctx, int icon, String title, String text, Intent intent, int requestCode) {
		// NEW_TASK lets the activity start from a non-activity context such as the service;
		// CLEAR_TOP reuses an open instance and closes what lies above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT puts this intent's extras into an existing PendingIntent that has
		// the same request code.
		PendingIntent pi = PendingIntent.getActivity(ctx, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder b = new Notification.Builder(ctx)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pi)
				.setAutoCancel(true);
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel whose id already exists does not reset the user's settings for
			// it, so this can run on every build.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			b.setChannelId(CHANNEL_ID);
		}
		return b;
	}

	private static void notify(Context ctx, String tag, int id, Notification.Builder b) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(tag, id, b.build());
	}

	private static void cancel(Context ctx, String tag, int id) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(tag, id);
	}
}
