package dk.torbevia.evedroid.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import dk.torbevia.evedroid.R;

/**
 * The preference screen of SettingsActivity. Its keys and defaults (res/xml/preferences.xml) are
 * the ones Prefs reads.
 */
public class SettingsFragment extends PreferenceFragment {

	public static SettingsFragment newInstance() {
		return new SettingsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
