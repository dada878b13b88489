/*
 * Tests EveApiRepo against the API server that ApiServerRule starts before each test, reading the
 * answers through the eveapi library's response types. Each test calls one group of pages
 * (account, character sheet, training and queue, wallet journal and transactions, market orders,
 * mail, character info, reference types and server status) and checks the values the server
 * returns, including paging back from a given id. The last test checks how a wrong verification
 * code and an unknown character id come back as API errors. Times are compared with the clock read
 * right after the server starts.
 */
package dk.torbevia.evedroid.evemodel.eveapi;

import static dk.torbevia.evedroid.ApiServerRule.CHAR_1;
import static dk.torbevia.evedroid.ApiServerRule.CHAR_2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beimin.eveapi.character.mail.bodies.MailBodiesResponse;
import com.beimin.eveapi.character.mail.messages.ApiMailMessage;
import com.beimin.eveapi.character.sheet.ApiImplant;
import com.beimin.eveapi.character.sheet.ApiSkill;
import com.beimin.eveapi.character.sheet.CharacterSheetResponse;
import com.beimin.eveapi.character.skill.intraining.SkillInTrainingResponse;
import com.beimin.eveapi.character.skill.queue.ApiSkillQueueItem;
import com.beimin.eveapi.eve.character.ApiCharacterLookup;
import com.beimin.eveapi.eve.character.CharacterInfoResponse;
import com.beimin.eveapi.eve.reftypes.ApiRefType;
import com.beimin.eveapi.shared.marketorders.ApiMarketOrder;
import com.beimin.eveapi.shared.wallet.RefType;
import com.beimin.eveapi.shared.wallet.journal.ApiJournalEntry;
import com.beimin.eveapi.shared.wallet.journal.WalletJournalResponse;
import com.beimin.eveapi.shared.wallet.transactions.WalletTransactionsResponse;

import dk.torbevia.evedroid.ApiServerRule;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EveApiRepoTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own repo and key.
     */
    private final EveApiRepo api = new EveApiRepo();
    private final ApiKey key = new ApiKey(ApiServerRule.KEY_ID, ApiServerRule.V_CODE);
    private long now;

    @Before
    public void startServer() throws Exception {
        ApiServerRule.start();
        // Read after start so that dates the server returns can be checked as lying in the future.
        now = System.currentTimeMillis();
    }

    @Test
    public void accountListsCharactersAndStatus() {
        List<CharacterHolder> chars = api.getAllCharacters(key);
        assertEquals(2, chars.size());
        // Characters come back in the server's order, CHAR_1 first.
        assertEquals(CHAR_1, chars.get(0).getCharacter().getCharacterID());
        assertEquals("Tomas Kurrin", chars.get(1).getCharacter().getName());
        assertEquals("State War Academy", chars.get(1).getCharacter().getCorporationName());
        assertTrue(api.getAccountStatus(key).get().getPaidUntil().getTime() > now);
    }

    @Test
    public void sheetHasSkillsAttributesAndImplants() {
        CharacterSheetResponse sheet = api.getCharacterSheet(key, CHAR_1);
        assertFalse(sheet.hasError());
        assertEquals("Aria Vensk", sheet.getName());
        assertEquals("Lattice Compact", sheet.getAllianceName());
        assertEquals("Deteis", sheet.getBloodLine());
        assertEquals(23, sheet.getPerception());
        // Maps type id to trained level; a type id listed twice would keep its last level.
        Map<Integer, Integer> levels = new HashMap<>();
        for (ApiSkill s : sheet.getSkills()) {
            levels.put(s.getTypeID(), s.getLevel());
        }
        assertEquals(5, (int) levels.get(3300));
        List<Integer> implants = new ArrayList<>();
        for (ApiImplant i : sheet.getImplants()) {
            implants.add(i.getTypeID());
        }
        // Implant type ids in the order the sheet lists them.
        assertEquals("[9899, 9941]", implants.toString());
    }

    @Test
    public void trainingEndsInTheFutureAndQueueFollows() {
        SkillInTrainingResponse training = api.getCharacterSkillInTraining(key, CHAR_2);
        assertTrue(training.isSkillInTraining());
        assertEquals(3436, training.getTrainingTypeID());
        assertTrue(training.getTrainingEndTime().getTime() > now);
        List<ApiSkillQueueItem> queue = new ArrayList<>(api.getCharacterSkillQueue(key, CHAR_2).getAll());
        assertEquals(2, queue.size());
        // The second queue entry starts exactly when the current training ends.
        assertEquals(training.getTrainingEndTime(), queue.get(1).getStartTime());
    }

    @Test
    public void walletHasEveryEntryAndPagesBackFromAnId() {
        // Long.MAX_VALUE as the from-id asks for the newest page, which holds all 70 entries.
        WalletJournalResponse newest = api.getWalletJournal(key, CHAR_1, Long.MAX_VALUE);
        assertEquals(70, newest.getAll().size());
        boolean donation = false;
        for (ApiJournalEntry e : newest.getAll()) {
            // Ref type id 10 must map to the library's PLAYER_DONATION value.
            donation |= e.getRefTypeID() == 10 && e.getRefType() == RefType.PLAYER_DONATION;
        }
        assertTrue(donation);
        // Paging back from ref id 11000000021 returns 20 entries, every one below that id, so the
        // id itself is not included.
        WalletJournalResponse older = api.getWalletJournal(key, CHAR_1, 11000000021L);
        assertEquals(20, older.getAll().size());
        for (ApiJournalEntry e : older.getAll()) {
            assertTrue(e.getRefID() < 11000000021L);
        }
        assertEquals(60, api.getWalletTransactions(key, CHAR_1, Long.MAX_VALUE).getAll().size());
        // From transaction 3900000011 back, 10 come back and the first is 3900000010, the next
        // lower id, so newest comes first.
        WalletTransactionsResponse tx = api.getWalletTransactions(key, CHAR_1, 3900000011L);
        assertEquals(10, tx.getAll().size());
        assertEquals(3900000010L, tx.getAll().iterator().next().getTransactionID());
    }

    @Test
    public void marketOrdersHoldBuyAndSell() {
        int buy = 0, sell = 0;
        for (ApiMarketOrder o : api.getMarketOrders(key, CHAR_1).getAll()) {
            // A bid value of 1 counts as a buy order; any other value counts as a sell.
            if (o.getBid() == 1) buy++; else sell++;
        }
        assertEquals(1, buy);
        assertEquals(2, sell);
    }

    @Test
    public void mailsCarrySenderNamesAndBodies() {
        assertEquals("Anvil Mining Ops", api.getMailingLists(key, CHAR_1).getAll().iterator().next().getDisplayName());
        // Keyed by message id, so 5 means five distinct messages.
        Map<Long, ApiMailMessage> mails = new HashMap<>();
        for (ApiMailMessage m : api.getMailMessages(key, CHAR_1).getAll()) {
            mails.put(m.getMessageID(), m);
        }
        assertEquals(5, mails.size());
        assertEquals("Jita Trader", mails.get(362000002L).getSenderName());
        // The mail's corporation or alliance recipient id, resolved to a name below through
        // getEntityName.
        assertEquals(98000201L, (long) mails.get(362000002L).getToCorpOrAllianceID());
        assertTrue(mails.get(362000003L).getListIDs().contains(145000001L));
        // Bodies are fetched by message id; one id gives one body.
        MailBodiesResponse bodies = api.getMailBodies(key, CHAR_1, 362000003L);
        assertEquals(1, bodies.getAll().size());
        assertTrue(bodies.getAll().iterator().next().getBody().startsWith("Veldspar"));
        ApiCharacterLookup corp = api.getEntityName(98000201L).getAll().iterator().next();
        assertEquals("Quiet Anvil Industries", corp.getName());
    }

    @Test
    public void eveAndServerPages() {
        CharacterInfoResponse info = api.getCharacterInfo(key, CHAR_2);
        assertEquals("Merlin", info.getShipTypeName());
        assertEquals("Ikao", info.getLastKnownLocation());
        // Security status is a double, compared within 1e-9.
        assertEquals(-0.412, info.getSecurityStatus(), 1e-9);
        boolean donation = false;
        for (ApiRefType t : api.getRefTypes().getAll()) {
            donation |= t.getRefTypeID() == 10 && t.getRefTypeName().equals("Player Donation");
        }
        assertTrue(donation);
        assertTrue(api.getServerStatus().isServerOpen());
        assertEquals(31337, api.getServerStatus().getOnlinePlayers());
    }

    @Test
    public void wrongVerificationCodeGetsTheApiError() {
        ApiKey wrong = new ApiKey(ApiServerRule.KEY_ID, "wrong");
        // A wrong vCode yields an empty character list rather than an exception, while the
        // character sheet carries API error 203.
        assertTrue(api.getAllCharacters(wrong).isEmpty());
        CharacterSheetResponse sheet = api.getCharacterSheet(wrong, CHAR_1);
        assertTrue(sheet.hasError());
        assertEquals(203, sheet.getError().getCode());
        // The right key with a character id not on it gives error 201.
        assertEquals(201, api.getCharacterSheet(key, 12345L).getError().getCode());
    }
}
