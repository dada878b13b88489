/*
 * Shows details of the active character in a CharacterDetailFragment tagged "chardetailtag" and
 * keeps it current. onCreate adds the fragment, cancels the active character's skill-trained
 * notification and starts a Timer that reloads the fragment every second. onResume restarts the
 * timer and registers a local broadcast receiver for "activeCharacterChanged", and onPause cancels
 * the timer and unregisters the receiver. When the active character changes, the fragment reloads
 * both the character and its data. Sync hooks toggle the sync menu item and spinner, and the end
 * of a sync reloads the fragment.
 */
package dk.torbevia.evedroid.character;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import dk.torbevia.evedroid.BroadcastActiveCharacterChangedReceiver;
import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.sync.Notifier;
import dk.torbevia.evedroid.sync.SyncService;
import dk.torbevia.evedroid.sync.WakefulIntentService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for showing details about a selected character
 */
public class CharacterDetailActivity extends MasterActionBarActivity implements
        BroadcastActiveCharacterChangedReceiver.ActiveCharacterChangedListener {

    public final String CHAR_ID = "charId";

    /**
     * Used to update the view periodically
     */
    private Timer timer;

    /**
     * Menu for the action bar
     */
    private Menu mMenu;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);

        // Opening the details clears that character's pending skill-trained notification. Without
        // an active character there is no notification to cancel.
        String activeCharName = ((EveApplication) getApplication()).getUserRepo().getActiveCharacterName();
        if(activeCharName != null) {
            Notifier.cancelSkillTrainedNotification(this, activeCharName);
        }

        CharacterDetailFragment frag = CharacterDetailFragment.newInstance();
        // The fragment is replaced on every creation, so the tag always points at a
        // CharacterDetailFragment, which activeCharacterChanged relies on.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, frag, "chardetailtag").commit();

        // onResume calls this again right after, and the null check in startUpdateThread keeps
        // that to a single timer.
        startUpdateThread();
    }

    private void startUpdateThread() {
        if(timer == null) {
            timer = new Timer();

            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    CharacterDetailActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            CharacterDetailActivity.this.reloadFragment();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * A new receiver is created in each onResume and must be unregistered in the matching onPause.
     */
    private BroadcastActiveCharacterChangedReceiver dataUpdateReceiver;

    @Override
    protected void onResume() {

        super.onResume();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Shows the up arrow instead of the drawer toggle, and android.R.id.home then navigates
        // up.
        setDrawerIndicatorEnabled(false);
        setTitle(((EveApplication)getApplication()).getUserRepo().getActiveCharacterName());
        setSelectedDrawerItem(DrawerAdapter.DrawerItemType.CharacterSheet);
        setIcon(R.drawable.icon_sheet);

        // Clears any sync indicator and reloads the fragment as soon as the screen returns.
        syncEnded();

        startUpdateThread();

        dataUpdateReceiver = new BroadcastActiveCharacterChangedReceiver(
                this, ((EveApplication) getApplication()).getUserRepo());
        LocalBroadcastManager.getInstance(this).registerReceiver(dataUpdateReceiver,
                new IntentFilter("activeCharacterChanged"));
    }

    @Override
    protected void onPause() {

        super.onPause();

        if(timer != null) {
            timer.cancel();
            timer = null;
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataUpdateReceiver);
    }

    private void reloadFragment() {
        Fragment fragObj = getSupportFragmentManager().findFragmentByTag("chardetailtag");
        // instanceof is false for null, so nothing happens before the fragment is attached.
        if(fragObj instanceof CharacterDetailFragment) {
            CharacterDetailFragment frag = (CharacterDetailFragment) fragObj;

            if(frag != null) {
                frag.reload();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        mMenu = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.character, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            case android.R.id.home:
                // Returns to the parent activity, finishing this one as part of the same task.
                NavUtils.navigateUpFromSameTask(this);
                result = true;
                break;
            case R.id.action_sync:
                WakefulIntentService.sendWakefulWork(this, SyncService.class);
                result = true;
                break;
            case R.id.action_manage_characters:
                Utils.openManageCharacterActivity(this);
                result = true;
                break;
            default:

                /* Call super if we reach here */
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void syncStarted() {

        // Nothing is hidden before the menu exists, and the spinner is shown only together with
        // the hidden sync item.
        if (mMenu != null) {

            MenuItem syncItem = mMenu.findItem(R.id.action_sync);
            if (syncItem != null) {

                syncItem.setVisible(false);
            }

            setProgressBarIndeterminateVisibility(true);
        }
    }

    @Override
    public void syncEnded() {

        if (mMenu != null) {

            MenuItem syncItem = mMenu.findItem(R.id.action_sync);
            if (syncItem != null) {

                syncItem.setVisible(true);
            }
        }

        // Runs even without a menu, so the spinner is always cleared and the data refreshed.
        setProgressBarIndeterminateVisibility(false);
        reloadFragment();
    }

    @Override
    public void activeCharacterChanged(CharacterHolder activeCharacter) {
        // Called by the broadcast receiver. The active character is re-read first so that the
        // following reload shows the new character.
        CharacterDetailFragment frag = (CharacterDetailFragment)  getSupportFragmentManager().findFragmentByTag("chardetailtag");
        if(frag != null) {
            frag.reloadActiveCharacter();
            frag.reload();
        }
    }
}
