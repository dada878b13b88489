/*
 * Skill queue screen that hosts a skill queue list tagged "charlisttag" and reloads it every 5
 * seconds while in the foreground. A positive "character" extra first makes that character active
 * and cancels the free room notification. The sync action starts SyncService. syncStarted and
 * syncEnded swap the sync item for a progress spinner and back, and syncEnded also reloads the
 * list. Of the selection callbacks only itemSelected acts, opening the type details.
 */
package dk.torbevia.evedroid;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.sync.Notifier;
import dk.torbevia.evedroid.sync.SyncService;
import dk.torbevia.evedroid.sync.WakefulIntentService;

import java.util.Timer;
import java.util.TimerTask;

public class SkillQueueActivity extends MasterActionBarActivity implements ItemSelectListener {
	private Menu mMenu;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, because window features cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		if (getIntent() != null
				&& getIntent().getLongExtra("character", -1) > 0) {
			((EveApplication) getApplication()).getUserRepo()
					.setActiveCharacter(
							getIntent().getLongExtra("character", -1));
			Notifier.cancelFreeRoomNotification(this);
		}

		ItemListFragment frag = ItemListFragment.newInstanceSkillQueue(getString(R.string.skill_queue));
		
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, frag, "charlisttag").commit();
		startUpdateThread();
	};
	
	private void startUpdateThread(){
		//Reload the skill queue every 5 seconds.
		if(timer == null){
			timer = new Timer();
		
			// Delay 0, so the first reload comes at once.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// Timer tasks run on the timer's own thread, so the reload is posted to the UI
					// thread.
					SkillQueueActivity.this.runOnUiThread(new Runnable(){
						public void run(){
							reloadFragment();
						}
					});
				}
			}, 0, 5000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle(R.string.skill_queue);
		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.SkillQueue);
		setIcon(R.drawable.icon_skill_open);
		// Resets the menu and spinner to the idle state and reloads the list on each resume.
		syncEnded();
		startUpdateThread();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // stop the timer
	    if(timer != null){
	    	timer.cancel();
	    	timer = null;
	    }
	}
	

	private void reloadFragment() {
		// Null until the transaction from onCreate has run, in which case the reload is skipped.
		ItemListFragment frag = (ItemListFragment) getSupportFragmentManager().findFragmentByTag("charlisttag");
		if (frag != null) {
			frag.reload();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.skillqueue, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_sync:
			WakefulIntentService.sendWakefulWork(this, SyncService.class);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	public void syncStarted() {
		if (mMenu != null) {
			MenuItem syncItem = mMenu.findItem(R.id.action_sync);
			if (syncItem != null) {
				syncItem.setVisible(false);
			}
			// The spinner is shown only once the menu exists, while syncEnded hides it either way.
			setProgressBarIndeterminateVisibility(true);
		}
	}

	public void syncEnded() {
		if (mMenu != null) {
			MenuItem syncItem = mMenu.findItem(R.id.action_sync);
			if (syncItem != null) {
				syncItem.setVisible(true);
			}

		}
		setProgressBarIndeterminateVisibility(false);
		reloadFragment();
	}

	@Override
	public void marketGroupSelected(int id, boolean hasTypes, String title) {
		
	}

	@Override
	public void itemSelected(Item item) {
		Utils.openTypeActivity(this, item.getId());
		
	}

	@Override
	public void fittingSelected(Fitting item) {
		
	}

	@Override
	public void groupSelected(Group item, String title) {
		
	}
}
