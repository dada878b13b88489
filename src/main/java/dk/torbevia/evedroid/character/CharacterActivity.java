/*
 * Shows the list of characters, or an empty-state fragment when the user has no characters, and
 * keeps that list current while the screen is visible. Both fragments share the tag "charlisttag",
 * and reloadFragment reloads only the list variant. onResume picks or reuses the fragment and
 * starts a Timer that reloads it every 5 seconds, and onPause cancels the timer. syncStarted and
 * syncEnded hide and show the sync menu item and the progress spinner. syncEnded also reloads the
 * list, so a finished sync appears at once.
 */
package dk.torbevia.evedroid.character;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.settings.ChangeLog;
import dk.torbevia.evedroid.sync.SyncService;
import dk.torbevia.evedroid.sync.WakefulIntentService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for the list of characters
 */
public class CharacterActivity extends MasterActionBarActivity {

    /**
     * Menu for the action bar
     */
    private Menu mMenu;

    /**
     * Used to update the view periodically
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before the window content is set, so this comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);

        ChangeLog cl = new ChangeLog(this);
        if (cl.isFirstRun()) {
            cl.getLogDialog().show();
        }
    }

    private void startUpdateThread() {
        // The null check keeps a second timer from starting. onPause nulls the field, so the next
        // onResume can start a new one.
        if(timer == null) {
            timer = new Timer();

            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    // TimerTask runs on the timer's own thread, and fragments may only be touched
                    // from the UI thread, so the reload is posted there.
                    CharacterActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            CharacterActivity.this.reloadFragment();
                        }
                    });
                }
            }, 0, 5000);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        setDrawerIndicatorEnabled(true);
        setTitle(R.string.title_characters);
        setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Characters);
        setIcon(R.drawable.icon_chars);

        // Resets the sync item and spinner to their idle state and reloads whatever list is
        // showing.
        syncEnded();

        boolean hasReloaded = false;
        Fragment fragObj = getSupportFragmentManager().findFragmentByTag("charlisttag");
        if(fragObj != null && fragObj instanceof CharacterFragmentList) {
            CharacterFragmentList frag = (CharacterFragmentList) fragObj;

            if(frag != null) {
                reloadFragment();
                startUpdateThread();
                hasReloaded = true;
            }
        }

        // No list fragment was found, so the repository decides between the list and the empty
        // fragment. Only the list branch starts the timer, so the empty screen is never reloaded
        // periodically.
        if(!hasReloaded) {
            if(((EveApplication) getApplication()).getUserRepo().hasAnyCharacter()) {
                CharacterFragmentList frag = CharacterFragmentList.newInstance();
                // commitAllowingStateLoss lets the replace go through even if the state has
                // already been saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, frag, "charlisttag").commitAllowingStateLoss();
                reloadFragment();
                startUpdateThread();
            } else {
                CharacterEmptyFragment frag = CharacterEmptyFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, frag, "charlisttag").commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Stops the periodic reload while the activity is not in the foreground.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void reloadFragment() {

        Fragment fragObj = getSupportFragmentManager().findFragmentByTag("charlisttag");
        // An empty-state fragment under the same tag is not reloaded, and only a debug line is
        // logged.
        if(fragObj != null && fragObj instanceof CharacterFragmentList) {
            CharacterFragmentList frag = (CharacterFragmentList) fragObj;

            if(frag != null) {
                frag.reload();
            }
        } else {
            Log.d("EVEDROID", "cannot find char list frag");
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

            case R.id.action_sync:
                // Starts the sync service under a wake lock. Its progress comes back through
                // syncStarted and syncEnded.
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

        // Before the menu is created there is nothing to hide. In that case the spinner is not
        // shown either.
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

        // Unlike syncStarted, this runs even without a menu, so onResume always clears the
        // spinner.
        setProgressBarIndeterminateVisibility(false);
        reloadFragment();
    }


    /**
     * Workaround for Android issue 19917: the saved state is never left empty.
     */
    private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
    private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
    }

}
