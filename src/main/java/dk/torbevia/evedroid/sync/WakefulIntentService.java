package dk.torbevia.evedroid.sync;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An IntentService that keeps the device awake while it works. sendWakefulWork takes a partial
 * wake lock before the service is started, and the lock is released when doWakefulWork returns.
 * The alarm helpers schedule or cancel the alarm of a receiver class through an AlarmListener.
 */
public abstract class WakefulIntentService extends IntentService {

	private static final String LOCK_NAME = "dk.torbevia.evedroid:WakefulIntentService";

	/**
	 * One lock for the process, reference counted, so every sent work item holds it once.
	 */
	private static PowerManager.WakeLock lockStatic = null;

	/**
	 * Schedules and runs the work of one alarm.
	 */
	public interface AlarmListener {
		void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctx);
		void sendWakefulWork(Context ctx);
	}

	public WakefulIntentService(String name) {
		super(name);
		setIntentRedelivery(true);
	}

	synchronized private static PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	public static void sendWakefulWork(Context ctx, Class<?> clsService) {
		getLock(ctx).acquire();
		ctx.startService(new Intent(ctx, clsService));
	}

	/**
	 * Hands the receiver's PendingIntent to the listener. Without force, an alarm that is already
	 * pending for the receiver is kept as it is.
	 */
	public static void scheduleAlarms(AlarmListener listener, Context ctx, boolean force, Class<? extends BroadcastReceiver> receiver) {
		if (!force && getAlarmIntent(ctx, receiver, PendingIntent.FLAG_NO_CREATE) != null) {
			return;
		}
		AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		listener.scheduleAlarms(mgr, getAlarmIntent(ctx, receiver, 0), ctx);
	}

	public static void cancelAlarms(Context ctx, Class<? extends BroadcastReceiver> receiver) {
		AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = getAlarmIntent(ctx, receiver, 0);
		mgr.cancel(pi);
		pi.cancel();
	}

	/**
	 * The intent names the receiver class, so each receiver has its own alarm.
	 */
	private static PendingIntent getAlarmIntent(Context ctx, Class<? extends BroadcastReceiver> receiver, int flags) {
		Intent i = new Intent(ctx, receiver);
		return PendingIntent.getBroadcast(ctx, 0, i, flags | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A redelivered intent lost its lock with the old process, so it takes a new one.
		if ((flags & START_FLAG_REDELIVERY) != 0) {
			getLock(this).acquire();
		}
		super.onStartCommand(intent, flags, startId);
		return START_REDELIVER_INTENT;
	}

	@Override
	final protected void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			PowerManager.WakeLock lock = getLock(this);
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}

	protected abstract void doWakefulWork(Intent intent);
}
