/*
 * Base activity that sets the shared drawer layout and forwards its lifecycle, menu and
 * configuration calls to a Master it owns, so subclasses only fill the content area. It implements
 * MasterProvider for that Master: titles and icons go to the support action bar, the player and
 * server getters read Master's polled values, and the sync hooks are empty for subclasses to
 * override. Each lifecycle override calls super first, then Master.
 */
package dk.torbevia.evedroid.master;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.R;

public abstract class MasterActionBarActivity extends ActionBarActivity implements MasterProvider {
	/**
	 * An ImageView that is not placed on screen, used only as the target the image loader needs.
	 */
	private ImageView mDummyImageView;
	
	Master mMaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before Master is built because Master.onCreate looks up the drawer
		// views in it.
		super.setContentView(R.layout.activity_main);
		mDummyImageView = new ImageView(this);
		mMaster = new Master(this);
		mMaster.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

	}
	
	/**
	 * Records the title in Master as well and clears any subtitle left by the two-argument form.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mMaster.setTitle(title);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setSubtitle(null);
	}
	
	public void setTitle(CharSequence title, CharSequence subtitle) {
		mMaster.setTitle(title);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setSubtitle(subtitle);
	}
	
	/**
	 * Loads the image at uri asynchronously into the hidden view and, on completion, wraps the
	 * bitmap in a drawable for the action bar icon; on failure or cancellation the current icon
	 * stays.
	 */
	@Override
	public void setIcon(String uri) {
		ImageLoader.getInstance().displayImage(uri, mDummyImageView, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Drawable d = new BitmapDrawable(getResources(), loadedImage);
				getSupportActionBar().setIcon(d);
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}

	@Override	
	public void setIcon(int drawable) {
		getSupportActionBar().setIcon(drawable);
	}


	protected void setSelectedDrawerItem(DrawerAdapter.DrawerItemType type) {
		mMaster.setSelectedDrawerItem(type);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return this.mMaster.onCreateOptionsMenu(menu) ? true : super.onCreateOptionsMenu(menu);
	}

	/**
	 * Master gets the first chance, so the drawer toggle consumes home-icon clicks before the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return this.mMaster.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    this.mMaster.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    this.mMaster.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.mMaster.onPause();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.mMaster.onResume();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mMaster.onDestroy();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		this.mMaster.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		this.mMaster.onStop();
	}

	/**
	 * Empty hooks that Master's sync receiver calls when a sync starts or ends.
	 */
	@Override
	public void syncStarted() {

	}

	@Override
	public void syncEnded() {

	}
	
	@Override
	public int getPlayersOnline() {
		return this.mMaster.getPlayersOnline();
	}
	
	@Override
	public boolean getServerOnline() {
		return this.mMaster.getServerOnline();
	}
	
	@Override
	public void invalidateDrawer() {
		this.mMaster.invalidateDrawer();
	}
	
	/**
	 * Switches the home icon between the drawer indicator and the normal up caret.
	 */
	public void setDrawerIndicatorEnabled(boolean value) {
		this.mMaster.getDrawerToggle().setDrawerIndicatorEnabled(value);
	}
}
