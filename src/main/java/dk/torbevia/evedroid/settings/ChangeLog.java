package dk.torbevia.evedroid.settings;

import android.content.Context;

/**
 * The app's change log, kept in res/xml/changelog_master.xml and shown by the ckChangeLog
 * library: getLogDialog() holds what is new since the version last run, getFullLogDialog() every
 * version. isFirstRun() is true until the log dialog of the current version is confirmed.
 */
public class ChangeLog extends de.cketti.library.changelog.ChangeLog {

	public ChangeLog(Context context) {
		super(context);
	}
}
