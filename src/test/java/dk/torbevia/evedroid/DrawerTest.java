/*
 * Checks the navigation drawer under Robolectric: its server status row, the screen each entry
 * starts and the active character picker. Before each test, ApiServerRule.start points the app at
 * the test API server, starting it once per JVM. The click helper finds an entry's row through
 * DrawerAdapter.getPositionOfType and clicks it, and started activities are read back from the
 * activity's shadow rather than opened.
 */
package dk.torbevia.evedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beimin.eveapi.account.characters.EveCharacter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import dk.torbevia.evedroid.DrawerAdapter.DrawerItemType;
import dk.torbevia.evedroid.character.CharacterActivity;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

/** The navigation drawer every screen carries. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	/**
	 * The position doubles as the row id passed to performItemClick.
	 */
	private static void click(ListView drawer, DrawerItemType type) {
		int pos = ((DrawerAdapter) drawer.getAdapter()).getPositionOfType(type);
		drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
	}

	@Before
	public void pointTheApiAtTheStandInServer() throws Exception {
		// Sets eveapi.url on every call, though the server process starts only once.
		ApiServerRule.start();
	}

	@Test
	public void statusRowShowsTheServerStatus() throws Exception {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Polls up to 100 times, 100 ms apart, for about ten seconds, idling the main looper so
		// the status result posted to it is delivered.
		for (int i = 0; i < 100 && a.getPlayersOnline() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListView drawer = (ListView) a.findViewById(R.id.left_drawer);
		View row = drawer.getAdapter().getView(((DrawerAdapter) drawer.getAdapter()).getPositionOfType(DrawerItemType.HeaderStatus), null, drawer);
		// The row reads the online_colon text, a space, then the player count.
		assertEquals(a.getString(R.string.online_colon) + " 31337", ((TextView) row.findViewById(R.id.header_text_status)).getText().toString());
		// The status icon must be the online drawable.
		assertEquals(R.drawable.online, shadowOf(((ImageView) row.findViewById(R.id.header_image_status)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void everyEntryOpensWhatItNames() {
		// From the root character list, which stays open under every screen the drawer opens.
		CharacterActivity a = Robolectric.buildActivity(CharacterActivity.class).setup().get();
		ListView drawer = (ListView) a.findViewById(R.id.left_drawer);
		// Pairs each drawer type with the class name, relative to the app's package, that it must
		// start.
		Object[][] entries = {
				{ DrawerItemType.Characters, "character.CharacterActivity" },
				{ DrawerItemType.ItemDatabase, "ItemDatabaseActivity" },
				{ DrawerItemType.Fitting, "fitting.FittingOverviewActivity" },
				{ DrawerItemType.CharacterSheet, "character.CharacterDetailActivity" },
				{ DrawerItemType.SkillQueue, "SkillQueueActivity" },
				{ DrawerItemType.Skills, "SkillsActivity" },
				{ DrawerItemType.MarketOrders, "marketorders.MarketOrderActivity" },
				{ DrawerItemType.Mails, "mails.MailListActivity" },
				{ DrawerItemType.Settings, "settings.SettingsActivity" },
				{ DrawerItemType.About, "AboutActivity" },
				{ DrawerItemType.Wallet, "WalletActivity" } };
		Intent next = null;
		for (Object[] entry : entries) {
			click(drawer, (DrawerItemType) entry[0]);
			next = shadowOf(a).getNextStartedActivity();
			assertEquals(entry[0].toString(), "dk.torbevia.evedroid." + entry[1], next.getComponent().getClassName());
			// The class must also resolve through the package manager, so it has to be declared in
			// the manifest.
			assertNotNull(entry[1].toString(), a.getPackageManager().resolveActivity(next, 0));
		}
		// next is the intent of the last entry, Wallet, which must ask for the character wallet.
		assertTrue(next.getBooleanExtra("charWallet", false));
		assertFalse(a.isFinishing());
		click(drawer, DrawerItemType.About);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// About shows version name 1.0.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());

		click(drawer, DrawerItemType.Donate);
		next = shadowOf(a).getNextStartedActivity();
		// Donate opens a VIEW intent whose data ends with the app's package id.
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertTrue(next.getDataString().endsWith("id=dk.torbevia.evedroid"));

		// A changelog dialog may already be showing from the first run, and clicking Changelog
		// must show a new one with the full title.
		AlertDialog firstRunLog = ShadowAlertDialog.getLatestAlertDialog();
		click(drawer, DrawerItemType.Changelog);
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(firstRunLog, log);
		assertTrue(log.isShowing());
		assertEquals(a.getString(R.string.changelog_full_title), shadowOf(log).getTitle().toString());
	}

	@Test
	public void activeCharacterRowSelectsAndAnnouncesTheCharacter() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		UserDataRepository repo = ((EveApplication) a.getApplication()).getUserRepo();
		// One key with id 7 and two characters under it, one synced and one not.
		repo.addApiKey(new ApiKey(7, "code"));
		repo.updateCharacter(character(90000101L, "Synced Pilot", true));
		repo.updateCharacter(character(90000102L, "Unsynced Pilot", false));
		// An array lets the anonymous receiver count broadcasts.
		final int[] received = { 0 };
		LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received[0]++;
			}
		}, new IntentFilter(Broadcasts.ACTIVE_CHARACTER_CHANGED));
		ListView drawer = (ListView) a.findViewById(R.id.left_drawer);

		// Row 0 is the active character row.
		drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The synced character only.
		assertEquals(1, picker.getListView().getAdapter().getCount());
		shadowOf(picker).clickOnItem(0);
		// Idling delivers the choice's work and its local broadcast on the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		// Picking the row makes the character active, announces it once and shows its name under
		// the row.
		assertEquals(90000101L, repo.getActiveCharacterId());
		assertEquals(1, received[0]);
		TextView name = (TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.drawer_item_text_sub);
		assertEquals("Synced Pilot", name.getText().toString());
	}

	/**
	 * Holders carry key id 7 to match the key the test adds.
	 */
	private static CharacterHolder character(long id, String name, boolean synced) {
		EveCharacter c = new EveCharacter();
		c.setCharacterID(id);
		c.setName(name);
		c.setCorporationName("Corp");
		CharacterHolder h = new CharacterHolder(c);
		h.setKeyid(7);
		h.setSynced(synced);
		return h;
	}
}
