/*
 * Runs character data screens under Robolectric against data that a real sync fetched from the
 * test API server. setUp adds the key and syncs before each test, and the returned repository is
 * what the screens' rows are checked against. The screens load their lists asynchronously, so each
 * test polls with SyncTestHelper.waitFor until the lists reach the expected row count before
 * reading any rows.
 */
package dk.torbevia.evedroid;

import static dk.torbevia.evedroid.ApiServerRule.CHAR_1;
import static dk.torbevia.evedroid.ApiServerRule.CHAR_2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.MarketOrderItemHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.SkillQueueItemHolder;
import dk.torbevia.evedroid.evemodel.userdata.mail.MailMessageHolder;
import dk.torbevia.evedroid.mails.MailDetailActivity;
import dk.torbevia.evedroid.mails.MailDetailFragment;
import dk.torbevia.evedroid.mails.MailListActivity;
import dk.torbevia.evedroid.marketorders.MarketOrderActivity;
import dk.torbevia.evedroid.sync.Syncer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class CharacterDataScreensTest {
    private EveApplication app;
    private UserDataRepository repo;

    @Before
    public void setUp() throws Exception {
        app = SyncTestHelper.app();
        // addKeyAndSync returns the repository that the assertions read.
        repo = SyncTestHelper.addKeyAndSync(app);
    }

    @Test
    public void skillQueueOfTheCharacterItIsOpenedFor() throws Exception {
        // Opened for CHAR_2 through the "character" extra, which the next assertion shows also
        // makes it the active character.
        Intent i = new Intent(app, SkillQueueActivity.class).putExtra("character", CHAR_2);
        SkillQueueActivity a = Robolectric.buildActivity(SkillQueueActivity.class, i).setup().visible().get();
        assertEquals(CHAR_2, repo.getActiveCharacterId());
        // Completion time, total time, the header and the two queued skills.
        SyncTestHelper.waitFor(() -> SyncTestHelper.lists(a).get(0).getCount() == 5);
        // Row 3 is the first queued skill, because rows 0 to 2 are the completion time, the total
        // time and the header.
        assertEquals(3436, ((Item) SyncTestHelper.lists(a).get(0).getItem(3)).getId());
        // The total, worked out from the sheet's training rate, is the time left until the stored queue ends.
        List<SkillQueueItemHolder> queue = repo.skillQueue().getSkillQueue(CHAR_2).getSkillQueueItems();
        // The stored queue ends with the end time of its last item.
        long end = queue.get(queue.size() - 1).getSkillQueueItem().getEndTime().getTime();
        assertEquals(Utils.getDurationBreakdown(end - System.currentTimeMillis(), true), ((ItemNameValue) SyncTestHelper.lists(a).get(0).getItem(1)).getValue());
    }

    @Test
    public void walletJournalAndTransactions() throws Exception {
        // A sync that ends while the screen starts, before the pager has made its pages.
        ActivityController<WalletActivity> early = Robolectric.buildActivity(WalletActivity.class).create().start().resume();
        // The sync runs on the test thread, and idle then delivers what it posted to the main
        // looper while the first screen is still resumed.
        Syncer.doSync(app);
        SyncTestHelper.idle();
        // The early screen is torn down, and a screen built afterwards must still show 70 and 60
        // rows on its two pages.
        early.pause().stop().destroy();
        final WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().visible().get();
        SyncTestHelper.waitFor(() -> SyncTestHelper.lists(a).size() == 2 && SyncTestHelper.lists(a).get(0).getCount() == 70 && SyncTestHelper.lists(a).get(1).getCount() == 60);
    }

    @Test
    public void buyAndSellOrders() throws Exception {
        final MarketOrderActivity a = Robolectric.buildActivity(MarketOrderActivity.class).setup().visible().get();
        // One order on the first list and two on the second.
        SyncTestHelper.waitFor(() -> SyncTestHelper.lists(a).size() == 2 && SyncTestHelper.lists(a).get(0).getCount() == 1 && SyncTestHelper.lists(a).get(1).getCount() == 2);
        MarketOrderItemHolder buy = (MarketOrderItemHolder) SyncTestHelper.lists(a).get(0).getItem(0);
        // A bid of 1 marks a buy order.
        assertEquals(1, buy.getOrder().getBid());
        // The row carries a non-empty name.
        assertTrue(buy.getName().length() > 0);
    }

    @Test
    public void mailListReadAMailAndMarkAllRead() throws Exception {
        final MailListActivity a = Robolectric.buildActivity(MailListActivity.class).setup().visible().get();
        // The expected row count is the number of stored mails for CHAR_1, read with no practical
        // limit.
        final int count = repo.mails().getMailMessages(CHAR_1, Integer.MAX_VALUE, false).size();
        SyncTestHelper.waitFor(() -> SyncTestHelper.lists(a).get(0).getCount() == count);
        MailMessageHolder first = (MailMessageHolder) SyncTestHelper.lists(a).get(0).getItem(0);
        // The first mail starts unread, so marking it read on opening can be checked.
        assertFalse(first.isRead());

        ListView list = (ListView) a.findViewById(android.R.id.list);
        // Clicking row 0 starts the detail screen, and the shadow hands back the started intent
        // instead of opening it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(first.getMessage().getMessageID(), open.getLongExtra(MailDetailFragment.ARG_ITEM_ID, 0));
        // The detail screen is built from exactly that intent.
        MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class, open).setup().get();
        assertEquals(first.getMessage().getTitle(), ((TextView) detail.findViewById(R.id.mail_title)).getText().toString());
        TextView body = (TextView) detail.findViewById(R.id.mail_body);
        // The body's own link stays and can be followed.
        assertEquals("https://market.example.org/fuel-blocks", ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class)[0].getURL());
        assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
        // Opening the mail stored it as read.
        assertTrue(repo.mails().getMailMessage(first.getMessage().getMessageID()).isRead());

        shadowOf(a).clickMenuItem(R.id.action_markallread);
        // The repository gives the unread count as a string.
        assertEquals("0", repo.mails().getUnreadMessageCount(CHAR_1));
        // The newest list must show every mail again, with its last row read as well.
        SyncTestHelper.waitFor(() -> SyncTestHelper.lists(a).size() > 0 && SyncTestHelper.lists(a).get(SyncTestHelper.lists(a).size() - 1).getCount() == count
                && ((MailMessageHolder) SyncTestHelper.lists(a).get(SyncTestHelper.lists(a).size() - 1).getItem(count - 1)).isRead());
    }
}
