/*
 * Abstract picker screen with two pager pages: page 0 holds a stack of browsable lists inside a
 * ContainerFragment, and page 1 holds the recently used entries of the requested ItemType. Intent
 * extras set up both pages, and ITEM_TYPE is required. A search bar in the top frame calls search,
 * which shows results in the container and reuses the result fragment once it registers through
 * attachResult. Group and market group picks push a new list onto the container's child back
 * stack, which back presses pop. Item and fitting picks are recorded in recents on a worker
 * thread, and subclasses decide what a pick returns.
 */
package dk.torbevia.evedroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;

import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.fitting.SearchBarFragment;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;
import dk.torbevia.evedroid.settings.Prefs;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemSelectDialogActivity extends
		FragmentActivity implements ItemSelectListener, ItemLongPressListener, SearchBarFragment.SearchReceiver {
	/**
	 * Taken from the ITEM_TYPE extra; it selects the recent list on page 1 and is the key under
	 * which picks are stored in recents.
	 */
	private ItemType mItemType;
	public static final String TITLE = "title";
	public static final String HAS_TYPES = "hasTypes";
	public static final String MARKET_GROUP_ID = "marketGroupID";
	public static final String MARKET_GROUP_ID_FILTER = "marketGroupIDFilter";
	public static final String GROUP_ID_LIST = "groupIdList";
	public static final String ITEM_TYPE = "itemType";
	public static final String SEARCH_TYPE = "searchType";
	public static final String CHARGE_SIZE = "chargeSize";
	public static final String REPLACED_MODULE_IDS = "replacedModIds";
	public static final String SLOTS_CHECKED = "slotsChecked";
	public static final String TYPE_ID = "typeId";
	private ViewPager mPager;
	/**
	 * Read from CHARGE_SIZE, -1 when absent, and handed to every list shown in the container.
	 */
	private int mChargeSize;
	private ItemFromTypeName.SearchItemType mSearchItemType;
	private int[] mGroupIdList;
	/**
	 * Set by the pager adapter for page 0, both when it creates the page and when it reattaches an
	 * existing one; showFragmentInContainer and onBackPressed rely on it.
	 */
	private ContainerFragment mContainerFragment;
	/**
	 * Entries from REPLACED_MODULE_IDS; onResume reads the module at index 2 of each.
	 */
	private ArrayList<Object []> mReplacedModIds;
	/**
	 * From SLOTS_CHECKED, -1 when absent; it is the number of modules to add when there are no
	 * replaced modules.
	 */
	private int mSlotsChecked;
	private int mTypeId;
	/**
	 * Last text passed to search, saved with the instance state so the search bar is recreated
	 * with it.
	 */
	private String mLastSearched = null;
	/**
	 * Result list registered through attachResult; null while the container shows browse lists.
	 */
	private ItemListFragment mSearchResultFrag;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes right after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_select_container);


		mPager = (ViewPager) findViewById(R.id.viewPager);
		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));


		setTitle(getIntent().getStringExtra(TITLE));
		mItemType = (ItemType) getIntent()
				.getSerializableExtra(ITEM_TYPE);
		if (mItemType == null) {
			// Page 1 and recent recording both need the item type, so a missing extra stops the
			// screen at once.
			throw new RuntimeException("SET ITEMTYPE ON ITEM SELECT");
		}
		mSearchItemType = (ItemFromTypeName.SearchItemType) getIntent()
				.getSerializableExtra(SEARCH_TYPE);
		mTypeId = getIntent() .getIntExtra(TYPE_ID, -1);
		mGroupIdList  = getIntent()
				.getIntArrayExtra(GROUP_ID_LIST);
		mChargeSize = getIntent().getIntExtra(CHARGE_SIZE, -1);
		mSlotsChecked = getIntent().getIntExtra(SLOTS_CHECKED, -1);
		mReplacedModIds = (ArrayList<Object[]>) getIntent().getSerializableExtra(REPLACED_MODULE_IDS);
		if(savedInstanceState != null){
			mLastSearched = savedInstanceState.getString("search");
		}

		// The restored search text, or null on a fresh start, goes to a new bar that replaces any
		// bar in the top frame.
		SearchBarFragment searchFrag = SearchBarFragment.newInstance(mLastSearched);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container_top, searchFrag).commit();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Only with the experimental module view preference does the picker prepare the fitting:
		// it marks the application as replacing modules and sets how many modules the next picks
		// will add.
		if(Prefs.getExperimentalModuleView(this)){
			((EveApplication)getApplication()).setIsReplacingModule(true);
			if(mReplacedModIds != null && mReplacedModIds.size() > 0){
				List<int []> replacedModsWithCharge = new ArrayList<int[]>();
				ArrayList<callania.Module> modsToRemove = new ArrayList<callania.Module>();
				((EveApplication)getApplication()).getFittingEngine().getShip().getModules();
				// Each replaced module contributes a pair of its type ID and its charge's type ID,
				// 0 when uncharged; e.g. two replaced modules give two pairs and an add count of
				// 2.
				for(Object [] replacedModId : mReplacedModIds){
					// Index 2 of each replaced entry holds the callania.Module; no other index is
					// read here.
					callania.Module foundMod = (callania.Module) replacedModId[2];
					replacedModsWithCharge.add(new int[]{foundMod.getTypeID(), foundMod.getCharge() != null ? foundMod.getCharge().getTypeID() : 0});
					modsToRemove.add(foundMod);
				}
				for(callania.Module aModsToRemove : modsToRemove){
					((EveApplication)getApplication()).getFittingEngine().getShip().removeModule(aModsToRemove);
				}
				((EveApplication)getApplication()).setAmountOfModsToAdd(replacedModsWithCharge.size());
			} else if(mSlotsChecked > 0){
				((EveApplication)getApplication()).setAmountOfModsToAdd(mSlotsChecked);
			} else {
				((EveApplication)getApplication()).setAmountOfModsToAdd(1);
			}						
		}             
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void search(String text) {
		// Results and browse lists live in the container on page 0, so the pager switches there
		// before anything is shown.
		if(mPager.getCurrentItem() != 0){
			mPager.setCurrentItem(0);
		}
		mLastSearched = text;
		int marketGroupId = getIntent().getIntExtra(MARKET_GROUP_ID, -1);
		int [] marketGroupIdFilter = getIntent()
				.getIntArrayExtra(MARKET_GROUP_ID_FILTER);
		String title = getIntent().getStringExtra(TITLE);
		// Searches start at three characters. With "ab", null or empty text nothing new is
		// searched, and if a result list was shown it is replaced by the starting browse list.
		if (text != null && text.length() >= 3) {
			//No need to recreate if we already have something to search in.
			if (mSearchResultFrag == null) {
				ItemListFragment f = ItemListFragment.newInstanceSearch(title,
						text, mSearchItemType, mTypeId);
						f.setGroupIdsList(mGroupIdList);
						showFragmentInContainer(f);
			} else {
				mSearchResultFrag.setSearchText(text);
				mSearchResultFrag.reload();
			}
		} else {
			// Return to the market group list once a search result was shown
			if (mSearchResultFrag != null) {
				// The same list the container starts with, for group, type and market group pickers.
				ItemListFragment f;
				// A GROUP_ID_LIST of exactly one ID wins over HAS_TYPES; with no list or several
				// IDs, HAS_TYPES chooses a type list for MARKET_GROUP_ID, else a market group
				// list.
				if (mGroupIdList != null && mGroupIdList.length == 1)
					f = ItemListFragment.newInstanceForGroupId(title, mGroupIdList[0]);
				else if (getIntent().getBooleanExtra(HAS_TYPES, false))
					f = ItemListFragment.newInstanceTypes(title, marketGroupId);
				else
					f = ItemListFragment.newInstance(title, marketGroupId, -1);
				f.setMarketGroupFilter(marketGroupIdFilter);
				f.setGroupIdsList(mGroupIdList);
				showFragmentInContainer(f);
				// Clearing the reference makes the next search of three or more characters build a
				// new result fragment instead of reloading the replaced one.
				mSearchResultFrag = null;
			}

		}

	}

	@Override
	public void attachResult(ItemListFragment searchResult) {
		// Called back by the result fragment so that later searches update it in place.
		mSearchResultFrag = searchResult;
	}

	@Override
	public void marketGroupSelected(int id, boolean hasTypes, String title) {

		//Redirect market group 1112 to a type specific group for these type IDs.
		if(mSearchItemType == ItemFromTypeName.SearchItemType.EquipMod){
			// Only the subsystem market group is redirected, and only for the four ship type IDs
			// checked here; every other ID passes through unchanged.
			if(mTypeId == Constants.TENGU_TYPE_ID && id == Constants.SUBSYSTEMS_MARKET_GROUP_ID){
				id = Constants.CALDARI_SUBSYSTEMS_MARKET_GROUP_ID;
			}
			if(mTypeId == Constants.LEGION_TYPE_ID && id == Constants.SUBSYSTEMS_MARKET_GROUP_ID){
				id = Constants.AMARR_SUBSYSTEMS_MARKET_GROUP_ID;
			}
			if(mTypeId == Constants.LOKI_TYPE_ID && id == Constants.SUBSYSTEMS_MARKET_GROUP_ID){
				id = Constants.MINMATAR_SUBSYSTEMS_MARKET_GROUP_ID;
			}
			if(mTypeId == Constants.PROTEUS_TYPE_ID && id == Constants.SUBSYSTEMS_MARKET_GROUP_ID){
				id = Constants.GALLENTE_SUBSYSTEMS_MARKET_GROUP_ID;
			}
		}

		ItemListFragment f = null;
		if (hasTypes) {
			f = ItemListFragment.newInstanceTypes(title, id);
		} else {
			f = ItemListFragment.newInstance(title, id, -1);
		}
		showFragmentInContainer(f);
	}

	/**
	 * Each shown list gets the charge size and goes onto the container's child back stack, so back
	 * returns to the previous list. This needs mContainerFragment, which exists only once the
	 * pager has instantiated page 0.
	 */
	private void showFragmentInContainer(ItemListFragment f) {
		f.setChargeSize(mChargeSize);
		FragmentTransaction trans = mContainerFragment.getChildFragmentManager().beginTransaction();
		trans.replace(R.id.container, f);
		trans.addToBackStack(null);
		trans.commit();		

	}

    @Override
    public void onBackPressed() {
		// On the Recent page back closes the picker. On page 0 it pops one list from the container
		// and finishes when nothing is left to pop, that is, when the starting list is shown.
		if(mPager.getCurrentItem() == 1){
			finish();
		}
		if(mContainerFragment != null && mContainerFragment.getView() != null){
			if(!mContainerFragment.getChildFragmentManager().popBackStackImmediate()){
				finish();
			}
		}
	}

	@Override
	public void itemSelected(final Item item) {
		// Recording runs on a new thread so the repository write stays off the UI thread; callers
		// that finish right after this do not wait for it.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				((EveApplication)getApplication()).getUserRepo().recents().insert(mItemType, item.getId());
				
			}
		});
		t.start();
	}
	
	@Override
	public void fittingSelected(final Fitting fitting) {
		// A fitting is recorded by its ship's type ID under the same item type.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				((EveApplication)getApplication()).getUserRepo().recents().insert(mItemType, fitting.getShipTypeId());
				
			}
		});
		t.start();		
	}

	@Override
	public void groupSelected(Group item, String title) {

		ItemListFragment f = ItemListFragment.newInstanceForGroupId(title, item.getId());
		showFragmentInContainer(f);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate under the same key.
		outState.putString("search", mLastSearched);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroy that is not a finish, such as one for a configuration change, also marks the
		// activity as finishing.
		if(!isFinishing()){
			finish();
		}
	}
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object page = null;
			if(position == 0){
				mContainerFragment = (ContainerFragment) super.instantiateItem(container, position);
				page = mContainerFragment;
				
			} else {
				page = super.instantiateItem(container, position);
			}
			return page;
		}
		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			switch(pos){
			case 0:
				// The container gets the whole extras bundle, and the reference is kept for
				// showFragmentInContainer.
				fragment = mContainerFragment = ContainerFragment.newInstance(getIntent().getExtras());
				break;
			case 1:
				fragment = ItemListFragment.newInstanceRecent(getString(R.string.recent), mItemType);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Two pages: browse at position 0 and recent at position 1.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "N/A";
			switch(position){
			case 0:
				title = "All";
				break;
			case 1:
				title = "Recent";
				break;
			}
			return title;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever a data set change is
			// notified.
			return PagerAdapter.POSITION_NONE;
		} 

	}


}
