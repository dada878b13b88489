/*
 * Skills screen that hosts a skills list under the tag "charlisttag" and opens the type details of
 * any skill picked in it. The sync action starts SyncService. syncStarted hides the sync item and
 * shows a progress spinner, and syncEnded restores both and reloads the list. Since reloadFragment
 * is private, syncEnded is its only trigger.
 */
package dk.torbevia.evedroid;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.sync.SyncService;
import dk.torbevia.evedroid.sync.WakefulIntentService;

import java.util.Timer;

public class SkillsActivity extends MasterActionBarActivity implements SkillSelectListener {
	private Menu mMenu;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, because window features cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		
		SkillsListFragment frag = SkillsListFragment.newInstance();
		
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, frag, "charlisttag").commit();
	};

	@Override
	protected void onResume() {
		super.onResume();
		setTitle(R.string.skills);
		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Skills);
		setIcon(R.drawable.icon_skills);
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
		// Skipped when no fragment with the tag is attached yet.
		SkillsListFragment frag = (SkillsListFragment) getSupportFragmentManager().findFragmentByTag("charlisttag");
		if (frag != null) {
			frag.reload();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.skills, menu);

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
	public void skillSelected(int skillTypeId) {
		Utils.openTypeActivity(this, skillTypeId);
	}
}
