/*
 * Robolectric tests of background sync. Each screen's sync menu item starts SyncService, alarms
 * start syncs, Syncer.doSync stores, replaces and notifies, and an expired key is reported.
 * SyncTestHelper.app prepares the application, and addKey or addKeyAndSync store an API key.
 * nextService returns the next intent started for a service, which runService then carries out on
 * the test thread. All tests share the user database reached through UserDatabaseHelper, the
 * default shared preferences and the eveapi.url system property.
 */
package dk.torbevia.evedroid.sync;

import static dk.torbevia.evedroid.ApiServerRule.CHAR_1;
import static dk.torbevia.evedroid.ApiServerRule.CHAR_2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.ListView;


import dk.torbevia.evedroid.ApiServerRule;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.SkillQueueActivity;
import dk.torbevia.evedroid.SyncTestHelper;
import dk.torbevia.evedroid.WalletActivity;
import dk.torbevia.evedroid.character.CharacterActivity;
import dk.torbevia.evedroid.character.CharacterDetailActivity;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.mails.MailListActivity;
import dk.torbevia.evedroid.marketorders.MarketOrderActivity;
import dk.torbevia.evedroid.settings.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private EveApplication app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = SyncTestHelper.app();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Checks that the intent targets SyncService, then calls onHandleIntent directly on the test
     * thread so the sync finishes before this returns. Idling afterwards delivers whatever the
     * sync posted to the main thread.
     */
    private void runService(Intent started) {
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SyncService.class, started).create().get().onHandleIntent(started);
        SyncTestHelper.idle();
    }

    /**
     * The sync item's visibility is only reachable through the screen's private mMenu field.
     * getDeclaredField searches only the activity's own class, so the field has to be declared
     * there.
     */
    private static Menu menuOf(Activity a) throws Exception {
        Field f = a.getClass().getDeclaredField("mMenu");
        f.setAccessible(true);
        return (Menu) f.get(a);
    }

    @Test
    public void syncMenuItemOfEachScreenStartsASync() throws Exception {
        SyncTestHelper.addKey(app);
        final List<FragmentActivity> screens = new ArrayList<>();
        // Each screen is made visible, its sync item clicked and the started service checked.
        // Screens are kept in order so that the reload checks below can index into them.
        for (Class<? extends FragmentActivity> screen : new Class[] {CharacterActivity.class, CharacterDetailActivity.class,
                MailListActivity.class, SkillQueueActivity.class, WalletActivity.class, MarketOrderActivity.class}) {
            FragmentActivity a = Robolectric.buildActivity(screen).setup().visible().get();
            screens.add(a);
            SyncTestHelper.idle();
            shadowOf(a).clickMenuItem(R.id.action_sync);
            Intent started = SyncTestHelper.nextService(app);
            assertEquals(screen.getSimpleName(), SyncService.class.getName(), started.getComponent().getClassName());
        }

        // On the character list the sync item hides while the sync runs, and the list reloads after.
        final CharacterActivity list = Robolectric.buildActivity(CharacterActivity.class).setup().visible().get();
        final Menu menu = menuOf(list);
        final ListView rows = (ListView) list.findViewById(android.R.id.list);
        SyncTestHelper.waitFor(() -> rows.getCount() == 2);
        // The first character has no sheet before any sync.
        assertNull(((CharacterHolder) rows.getAdapter().getItem(0)).getSheet());
        shadowOf(list).clickMenuItem(R.id.action_sync);
        final Intent started = SyncTestHelper.nextService(app);
        // The open transaction holds the sync at its first read, after it has announced its start.
        SQLiteDatabase db = UserDatabaseHelper.getInstance(app).getWritableDatabase();
        db.beginTransaction();
        final SyncService service = Robolectric.buildService(SyncService.class, started).create().get();
        // The sync runs on its own thread. While the open transaction blocks it, the main thread
        // stays free to update the menu, which waitFor observes.
        Thread worker = new Thread(() -> service.onHandleIntent(started));
        worker.start();
        // The item going hidden proves the sync announced its start while the transaction still
        // blocked it.
        SyncTestHelper.waitFor(() -> !menu.findItem(R.id.action_sync).isVisible());
        // Ending the transaction lets the worker continue, and join waits until the sync has
        // finished.
        db.endTransaction();
        worker.join();
        SyncTestHelper.waitFor(() -> menu.findItem(R.id.action_sync).isVisible()
                && ((CharacterHolder) rows.getAdapter().getItem(0)).getSheet() != null);
        // The mail, wallet and order screens, still open, reloaded their lists when the sync ended.
        SyncTestHelper.waitFor(() -> SyncTestHelper.lists(screens.get(2)).get(0).getCount() == 4
                && SyncTestHelper.lists(screens.get(4)).get(0).getCount() == 70
                && SyncTestHelper.lists(screens.get(5)).get(1).getCount() == 2);
    }

    @Test
    public void periodicAndTrainingEndAlarmsStartASync() {
        // This alarm exists without any call in the test. It has the default interval of 30 × 60 ×
        // 1000 ms and targets AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm periodic = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(30 * 60 * 1000L, periodic.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(periodic.operation).getSavedIntent().getComponent().getClassName());
        // Sending the alarm's operation reaches AlarmReceiver, which starts SyncService. Running
        // that service completes the path from alarm to sync.
        fire(periodic.operation);
        runService(SyncTestHelper.nextService(app));

        SyncTestHelper.addKey(app);
        // A sync with a key finds training under way and schedules a wall-clock alarm for when
        // training ends.
        Syncer.doSync(app);
        ShadowAlarmManager.ScheduledAlarm trainEnd = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, trainEnd.getType());
        assertEquals(TrainEndAlarmReceiver.class.getName(), shadowOf(trainEnd.operation).getSavedIntent().getComponent().getClassName());
        fire(trainEnd.operation);
        runService(SyncTestHelper.nextService(app));

        // After a reboot both receivers schedule their alarms again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        SyncTestHelper.idle();
        // After the boot broadcast exactly two alarms are scheduled, the periodic one and the
        // training-end one.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * Sends a captured alarm operation as the alarm manager would. A cancelled intent becomes a
     * test failure, and idling delivers the broadcast.
     */
    private void fire(PendingIntent pi) {
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        SyncTestHelper.idle();
    }

    @Test
    public void alarmTimes() {
        // With "60" minutes stored, the interval is 3,600,000 ms and the first trigger is one
        // interval after the elapsed time read just before scheduling.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sync_frequency", "60").commit();
        long before = SystemClock.elapsedRealtime();
        WakefulIntentService.scheduleAlarms(new OnAlarmReceiver(), app, true, AlarmReceiver.class);
        ShadowAlarmManager.ScheduledAlarm periodic = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, periodic.getType());
        assertEquals(3600000L, periodic.getIntervalMs());
        assertEquals(before + 3600000L, periodic.getTriggerAtMs());

        // The training-end alarm follows the earliest end of this sync (Tomas Kurrin's, in 1 h 13 min 41 s),
        // even when an earlier sync saw an end that has passed since.
        SyncTestHelper.addKey(app);
        // Setting an end time a minute in the past stands for an earlier sync whose training end
        // has already passed. This sync's own earliest end must win over it.
        Syncer.firstTrainEnd = System.currentTimeMillis() - 60000;
        long now = System.currentTimeMillis();
        Syncer.doSync(app);
        long end = Prefs.getTrainEndSyncTime(app);
        // 1 h 13 min 41 s is 4,421 s, or 4,421,000 ms from now. Two minutes of slack cover the
        // time the sync takes.
        assertTrue(Math.abs(end - (now + 4421000L)) < 120000);
        ShadowAlarmManager.ScheduledAlarm trainEnd = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(end, trainEnd.getTriggerAtMs());
    }

    @Test
    public void walletPagingStoresEveryNewEntry() {
        UserDataRepository repo = SyncTestHelper.addKeyAndSync(app);
        assertEquals(70, repo.walletJournal().getWalletJournal(CHAR_1).getAll().size());
        assertEquals(60, repo.walletTransactions().getWalletTransactions(CHAR_1).getAll().size());
        // Entries that came after the last sync: the next sync stores all of them, not just one.
        UserDatabaseHelper db = UserDatabaseHelper.getInstance(app);
        // Deleting the journal entries above this ref id leaves 60 of the 70. The next sync has to
        // store all ten missing entries again.
        db.getWritableDatabase().delete("WalletJournalEntries", "refid > ?", new String[] {"11000000060"});
        db.getWritableDatabase().delete("WalletTransactions", "transactionid > ?", new String[] {"12000000055"});
        assertEquals(60, repo.walletJournal().getWalletJournal(CHAR_1).getAll().size());
        Syncer.doSync(app);
        assertEquals(70, repo.walletJournal().getWalletJournal(CHAR_1).getAll().size());
        assertEquals(60, repo.walletTransactions().getWalletTransactions(CHAR_1).getAll().size());
    }

    @Test
    public void syncStoresAndReplaces() {
        UserDataRepository repo = SyncTestHelper.addKeyAndSync(app);
        CharacterHolder c = repo.getCharacterHolder(CHAR_1);
        assertEquals("Aria Vensk", c.getSheet().getName());
        assertEquals(23, c.getSheet().getPerception());
        assertTrue(c.getSheet().getImplants().iterator().hasNext());
        assertTrue(c.getSkillInTrainingHolder().getSkillInTrainingResponse().isSkillInTraining());
        assertEquals(2, repo.skillQueue().getSkillQueue(CHAR_2).getSkillQueueItems().size());
        assertEquals(1, repo.marketOrders().getMarketOrders(CHAR_1).getBuyOrders().size());
        assertEquals(2, repo.marketOrders().getMarketOrders(CHAR_1).getSellOrders().size());
        int mails = repo.mails().getMailMessages(CHAR_1, Integer.MAX_VALUE, false).size();
        assertTrue(mails > 0);
        assertTrue(repo.getAccountStatus(c.getKeyid()) != null);

        // A second sync replaces queue, orders and sheet, keeps mails once and their read state.
        UserDatabaseHelper db = UserDatabaseHelper.getInstance(app);
        // Stored rows are changed so the next sync's replacements can be seen: orders get no
        // volume left, the balance becomes 1 and an extra queue row appears.
        db.getWritableDatabase().execSQL("UPDATE MarketOrders SET volremaining = 0");
        db.getWritableDatabase().execSQL("UPDATE CharacterSheets SET balance = 1");
        db.getWritableDatabase().execSQL("INSERT INTO CharacterSkillQueueItem (characterid, queueposition, typeid) VALUES (?, 9, 3300)", new Object[] {CHAR_2});
        // Marking every mail as read, then deleting one mail so the sync fetches it again, should
        // leave exactly one unread mail, which is why the unread count below is "1".
        repo.mails().setAllRead(CHAR_1);
        // A new mail to a corporation whose name an earlier sync looked up.
        db.getWritableDatabase().delete("Mails", "tocorporallianceid = ?", new String[] {"98000201"});
        Syncer.doSync(app);
        // The fetched-again mail is the second in the list, and its recipient name is filled in
        // from the corporation name looked up by an earlier sync.
        assertEquals("Quiet Anvil Industries", repo.mails().getMailMessages(CHAR_1, Integer.MAX_VALUE, false).get(1).getRecipientName());
        assertEquals(2, repo.skillQueue().getSkillQueue(CHAR_2).getSkillQueueItems().size());
        assertTrue(repo.marketOrders().getMarketOrders(CHAR_1).getSellOrders().get(0).getOrder().getVolRemaining() > 0);
        assertTrue(repo.getCharacterHolder(CHAR_1).getSheet().getBalance() > 1);
        assertEquals(mails, repo.mails().getMailMessages(CHAR_1, Integer.MAX_VALUE, false).size());
        assertEquals("1", repo.mails().getUnreadMessageCount(CHAR_1));
    }

    @Test
    public void notificationsASyncRaises() {
        UserDataRepository repo = SyncTestHelper.addKey(app);
        // Only the first training character of a key is checked for a short queue, so the first is
        // not synced here; Tomas Kurrin's queue ends within 22 h.
        CharacterHolder aria = repo.getCharacterHolder(CHAR_1);
        // Marking the first character as not synced leaves the second character as the only one
        // checked for a short queue.
        aria.setSynced(false);
        repo.updateCharacter(aria);
        Syncer.doSync(app);
        // Mail and trained-skill notifications use the character's name hashCode as their id under
        // their tag. The free-room notification uses id 0.
        Notification mail = shadowOf(notifications).getNotification("newmail", "Tomas Kurrin".hashCode());
        assertEquals(MailListActivity.class.getName(), shadowOf(mail.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(CHAR_2, shadowOf(mail.contentIntent).getSavedIntent().getLongExtra("character", -1));
        Notification low = shadowOf(notifications).getNotification("freeroom", 0);
        assertEquals(SkillQueueActivity.class.getName(), shadowOf(low.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(CHAR_2, shadowOf(low.contentIntent).getSavedIntent().getLongExtra("character", -1));
        assertTrue(Prefs.getTimeSinceLastNotifyOnFreeRoomInMs(app) > 0);
        // The first sync stores skills without reporting any of them as trained.
        assertNull(shadowOf(notifications).getNotification("skilltrained", "Tomas Kurrin".hashCode()));

        // A skill level the stored sheet lacks is a trained skill; the mails are known by now.
        notifications.cancelAll();
        // Lowering the stored levels makes the next sync see higher levels than the stored sheet
        // holds, and it reports those as trained.
        UserDatabaseHelper.getInstance(app).getWritableDatabase().execSQL("UPDATE ApiSkills SET level = level - 1 WHERE characterid = ? AND level > 1", new Object[] {CHAR_2});
        Syncer.doSync(app);
        Notification trained = shadowOf(notifications).getNotification("skilltrained", "Tomas Kurrin".hashCode());
        assertEquals(CharacterDetailActivity.class.getName(), shadowOf(trained.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification("newmail", "Tomas Kurrin".hashCode()));
    }

    @Test
    public void expiredKeyIsNotifiedUntilASyncSucceeds() throws Exception {
        SyncTestHelper.addKeyAndSync(app);
        // The working API address is saved so it can be restored, even if the sync throws.
        String good = System.getProperty("eveapi.url");
        // The same account's pages, with its key expired.
        Path pages = Files.createTempDirectory("pages");
        // Copies the whole pages tree, directories first as they are visited, so the copy serves
        // the same account.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/apiserver/pages"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = pages.resolve(Paths.get("stubs/apiserver/pages").relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The appended line marks the key as expired in the copied pages only.
        Files.write(pages.resolve("apikey.properties"), "expired=true\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        try {
            System.setProperty("eveapi.url", ApiServerRule.serve(pages.toString()));
            Syncer.doSync(app);
        } finally {
            System.setProperty("eveapi.url", good);
        }
        Notification n = shadowOf(notifications).getNotification("keyexpired", 0);
        assertEquals(dk.torbevia.evedroid.character.CharacterManageActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The stored sheet is kept.
        assertEquals("Aria Vensk", app.getUserRepo().getCharacterHolder(CHAR_1).getSheet().getName());

        // This sync runs against the restored address, succeeds and removes the expired-key
        // notification. The other notifications remain.
        Syncer.doSync(app);
        assertNull(shadowOf(notifications).getNotification("keyexpired", 0));
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
