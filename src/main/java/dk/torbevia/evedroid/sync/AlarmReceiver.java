package dk.torbevia.evedroid.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the periodic sync alarm, which carries no action, and starts the sync. Any other
 * broadcast it is registered for (BOOT_COMPLETED) schedules the alarm again.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		WakefulIntentService.AlarmListener listener = getListener();
		if (intent.getAction() == null) {
			listener.sendWakefulWork(ctx);
		} else {
			WakefulIntentService.scheduleAlarms(listener, ctx, true, getClass());
		}
	}

	protected WakefulIntentService.AlarmListener getListener() {
		return new OnAlarmReceiver();
	}
}
