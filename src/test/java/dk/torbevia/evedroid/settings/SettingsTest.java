/*
 * Robolectric tests of the settings screen and of the change log shown on first run.
 * ApiServerRule.start runs before each test. The first test finds each preference key on the
 * screen and then checks that Prefs reads back values written through two list preferences. The
 * second test launches the character list twice and shows that the log dialog appears only the
 * first time.
 */
package dk.torbevia.evedroid.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import dk.torbevia.evedroid.ApiServerRule;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.character.CharacterActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void pointTheApiAtTheStandInServer() throws Exception {
		ApiServerRule.start();
	}

	@Test
	public void settingsScreenShowsEveryPreferenceThePrefsRead() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		PreferenceFragment f = (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.frame_container);
		for (String key : new String[] { "sync_frequency", "sync_train_ends", "notify_at_free_room", "notify_interval",
				"notify_at_skill_trained", "notify_at_new_mail", "module_view", "locale" }) {
			assertNotNull(key, f.findPreference(key));
		}
		// Before anything is written, the sync frequency reads as 30 × 60 × 1000 = 1,800,000 ms.
		assertEquals(30 * 60 * 1000, Prefs.getSyncFrequencyInMs(a));
		((ListPreference) f.findPreference("sync_frequency")).setValue("60");
		((ListPreference) f.findPreference("locale")).setValue("2");
		// The stored value "60" is read as minutes: 60 × 60 × 1000 = 3,600,000 ms. The locale
		// value "2" maps to Locale.US.
		assertEquals(60 * 60 * 1000, Prefs.getSyncFrequencyInMs(a));
		assertSame(Locale.US, Prefs.getLocale(a));
	}

	@Test
	public void changeLogShowsOnFirstRunOnly() {
		Robolectric.buildActivity(CharacterActivity.class).setup();
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(log.isShowing());
		log.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so that the button's handler runs before the second launch.
		shadowOf(Looper.getMainLooper()).idle();

		Robolectric.buildActivity(CharacterActivity.class).setup();
		// If the same dialog is still the latest, the second launch opened no new one.
		assertSame(log, ShadowAlertDialog.getLatestAlertDialog());
	}
}
