/*
 * Static accessors over the default shared preferences; each call reads the stored value fresh,
 * and the defaults passed to the getters apply when a key was never written.
 */
package dk.torbevia.evedroid.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Prefs {

	public static int getSyncFrequencyInMs(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Minutes are stored as strings: the default 30 gives 30 * 60 * 1000 = 1800000 ms, and a
		// non-numeric value throws NumberFormatException. The int product overflows past 35791
		// minutes.
		int minutes = Integer.parseInt(settings.getString("sync_frequency", "30"));
		return minutes * 60 * 1000;
	}
	
	public static boolean getExperimentalModuleView(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean("module_view", true);
	}

	public static boolean getSyncTrainEnds(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean("sync_train_ends", true);
	}

	public static long getTrainEndSyncTime(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// -1 means no train-end sync time has been stored.
		return settings.getLong("time_to_sync_train_ends", -1);
	}

	public static void setTrainEndSyncTime(Context context, long timeToSync) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = settings.edit();
		ed.putLong("time_to_sync_train_ends", timeToSync);
		// commit writes the value to disk before returning.
		ed.commit();

	}

	public static boolean getNotifyOnFreeRoom(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean("notify_at_free_room", true);
	}
	
	public static boolean getNotifyAtSync(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// True when the interval is 0, the default, in which case getNotifyIntervalInMs returns 0.
		return settings.getString("notify_interval", "0").equals("0"); 
	}
	
	public static boolean getNotifyOnSkillTrained(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean("notify_at_skill_trained", true);
	}
	
	public static boolean getNotifyOnNewMail(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean("notify_at_new_mail", true);
	}
	
	public static int getNotifyIntervalInMs(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		int minutes = Integer.parseInt(settings.getString("notify_interval", "0"));
		return minutes * 60 * 1000;
	}
	
	public static long getTimeSinceLastNotifyOnFreeRoomInMs(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// -1 means no free-room notification time has been stored.
		return settings.getLong("time_since_last_notify", -1);
	}
	
	public static void setTimeSinceLastNotifyOnFreeRoomInMs(Context context, long timeNotified) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = settings.edit();
		ed.putLong("time_since_last_notify", timeNotified);
		ed.commit();
	}

	public static Locale getLocale(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String pref = settings.getString("locale", "1");
		// 0 picks the device default, 2 picks US, and any other value, including the default 1,
		// picks Germany.
		return pref.equals("0") ? java.util.Locale.getDefault() : (pref.equals("2") ? java.util.Locale.US : java.util.Locale.GERMANY);
	}
	
}
