/*
 * Shows the character's market orders as two swipeable pages, buy orders and sell orders, in a
 * ViewPager kept in step with action-bar tabs. The pager adapter records the two
 * MarketOrderFragment instances as it creates or restores them. The activity uses those references
 * to tell both lists to reload on resume, when the active character changes and when a sync ends.
 * It also hides the sync menu item and shows the progress spinner while a sync runs. The menu item
 * is found through the Menu saved in onCreateOptionsMenu.
 */
package dk.torbevia.evedroid.marketorders;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;

import dk.torbevia.evedroid.BroadcastActiveCharacterChangedReceiver;
import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemSelectListener;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.sync.SyncService;
import dk.torbevia.evedroid.sync.WakefulIntentService;

import java.util.Locale;

public class MarketOrderActivity extends MasterActionBarActivity implements ActionBar.TabListener, ItemSelectListener, BroadcastActiveCharacterChangedReceiver.ActiveCharacterChangedListener {

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	private BroadcastActiveCharacterChangedReceiver dataUpdateReceiver;
	private MarketOrderFragment mBuyFragment;
	private MarketOrderFragment mSellFragment;
	private Menu mMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is added, so this runs before
		// super.onCreate and before the layout is inflated.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		// Inflates the pager layout into the frame_container view, so that container must already
		// exist once super.onCreate returns.
		inflater.inflate(R.layout.activity_wallet, (ViewGroup) findViewById(R.id.frame_container));

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// A swipe selects the matching tab, and onTabSelected moves the pager when a tab is
		// tapped. Together they keep tab index and page position equal.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		// Adds one tab per page, in position order, so tab index 0 is buy and 1 is sell, matching
		// getItem.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab().setText(mSectionsPagerAdapter.getPageTitle(i)).setTabListener(this));
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}


	/**
	 * Maps page 0 to the buy list and page 1 to the sell list, and keeps the activity's fragment
	 * fields pointing at the live instances.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
		 * position yet. Any position other than 0 or 1 throws, which never happens while getCount
		 * returns 2.
		 */
		@Override
		public Fragment getItem(int position) {

			MarketOrderFragment fragment;

			switch(position ) {
				case 0: // Buy orders
					mBuyFragment = MarketOrderFragment.newInstance(true);
					fragment = mBuyFragment;
					break;
				case 1: // Sell orders
					mSellFragment = MarketOrderFragment.newInstance(false);
					fragment = mSellFragment;
					break;
				default:
					throw new RuntimeException("position unknown in sectionspager");
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		/**
		 * After the activity is recreated, the fragment manager can return existing fragments
		 * without calling getItem. Capturing them here keeps mBuyFragment and mSellFragment set on
		 * both paths.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Object fragment;

			if (position == 0) {
				mBuyFragment = (MarketOrderFragment) super.instantiateItem(container, position);
				fragment = mBuyFragment;
			} else if (position == 1) {
				mSellFragment = (MarketOrderFragment) super.instantiateItem(container, position);
				fragment = mSellFragment;
			} else {
				fragment = super.instantiateItem(container, position);
			}
            return(fragment);
        }


		/**
		 * Returns null for any position other than 0 or 1.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			String title = null;

			switch (position) {
				case 0:
					title = getString(R.string.buy_orders).toUpperCase(l);
					break;
				case 1:
					title = getString(R.string.sell_orders).toUpperCase(l);
					break;
			}

			return title;
		}
	}

	@Override
	public void marketGroupSelected(int marketGroupId, boolean hasTypes, String title) {

	}

	/**
	 * The receiver is created and registered on every resume and unregistered in onPause, so it
	 * only listens while the activity is in the foreground.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		this.setIcon(R.drawable.icon_market_orders);
		this.setTitle(this.getString(R.string.title_market_orders));
		this.setSelectedDrawerItem(DrawerAdapter.DrawerItemType.MarketOrders);

		// Register BroadcastReceiver for data update
		this.dataUpdateReceiver = new BroadcastActiveCharacterChangedReceiver(this, ((EveApplication)this.getApplication()).getUserRepo());
		LocalBroadcastManager.getInstance(this).registerReceiver(this.dataUpdateReceiver,
				new IntentFilter("activeCharacterChanged"));

		// The fields stay null until the pager has instantiated the fragments, for example on the
		// first resume after onCreate.
		if (this.mBuyFragment != null) {
			this.mBuyFragment.reload();
		}
		if (this.mSellFragment != null) {
			this.mSellFragment.reload();
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// unregister receiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.dataUpdateReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Kept so that syncStarted and syncEnded can find the sync item. Both do nothing to the
		// menu until this has run.
		this.mMenu = menu;

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wallet, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean returnValue;

		switch (item.getItemId())
		{
			case R.id.action_sync:
				// start synchronization
				WakefulIntentService.sendWakefulWork(this, SyncService.class);
				returnValue = true;
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;

		}

		return returnValue;
	}

	@Override
	public void fittingSelected(Fitting fitting) {

	}

	@Override
	public void groupSelected(Group item, String title) {

	}

	@Override
	public void itemSelected(Item item) {

	}

	//----- BroadcastReceiver interface from BroadcastActiveCharacterChangedReceiver
	@Override
	public void activeCharacterChanged(CharacterHolder activeCharacter)
	{
		// Unlike onResume, there is no null check here, so both fragments must already have been
		// instantiated by the pager.
		this.mBuyFragment.reload();
		this.mSellFragment.reload();
	}

	@Override
	public void syncStarted()
	{
		// The sync item is hidden and the spinner shown only once the menu exists.
		if(this.mMenu != null) {
			MenuItem syncMenuItem = this.mMenu.findItem(R.id.action_sync);
			if (syncMenuItem != null) {
				syncMenuItem.setVisible(false);
			}
			this.setProgressBarIndeterminateVisibility(true);
		}
	}

	@Override
	public void syncEnded()
	{
		if(this.mMenu != null) {
			MenuItem syncMenuItem = this.mMenu.findItem(R.id.action_sync);
			if (syncMenuItem != null) {
				syncMenuItem.setVisible(true);
			}
		}
		// The spinner is cleared even if the menu was never created. Both lists are then reloaded
		// to pick up synced data.
		this.setProgressBarIndeterminateVisibility(false);

		this.mBuyFragment.reload();
		this.mSellFragment.reload();
	}
}
