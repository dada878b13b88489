/*
 * Robolectric tests of the character screens against the API server that ApiServerRule starts
 * before each test. Three tests add the key through the add-key activity (typed in, from an
 * install link, from a key file) and then share addFromDialog, which waits for the character
 * choice dialog, confirms it and checks the stored key, the started SyncService and the opened
 * manage screen. Other tests store the key through SyncTestHelper and check the manage screen's
 * toggles and key removal, the character list and its choice of active character, and the
 * character sheet. Loader results are waited for by idling the main looper.
 */
package dk.torbevia.evedroid.character;

import static dk.torbevia.evedroid.ApiServerRule.CHAR_1;
import static dk.torbevia.evedroid.ApiServerRule.CHAR_2;
import static dk.torbevia.evedroid.ApiServerRule.KEY_ID;
import static dk.torbevia.evedroid.ApiServerRule.V_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.SyncTestHelper;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.sync.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CharacterScreensTest {
    /**
     * Set anew before each test by setUp, which also starts the server and aligns the framework
     * clock.
     */
    private EveApplication app;

    @Before
    public void setUp() throws Exception {
        app = SyncTestHelper.app();
    }

    /**
     * The key id goes in as text; clicking add starts the character lookup, whose result arrives
     * later, so callers wait for a dialog or a toast.
     */
    private ApiKeyAddActivity enterKey(String vCode) {
        ApiKeyAddActivity a = Robolectric.buildActivity(ApiKeyAddActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.api_key_id)).setText("" + KEY_ID);
        ((TextView) a.findViewById(R.id.api_key_verification_code)).setText(vCode);
        a.findViewById(R.id.api_key_add).performClick();
        return a;
    }

    /** Waits for the character choice, adds the key and checks what the add-key screen stored. */
    private void addFromDialog() throws Exception {
        // The dialog appears only after the lookup's result is posted to the main looper, so the
        // test idles until one exists.
        SyncTestHelper.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Both characters on the key are offered.
        assertEquals(2, d.getListView().getCount());
        // Confirming the dialog stores the key with its characters; idle lets the follow-up work
        // posted to the main looper run.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SyncTestHelper.idle();
        List<ApiKey> keys = app.getUserRepo().getApiKeys(true, false);
        assertEquals(1, keys.size());
        assertEquals(V_CODE, keys.get(0).getVerificationCode());
        assertEquals(2, keys.get(0).getCharacters().size());
        // The stored characters include the second one marked as synced.
        assertTrue(keys.get(0).getCharacters().get(1).isSynced());
        // Adding a key starts SyncService and then opens the manage screen; both are read from the
        // shadow application's queues.
        assertEquals(SyncService.class.getName(), SyncTestHelper.nextService(app).getComponent().getClassName());
        assertEquals(CharacterManageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addKeyByHand() throws Exception {
        enterKey(V_CODE);
        addFromDialog();
    }

    @Test
    public void addKeyFromInstallLink() throws Exception {
        // A link without a key id shows the form with the manual entry's message.
        Robolectric.buildActivity(ApiKeyAddActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("eve://api.eveonline.com/installKey?vCode=" + V_CODE))).setup();
        // A link whose query lacks keyID shows the same toast as a typed key id that isn't a
        // number.
        assertEquals(app.getString(R.string.api_key_id_must_be_number), ShadowToast.getTextOfLatestToast());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("eve://api.eveonline.com/installKey?keyID=" + KEY_ID + "&vCode=" + V_CODE));
        Robolectric.buildActivity(ApiKeyAddActivity.class, link).setup();
        addFromDialog();
    }

    @Test
    public void addKeyFromKeyFile() throws Exception {
        ApiKeyAddActivity a = Robolectric.buildActivity(ApiKeyAddActivity.class).setup().get();
        // The search button reads apikeys.txt from external storage; the file holds a line
        // starting with # before the key line of id and vCode joined by a semicolon, and one key
        // ends up stored.
        try (FileWriter w = new FileWriter(new File(Environment.getExternalStorageDirectory(), "apikeys.txt"))) {
            w.write("# my key\n" + KEY_ID + ";" + V_CODE + "\n");
        }
        a.findViewById(R.id.api_key_search).performClick();
        addFromDialog();
    }

    @Test
    public void wrongVerificationCodeAddsNothing() throws Exception {
        final ApiKeyAddActivity a = enterKey("wrong");
        final String error = app.getString(R.string.api_key_no_chars_found);
        // With a wrong vCode no characters come back, so the no-characters toast shows, the entry
        // form stays visible and no key is stored.
        SyncTestHelper.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_container).getVisibility());
        assertTrue(app.getUserRepo().getApiKeys().isEmpty());
    }

    @Test
    public void manageKeysAndCharacters() {
        UserDataRepository repo = SyncTestHelper.addKey(app);
        CharacterManageActivity a = Robolectric.buildActivity(CharacterManageActivity.class).setup().get();
        SyncTestHelper.idle();
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // Three rows: the key at position 0 (it holds the remove button) and its two characters at
        // 1 and 2.
        assertEquals(3, list.getCount());
        View tomas = list.getAdapter().getView(2, null, list);
        assertEquals("Tomas Kurrin", ((TextView) tomas.findViewById(R.id.manage_char_name)).getText().toString());
        // Each checkbox click writes to the repository at once, as the stored holder read just
        // after shows, while the other character stays synced.
        tomas.findViewById(R.id.manage_char_sync).performClick();
        tomas.findViewById(R.id.manage_char_mail_notify).performClick();
        assertFalse(((CheckBox) tomas.findViewById(R.id.manage_char_sync)).isChecked());
        CharacterHolder stored = repo.getCharacterHolder(CHAR_2);
        assertFalse(stored.isSynced());
        assertFalse(stored.isMailNotify());
        assertTrue(repo.getCharacterHolder(CHAR_1).isSynced());

        // Removing the key asks for confirmation; after the positive button and an idle, the key,
        // its characters and every list row are gone.
        list.getAdapter().getView(0, null, list).findViewById(R.id.manage_key_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SyncTestHelper.idle();
        assertTrue(repo.getApiKeys().isEmpty());
        assertFalse(repo.hasAnyCharacter());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void characterListAndChoosingTheActiveCharacter() throws Exception {
        // A synced key is needed so the list rows carry corporation and training text.
        UserDataRepository repo = SyncTestHelper.addKeyAndSync(app);
        CharacterActivity a = Robolectric.buildActivity(CharacterActivity.class).setup().visible().get();
        final ListView list = (ListView) a.findViewById(android.R.id.list);
        // The list is filled by a loader, so the test waits for both characters.
        SyncTestHelper.waitFor(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Tomas Kurrin", ((TextView) row.findViewById(R.id.char_name)).getText().toString());
        assertEquals("State War Academy", ((TextView) row.findViewById(R.id.char_corp)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.char_skill_in_training_title)).getText().length() > 0);

        // Clicking a character makes it the active one and opens its detail screen.
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        assertEquals(CHAR_2, repo.getActiveCharacterId());
        assertEquals(CharacterDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void characterSheet() throws Exception {
        SyncTestHelper.addKeyAndSync(app);
        final CharacterDetailActivity a = Robolectric.buildActivity(CharacterDetailActivity.class).setup().visible().get();
        final TextView name = (TextView) a.findViewById(R.id.detail_char_name);
        // The sheet's fields are filled by a loader; the name showing up means the others are set
        // too.
        SyncTestHelper.waitFor(() -> "Aria Vensk".equals(name.getText().toString()));
        assertEquals("Quiet Anvil Industries", ((TextView) a.findViewById(R.id.detail_char_corp)).getText().toString());
        assertEquals("Lattice Compact", ((TextView) a.findViewById(R.id.detail_char_alliance)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.detail_char_skills_known)).getText().length() > 0);
        // Aria Vensk's queue ends in 1 day 15 hours.
        assertTrue(((TextView) a.findViewById(R.id.detail_char_skills_queue)).getText().toString().contains(" 1d 15h"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_char_account_container).getVisibility());

        a.findViewById(R.id.detail_char_mails_container).performClick();
        // Tapping the mails container opens the mail list, checked by its class name.
        assertEquals("dk.torbevia.evedroid.mails.MailListActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
