package dk.torbevia.evedroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.eveapi.EveApiRepo;
import dk.torbevia.evedroid.sync.Syncer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper for the character screens: the stand-in server started, its key stored as the
 * add-key screen stores it, and waiting for loaders that run on background threads.
 */
public class SyncTestHelper {
    public static final ApiKey KEY = new ApiKey(ApiServerRule.KEY_ID, ApiServerRule.V_CODE);

    public static EveApplication app() throws Exception {
        ApiServerRule.start();
        // The framework's clock (android.text.format.Time) starts near 1970 on the host; the app
        // compares it with System.currentTimeMillis, as both are the same clock on a device.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        return (EveApplication) RuntimeEnvironment.getApplication();
    }

    /** Stores the key and its characters (synced, mail notification on) and makes the first active. */
    public static UserDataRepository addKey(EveApplication app) {
        UserDataRepository repo = app.getUserRepo();
        repo.addApiKey(KEY);
        for (CharacterHolder c : new EveApiRepo().getAllCharacters(KEY)) {
            c.setSynced(true);
            c.setMailNotify(true);
            c.setKeyid(KEY.getKeyId());
            repo.updateCharacter(c);
        }
        repo.setActiveCharacter(ApiServerRule.CHAR_1);
        return repo;
    }

    public static UserDataRepository addKeyAndSync(EveApplication app) {
        UserDataRepository repo = addKey(app);
        Syncer.doSync(app);
        idle();
        return repo;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background loaders post their results). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** The adapters of a screen's list fragments, in the order they were made. */
    public static List<ListAdapter> lists(FragmentActivity a) {
        List<ListAdapter> result = new ArrayList<ListAdapter>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListFragment) {
                result.add(((ListFragment) f).getListAdapter());
            }
        }
        return result;
    }

    public static Intent nextService(EveApplication app) {
        return shadowOf(app).getNextStartedService();
    }
}
