package dk.torbevia.evedroid;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.master.MasterActionBarActivity;

/**
 * Root screen of the item browser; drilling into market groups stacks fragments on the back stack,
 * and Up pops them one at a time.
 */
public class ItemDatabaseActivity extends MasterActionBarActivity implements ItemSelectListener
{
	FragmentManager mFragmentManager;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    
	    // With -1 for both ids, onCreateLoader skips the attributes branch (TYPE_ID is not > 0)
	    // and falls through to ItemLoader.
	    ItemListFragment frag = ItemListFragment.newInstance(getString(R.string.title_item_database), -1, -1); 
	    
	    mFragmentManager = getSupportFragmentManager();
	    // After a recreation the fragment manager has restored the shown list and its back stack.
	    if (savedInstanceState == null)
		mFragmentManager.beginTransaction().replace(R.id.frame_container, frag)
				.commit();
	    // Pops do not resume the activity, so the drawer icon is restored here at the root list.
	    mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				setDrawerIndicatorEnabled(mFragmentManager.getBackStackEntryCount() == 0);
			}
	    });
    }
	
	@Override
	public void marketGroupSelected(int marketGroupId, boolean hasTypes, String title)
	{
		ItemListFragment frag; 
		if (hasTypes)
		{
			frag = ItemListFragment.newInstanceTypes(title, marketGroupId);
		}
		else
		{
			frag = ItemListFragment.newInstance(title, marketGroupId, -1);	
		}
		
		FragmentTransaction trans = mFragmentManager.beginTransaction();
		trans.replace(R.id.frame_container, frag);
		// On the back stack so Up and Back return to the parent group list.
		trans.addToBackStack(null);
		trans.commit();
		
		// Swaps the drawer icon for an Up arrow while a sub-list is shown; the back stack listener
		// set in onCreate turns it back on at the root.
		setDrawerIndicatorEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		
		switch (item.getItemId())
		{
		case android.R.id.home:
			// Pops one level while drilled in; at the root, goes to the parent activity.
			if (mFragmentManager.getBackStackEntryCount() > 0)
				mFragmentManager.popBackStack();
			else
				NavUtils.navigateUpFromSameTask(this);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	/**
	 * Group and Fitting rows do nothing on this screen.
	 */
	@Override
	public void groupSelected(Group item, String groupName)
	{
	}
	
	@Override
	public void itemSelected(Item item)
	{
		Utils.openTypeActivity(this, item.getId());
	}
	
	@Override
	public void fittingSelected(Fitting fitting)
	{
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		setDrawerIndicatorEnabled(true);
		setIcon(R.drawable.icon_items);
		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.ItemDatabase);
	}
}
