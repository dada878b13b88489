/*
 * Shows the settings fragment in the shared layout's content frame and marks Settings in the
 * drawer on each resume. Because the base class's Master field is package-private to another
 * package, this class keeps its own Master, built in onPostCreate or, if still missing, in
 * onResume.
 */
package dk.torbevia.evedroid.settings;

import android.os.Bundle;
import android.view.MenuItem;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.master.Master;
import dk.torbevia.evedroid.master.MasterActionBarActivity;
import dk.torbevia.evedroid.master.MasterProvider;

public class SettingsActivity extends MasterActionBarActivity implements MasterProvider {
	private Master mMaster;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getFragmentManager().beginTransaction().replace(R.id.frame_container, SettingsFragment.newInstance()).commit();	
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(this.mMaster == null) {
			this.mMaster = new Master(this);
		}
		mMaster.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mMaster.onPostCreate(savedInstanceState);
	}
	
	/**
	 * mMaster is null until onPostCreate, so the check lets early menu clicks fall through to the
	 * base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return (this.mMaster != null && this.mMaster.onOptionsItemSelected(item)) ? true : super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.setTitle(R.string.title_activity_settings);
		this.setIcon(R.drawable.icon_settings);
		if(this.mMaster == null) {
			this.mMaster = new Master(this);
			mMaster.onCreate(null);
		}
		mMaster.setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Settings);
		this.mMaster.onResume();
	}



}
