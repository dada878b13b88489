package dk.torbevia.evedroid.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import dk.torbevia.evedroid.settings.Prefs;

/**
 * The periodic sync: an inexact repeating alarm every sync_frequency minutes, first one period
 * from now.
 */
public class OnAlarmReceiver implements WakefulIntentService.AlarmListener {

	@Override
	public void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctx) {
		long period = Prefs.getSyncFrequencyInMs(ctx);
		mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + period, period, pi);
	}

	@Override
	public void sendWakefulWork(Context ctx) {
		WakefulIntentService.sendWakefulWork(ctx, SyncService.class);
	}
}
