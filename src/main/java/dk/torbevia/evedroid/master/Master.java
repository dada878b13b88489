/*
 * Hosts the shared navigation drawer, options menu and server-status poll for an activity that
 * also implements MasterProvider, which receives icon and sync callbacks. The host forwards its
 * lifecycle calls here: onCreate must run after the layout holding the drawer is set, onPostCreate
 * syncs the toggle, and onResume and onPause set up and tear down the sync broadcast receiver and
 * the polling timer as a pair. The timer thread stores the player count and server flag, which
 * getPlayersOnline and getServerOnline return, then asks the UI thread to redraw the drawer list.
 */
package dk.torbevia.evedroid.master;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beimin.eveapi.server.ServerStatusResponse;
import com.google.analytics.tracking.android.EasyTracker;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.eveapi.EveApiRepo;
import dk.torbevia.evedroid.sync.Syncer;

import java.util.Timer;
import java.util.TimerTask;

public class Master {
private Activity mCtx;
private MasterProvider mMasterProvider;
private CharSequence mTitle;
private DrawerLayout mDrawerLayout;
private ListView mDrawerList;
private DrawerAdapter mDrawerAdapter;
private ActionBarDrawerToggle mDrawerToggle;
private Timer mServerStatusTimer;
private int mPlayersOnline;
private boolean mServerOnline;

private DataUpdateReceiver dataUpdateReceiver;

/**
 * The activity is also cast to MasterProvider, so an activity that does not implement it fails
 * here with a ClassCastException.
 */
public Master(Activity ctx) {
	this.mCtx = ctx;
	this.mMasterProvider = (MasterProvider) ctx;
}

/**
 * @return the title
 */
public CharSequence getTitle() {
	return mTitle;
}

/**
 * @param title the title to set
 */
public void setTitle(CharSequence title) {
	mTitle = title;
}

/** Opens the repository and sets up the navigation drawer */
public void onCreate(Bundle savedInstanceState) {
	// open the repo
	((EveApplication)this.mCtx.getApplication()).getRepository().open();

	// These lookups need the host's layout already set; otherwise they return null and setAdapter
	// below throws.
	this.mDrawerLayout = (DrawerLayout) this.mCtx.findViewById(R.id.drawer_layout);
	this.mDrawerList = (ListView) this.mCtx.findViewById(R.id.left_drawer);
	this.mDrawerAdapter = new DrawerAdapter(this.mCtx, ((EveApplication)this.mCtx.getApplication()).getUserRepo());
	this.mDrawerList.setAdapter(this.mDrawerAdapter);

	this.mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

	// set a custom shadow that overlays the main content when the drawer opens
	this.mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

	// ActionBarDrawerToggle ties together the the proper interactions
	// between the sliding drawer and the action bar app icon
	this.mDrawerToggle = new ActionBarDrawerToggle(
			this.mCtx, /* host Activity */
			this.mDrawerLayout, /* DrawerLayout object */
			R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
			R.string.drawer_open, /* "open drawer" description for accessibility */
			R.string.drawer_close /* "close drawer" description for accessibility */
			) {
		@Override
		public void onDrawerClosed(View view) {

		}

		@Override
		public void onDrawerOpened(View drawerView) {

		}
	};
			// Registering the toggle as the drawer listener lets it follow the drawer's slide; its
			// empty open and close hooks add nothing to that.
			this.mDrawerLayout.setDrawerListener(this.mDrawerToggle);


}

public ActionBarDrawerToggle getDrawerToggle() {
	return this.mDrawerToggle;
}

private class DrawerItemClickListener implements ListView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DrawerAdapter.DrawerItem item = (DrawerAdapter.DrawerItem) Master.this.mDrawerAdapter.getItem(position);
		Master.this.selectItem(item, position);

	}
}

/**
 * Items without an action are handled by position, and only position 0 does anything, passing
 * control to Utils.selectActiveCharacter. The highlight then moves to the clicked type if that
 * item stays selected; otherwise the adapter's current type is re-applied so the checked row stays
 * on the screen being shown. The drawer closes last.
 */
private void selectItem(DrawerAdapter.DrawerItem d, int pos) {
	if (!d.hasAction()) {
		switch (pos) {
		case 0:
			Utils.selectActiveCharacter(this.mCtx, this.mMasterProvider);
			break;
		}
	} else {
		d.runAction();
	}
	if (d.selectWhenClicked) {
		setSelectedDrawerItem(d.type);	
	} else {
		setSelectedDrawerItem(this.mDrawerAdapter.getSelectedType());
	}
	this.mDrawerLayout.closeDrawer(this.mDrawerList);
}

/**
 * Stores the type in the adapter and checks the row the adapter maps it to, keeping the stored
 * selection and the list's checked row in step.
 */
public void setSelectedDrawerItem(DrawerAdapter.DrawerItemType type) {
	this.mDrawerAdapter.setSelectedType(type);
	this.mDrawerList.setItemChecked(this.mDrawerAdapter.getPositionOfType(type), true);

}

public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = this.mCtx.getMenuInflater();
	inflater.inflate(R.menu.super_menu, menu);
	return true;
}

public boolean onOptionsItemSelected(MenuItem item) {
	return this.mDrawerToggle.onOptionsItemSelected(item);

}

public void onPostCreate(Bundle savedInstanceState) {
	// Sync the toggle state after onRestoreInstanceState has occurred
	this.mDrawerToggle.syncState();
}

public void onConfigurationChanged(Configuration newConfig) {
	// Pass any configuration change to the drawer toggle
	this.mDrawerToggle.onConfigurationChanged(newConfig);
}

/**
 * Undoes onResume. The timer is nulled because a cancelled Timer cannot be rescheduled, so the
 * next onResume builds a fresh one.
 */
public void onPause() {
	LocalBroadcastManager.getInstance(this.mCtx).unregisterReceiver(dataUpdateReceiver);
	if(this.mServerStatusTimer != null) {
		this.mServerStatusTimer.cancel();
		this.mServerStatusTimer = null;
	}
}

public void onDestroy() {
}

public void onResume() {
	this.mMasterProvider.setIcon("drawable://" + R.drawable.ic_launcher);
	dataUpdateReceiver = new DataUpdateReceiver();
	LocalBroadcastManager.getInstance(this.mCtx).registerReceiver(dataUpdateReceiver,
			new IntentFilter(Syncer.SYNC_UPDATE));
	// poll the server status every three minutes
	if(this.mServerStatusTimer == null) {
	this.mServerStatusTimer = new Timer();
	this.mServerStatusTimer.schedule(new TimerTask() {
	    @Override
	    public void run() {
	    	// Runs on the timer's thread, keeping the network call off the UI thread. A null
	    	// response keeps the previous values, which stay 0 and false until the first
	    	// successful poll.
	    	EveApiRepo repo = new EveApiRepo();
	    	ServerStatusResponse ss = repo.getServerStatus();
	    	if(ss != null) {
	    		mPlayersOnline = ss.getOnlinePlayers();
	    		mServerOnline = ss.isServerOpen();
	    		// Adapter changes are announced on the UI thread, hence the hop back before
	    		// notifyDataSetChanged.
	    		Master.this.mCtx.runOnUiThread(new Runnable() {
					   public void run() {
						   Master.this.mDrawerAdapter.notifyDataSetChanged();
					   }
					});
	    		
	    	}
	    }
	}, 0L, 3 * 60 * 1000);
	}
	this.mDrawerAdapter.notifyDataSetChanged();
	
}

public int getPlayersOnline() {
	return this.mPlayersOnline;
}

public boolean getServerOnline() {
	return this.mServerOnline;
}

private class DataUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only start and end actions of a sync update reach the provider; other action values are
		// ignored.
		if(intent.getAction().equals(Syncer.SYNC_UPDATE)) {
			if(intent.getStringExtra(Syncer.INTENT_ACTION).equals(Syncer.INTENT_ACTION_START)) {
				Master.this.mMasterProvider.syncStarted();
			} else if(intent.getStringExtra(Syncer.INTENT_ACTION).equals(Syncer.INTENT_ACTION_END)) {
				Master.this.mMasterProvider.syncEnded();
			}
		}
	}

}

public void invalidateDrawer() {
	// The null check covers calls made before onCreate has built the adapter.
	if(this.mDrawerAdapter != null) {
	this.mDrawerAdapter.notifyDataSetChanged();
	}
}

public void onStart() {
	EasyTracker.getInstance(mCtx).activityStart(mCtx);
}

public void onStop() {
	EasyTracker.getInstance(mCtx).activityStop(mCtx);
}

}
