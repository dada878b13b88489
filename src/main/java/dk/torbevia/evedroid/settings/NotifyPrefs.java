/*
 * Keeps, per skill-training notification id, the set of skill names in default shared preferences,
 * under the key prefix followed by the id, so id 7 gives notify_skill_trained7.
 */
package dk.torbevia.evedroid.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotifyPrefs {
	
	private static final String NOTIFY_SKILL_TRAINED_KEY = "notify_skill_trained";
	
	/**
	 * The list is copied into a HashSet, so duplicate names collapse and their order is lost;
	 * commit writes before returning.
	 */
	public static void saveCurrentSkillTrainedNotification(Context context, int skillTrainId, List<String> skillNames) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = settings.edit();
		ed.putStringSet(NOTIFY_SKILL_TRAINED_KEY + skillTrainId, new HashSet<String>(skillNames));
		ed.commit();
	}
	
	
	public static void clearCurrentSkillTrainedNotification(Context context, int skillTrainId) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = settings.edit();
		ed.remove(NOTIFY_SKILL_TRAINED_KEY + skillTrainId);
		ed.commit();
	}
	
	/**
	 * Returns null when nothing was saved for that id or after it was cleared.
	 */
	public static Set<String> getTrainedSkillsForNotification(Context context, int notification) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getStringSet(NOTIFY_SKILL_TRAINED_KEY + notification, null);
	}
	
}
