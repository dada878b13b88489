package dk.torbevia.evedroid.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import dk.torbevia.evedroid.settings.Prefs;

/**
 * The sync at the end of skill training: one alarm at the time the last sync stored. Nothing is
 * scheduled while no time is stored (-1).
 */
public class OnTrainEndAlarmReceiver implements WakefulIntentService.AlarmListener {

	@Override
	public void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctx) {
		long time = Prefs.getTrainEndSyncTime(ctx);
		if (time > 0) {
			mgr.set(AlarmManager.RTC_WAKEUP, time, pi);
		}
	}

	@Override
	public void sendWakefulWork(Context ctx) {
		WakefulIntentService.sendWakefulWork(ctx, SyncService.class);
	}
}
