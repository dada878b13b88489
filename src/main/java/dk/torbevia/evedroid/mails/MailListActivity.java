package dk.torbevia.evedroid.mails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.sync.Notifier;
import dk.torbevia.evedroid.sync.SyncService;
import dk.torbevia.evedroid.sync.WakefulIntentService;

/**
 * An activity representing a list of mails. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link MailDetailActivity} representing item details. In two-pane mode, the
 * activity presents the list of items and item details side-by-side.
 * <p>
 * The list of items is a {@link MailListFragment} and the item details
 * (if present) is a {@link MailDetailFragment}.
 * <p>
 * This activity also implements the required {@link MailListFragment.Callbacks}
 * interface to listen for item selections.
 */
public class MailListActivity extends MasterActionBarActivity implements
		MailListFragment.Callbacks {

	/**
	 * Whether or not the activity is in two-pane mode.
	 */
	private boolean mTwoPane;
	private Menu mMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		// A positive "character" extra switches the active character before the list is built, so
		// the list and the notification cancel below apply to that character.
		if (getIntent() != null
				&& getIntent().getLongExtra("character", -1) > 0)
			((EveApplication) getApplication()).getUserRepo().setActiveCharacter(
					getIntent()
							.getLongExtra("character", -1));
		String activeCharName = ((EveApplication) getApplication()).getUserRepo()
				.getActiveCharacterName();
		// Opening the list clears the new-mail notification for the active character.
		if (activeCharName != null)
			Notifier.cancelNewMailNotification(this,
					activeCharName);

		// The list fragment is replaced on every creation. Its tag is how reloadFragment finds it
		// after a sync.
		Fragment frag = new MailListFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, frag, "charlisttag").commit();

		// Two-pane mode is set only when the layout contains the detail container.
		if (findViewById(R.id.mail_detail_container) != null) {
			// If the detail container view is present, the activity is
			// in two-pane mode.
			mTwoPane = true;

			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((MailListFragment) getSupportFragmentManager().findFragmentById(
					R.id.mail_list)).setActivateOnItemClick(true);
		}
	}

	/**
	 * Callback method from {@link MailListFragment.Callbacks} indicating that
	 * the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(long id) {
		if (mTwoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putLong(MailDetailFragment.ARG_ITEM_ID, id);
			MailDetailFragment fragment = new MailDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.mail_detail_container, fragment).commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, MailDetailActivity.class);
			detailIntent.putExtra(MailDetailFragment.ARG_ITEM_ID, id);
			startActivity(detailIntent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		setDrawerIndicatorEnabled(true);
		setIcon(R.drawable.icon_mails);
		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Mails);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept so the sync callbacks can hide or show the sync action.
		mMenu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mails, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_sync:
			// Starts a sync as wakeful work. syncStarted and syncEnded update the action bar while
			// it runs.
			WakefulIntentService.sendWakefulWork(this, SyncService.class);
			return true;
		case R.id.action_markallread:
			((EveApplication) getApplication()).getUserRepo().mails()
					.setAllRead(
							((EveApplication) getApplication()).getUserRepo()
									.getActiveCharacterId());
			// A new list fragment is swapped in so the rows show their updated read state.
			Fragment frag = new MailListFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, frag, "charlisttag").commit();
			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void syncStarted() {
		// If the menu has not been created yet, the progress indicator is not shown either.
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
		
		// The progress indicator is hidden and the list reloaded even when the menu is missing.
		setProgressBarIndeterminateVisibility(false);
		reloadFragment();
	}
	
	private void reloadFragment() {
		MailListFragment frag = (MailListFragment)getSupportFragmentManager().findFragmentByTag("charlisttag");
		if ( frag != null ) {
			frag.reload();
		}		
	}
}
