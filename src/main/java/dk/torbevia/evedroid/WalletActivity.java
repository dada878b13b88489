/*
 * Shows wallet data in two swipeable pages, a journal list and a transactions list, each an
 * ItemListFragment, with action-bar tabs kept in step with the pager in both directions. The
 * CHAR_WALLET intent flag read at creation is passed to both fragment factories. The activity
 * keeps references to both fragments so that resuming, an active-character change and the end of a
 * sync can each ask them to reload. The sync menu item starts the sync service, and syncStarted
 * and syncEnded swap that item for a progress spinner and back.
 */
package dk.torbevia.evedroid;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;

import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.sync.SyncService;
import dk.torbevia.evedroid.sync.WakefulIntentService;

import java.util.Locale;

public class WalletActivity extends MasterActionBarActivity implements
		ActionBar.TabListener, ItemSelectListener,
		BroadcastActiveCharacterChangedReceiver.ActiveCharacterChangedListener {
	/**
	 * Created anew on each resume and unregistered on pause, so it is only registered while the
	 * activity is in the foreground.
	 */
	private BroadcastActiveCharacterChangedReceiver dataUpdateReceiver;
	/**
	 * Kept from onCreateOptionsMenu and null until the menu exists, which is why the sync
	 * callbacks check it.
	 */
	private Menu mMenu;
	public static final String CHAR_WALLET = "charWallet";

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a {@link FragmentPagerAdapter}
	 * derivative, which will keep every loaded fragment in memory. If this
	 * becomes too memory intensive, it may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager mViewPager;
	/**
	 * Set both when the adapter creates a page and when it reattaches a restored one, so reloads
	 * reach the live fragment; null until the pager builds that page.
	 */
	private ItemListFragment mJournalFragment;
	private ItemListFragment mTransactionsFragment;
	/**
	 * Read from the CHAR_WALLET extra, defaulting to true when the extra is absent, and passed to
	 * both fragment factories.
	 */
	private boolean mIsCharWallet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and the inflation below; it enables the spinner that the sync callbacks
		// toggle.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		mIsCharWallet = getIntent().getBooleanExtra(CHAR_WALLET, true);

		// Inflates the wallet layout into the frame_container view instead of calling
		// setContentView.
		getLayoutInflater().inflate(R.layout.activity_wallet,
				(ViewGroup) findViewById(R.id.frame_container));

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// Swiping selects the matching tab, and onTabSelected does the reverse, so tabs and pages
		// stay aligned.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setSelectedNavigationItem(position);
					}
				});

		// One tab per page in page order, so a tab's position equals the page index that
		// onTabSelected hands to the pager.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 exist, matching getCount; any other position throws.
			switch (position) {
			case 0:
				mJournalFragment = (ItemListFragment) ItemListFragment
						.newInstanceWalletJournal(getString(R.string.title_wallet), mIsCharWallet);
				return mJournalFragment;
			case 1:
				mTransactionsFragment = (ItemListFragment) ItemListFragment
						.newInstanceWalletTransactions(
								getString(R.string.title_wallet), mIsCharWallet);
				return mTransactionsFragment;
			}
			throw new RuntimeException("position unknown in sectionspager");
		}

		@Override
		public int getCount() {
			return 2;
		}

		/**
		 * FragmentPagerAdapter reuses a fragment the fragment manager already holds, for example
		 * after the activity is recreated, without calling getItem, so the fields are also
		 * captured here to point at the fragment actually shown.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == 0) {
				mJournalFragment = (ItemListFragment) super.instantiateItem(
						container, position);
				return mJournalFragment;
			} else if (position == 1) {
				mTransactionsFragment = (ItemListFragment) super
						.instantiateItem(container, position);
				return mTransactionsFragment;
			} else
				return super.instantiateItem(container, position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased with the default locale, and an unknown position gets a null
			// title.
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.journal).toUpperCase(l);
			case 1:
				return getString(R.string.transactions).toUpperCase(l);
			}
			return null;
		}
	}

	@Override
	public void marketGroupSelected(int marketGroupId, boolean hasTypes,
			String title) {
	}

	@Override
	public void fittingSelected(Fitting fitting) {
	}

	@Override
	public void itemSelected(Item item) {
	}

	@Override
	public void groupSelected(Group item, String title) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		setIcon(R.drawable.icon_wallet);
		setTitle(getString(R.string.title_wallet));
		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Wallet);

		dataUpdateReceiver = new BroadcastActiveCharacterChangedReceiver(this,
				((EveApplication) getApplication()).getUserRepo());
		// Registered only for the local activeCharacterChanged action, and paired with the
		// unregister in onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				dataUpdateReceiver,
				new IntentFilter("activeCharacterChanged"));

		// Refreshes any page that already exists each time the activity resumes.
		if (mJournalFragment != null)
			mJournalFragment.reload();

		if (mTransactionsFragment != null)
			mTransactionsFragment.reload();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				dataUpdateReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.mMenu = menu;
		getMenuInflater().inflate(R.menu.wallet, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		boolean result;
		switch (item.getItemId()) {
		case R.id.action_sync:
			// Queues the sync service through the wakeful helper instead of updating the lists
			// here; the pages reload in syncEnded.
			WakefulIntentService.sendWakefulWork(this, SyncService.class);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void activeCharacterChanged(CharacterHolder activeCharacter) {
		// Reloads both pages without null checks, so it expects the pager to have built both
		// fragments already.
		mJournalFragment.reload();
		mTransactionsFragment.reload();
	}

	@Override
	public void syncStarted() {
		// Without a menu nothing changes here, not even the spinner.
		if (mMenu != null) {
			MenuItem sync = mMenu.findItem(R.id.action_sync);
			if (sync != null)
				sync.setVisible(false);

			setProgressBarIndeterminateVisibility(true);
		}
	}

	@Override
	public void syncEnded() {
		if (mMenu != null) {
			MenuItem sync = mMenu.findItem(R.id.action_sync);
			if (sync != null)
				sync.setVisible(true);
		}

		// The spinner is hidden even when the menu is missing, unlike the show in syncStarted.
		setProgressBarIndeterminateVisibility(false);

		// A sync may end before the pager has made the fragments; they load fresh data then.
		if (mJournalFragment != null)
			mJournalFragment.reload();
		if (mTransactionsFragment != null)
			mTransactionsFragment.reload();
	}
}
