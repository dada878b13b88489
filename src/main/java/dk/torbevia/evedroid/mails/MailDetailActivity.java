/*
 * Hosts the detail fragment for a single mail on its own screen, passing the message id it was
 * started with into the fragment's arguments, and sets up Up navigation back to the mail list.
 */
package dk.torbevia.evedroid.mails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.master.MasterActionBarActivity;

public class MailDetailActivity extends MasterActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_detail);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// On recreation the fragment manager restores the fragment itself, so it is added only on
		// first creation. A missing extra becomes id 0.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putLong(MailDetailFragment.ARG_ITEM_ID,
					getIntent().getLongExtra(MailDetailFragment.ARG_ITEM_ID, 0));
			MailDetailFragment fragment = new MailDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.mail_detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpTo(this,
					new Intent(this, MailListActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Unlike the list screen, which enables the drawer indicator, this screen disables it;
		// both select Mails in the drawer.
		setDrawerIndicatorEnabled(false);
		setIcon(R.drawable.icon_mails);
		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Mails);		
	}
}
