package dk.torbevia.evedroid.sync;

import android.content.Intent;

/**
 * Runs a sync of all keys on the service's worker thread.
 */
public class SyncService extends WakefulIntentService {

	public SyncService() {
		super("SyncService");
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		Syncer.doSync(this);
	}
}
