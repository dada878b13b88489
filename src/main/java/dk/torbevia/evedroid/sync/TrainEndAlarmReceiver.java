package dk.torbevia.evedroid.sync;

/**
 * Receives the one-shot alarm at the end of skill training. It is a receiver class of its own, so
 * its alarm does not replace the periodic one.
 */
public class TrainEndAlarmReceiver extends AlarmReceiver {

	@Override
	protected WakefulIntentService.AlarmListener getListener() {
		return new OnTrainEndAlarmReceiver();
	}
}
