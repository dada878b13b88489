/*
 * Shows the details of one type as swipeable pages. onCreate loads the type from the application
 * repository using the id in the launching intent. It also takes an optional map of applied values
 * and leaves both in fields that the inner pager adapter reads. The adapter builds three pages, or
 * four when the type belongs to the skill category, and passes each page fragment the type's id
 * and its name or description. onResume sets up the action bar and drawer for this screen, the
 * menu offers going back and adding the type to a skill plan, and a selected list item has its id
 * handed on to open that type.
 */
package dk.torbevia.evedroid.typedetails;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemListFragment;
import dk.torbevia.evedroid.ItemSelectListener;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.skillplan.SkillPlanDialogHelper;

import java.util.HashMap;
import java.util.Locale;

public class TypeDetailsActivity extends MasterActionBarActivity implements ActionBar.TabListener, ItemSelectListener{

	private Type mType;
	private int mTypeId;
	/**
	 * Stays null when the intent has no APPLIED_VALUES extra, and is passed unchanged to the first
	 * page.
	 */
	private HashMap<Integer, Float> mAppliedValues;

	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	public static final String TYPE_ID = "typeID";
	public static final String APPLIED_VALUES = "appliedValues";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra yields id 0.
		mTypeId = getIntent().getIntExtra(TYPE_ID, 0);
		mType = ((EveApplication) getApplication()).getRepository().getType(mTypeId);
		if(getIntent().hasExtra(APPLIED_VALUES)){
			mAppliedValues = (HashMap<Integer, Float>) getIntent().getSerializableExtra(APPLIED_VALUES);
		}

		// The layout goes into the master activity's frame container first, so the pager can be
		// found by id afterwards.
		getLayoutInflater().inflate(R.layout.activity_type_details,(ViewGroup) findViewById(R.id.frame_container));

		// The page count depends on the type's category, so mType must be loaded before the
		// adapter is built.
		mSectionsPagerAdapter = new SectionsPagerAdapter(mType.getCategoryID(), getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.item_details, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false; 
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			result = true;
			break;
		case R.id.action_add_to_plan:
			// Passes both the user repository and the static data repository along with this
			// type's id.
			SkillPlanDialogHelper.addToPlan(this, 
					((EveApplication)getApplication()).getUserRepo(), 
					((EveApplication)getApplication()).getRepository(), 
					mTypeId);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * A non-static inner class that reads mType, mTypeId and mAppliedValues from the activity, so
	 * it only works after onCreate has set them.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		private final int mCategory;

		public SectionsPagerAdapter(int categoryID, FragmentManager fm) {
			super(fm);
			mCategory = categoryID;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment result = null;
			switch (position) {
			case 0:
				result = ItemListFragment.newInstanceTypeDetails(mType.getName(), mType.getId(), mAppliedValues);
				break;

			case 1:
				// Skills required
				result = ItemListFragment.newInstanceSkill(mType.getName(), mType.getId());
				break;
			case 2:
				// Description and traits
				result = TypeDetailsDescriptionFragment.newInstance(mTypeId, mType.getDescription());
				break;
			case 3:
				// Only shown for category 16: what this type is required for
				result = SkillsRequiredForFragment.newInstance(mTypeId);
				break;
			default:
				// Any position outside 0 to 3 ends here.
				throw new RuntimeException("position unknown in sectionspager");
			}

			return result;
		}

		@Override
		public int getCount() {
			// A skill gets 4 pages, which makes the page at position 3 reachable, while any other
			// category only uses positions 0 to 2.
			int result = ( mCategory == Constants.CATEGORY_ID_SKILL) ? 4 : 3; 
			return result;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased in the device's default locale.
			Locale l = Locale.getDefault();
			String result = null;
			switch (position) {
			case 0:
				result = getString(R.string.title_section1).toUpperCase(l);
				break;
			case 1:
				result = getString(R.string.title_section2).toUpperCase(l);
				break;
			case 2:
				result = getString(R.string.title_section3).toUpperCase(l);
				break;
			case 3:
				result = getString(R.string.required_for).toUpperCase(l);
				break;
			default:
				result = null;
				break;
			}
			return result;
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// When the given tab is selected, switch to the corresponding page in
		// the ViewPager.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void marketGroupSelected(int marketGroupId, boolean hasTypes, String title) {
	}

	@Override
	public void itemSelected(Item item) {
		// Hands the selected item's id to Utils.openTypeActivity.
		Utils.openTypeActivity(this, item.getId());
	}

	@Override
	protected void onResume(){
		super.onResume();

		// This runs on every resume, so the up arrow, icon, title and drawer selection are set
		// again whenever the user returns to this screen.
		setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setIcon(Urls.getTypeImageUrl(mTypeId));
		setTitle(mType.getName());

		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.ItemDatabase);
	}

	@Override
	public void fittingSelected(Fitting activeFitting) {
		//ignore
	}

	@Override
	public void groupSelected(Group item, String title) {
	}
}
