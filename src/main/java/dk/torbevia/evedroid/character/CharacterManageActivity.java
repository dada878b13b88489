/*
 * Hosts the character management screen. onCreate sends the user to add an API key when the
 * repository returns none for this query. Each resume configures the action bar for up navigation
 * and swaps in a new CharacterManageFragment. The menu offers up navigation and adding a key.
 */
package dk.torbevia.evedroid.character;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.userdata.ApiKey;
import dk.torbevia.evedroid.master.MasterActionBarActivity;

import java.util.List;

public class CharacterManageActivity extends MasterActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		List<ApiKey> apiKeys = ((EveApplication)getApplication()).getUserRepo().getApiKeys(true, false);
		
		if (apiKeys.size() <= 0) {
			Utils.openAddApiKeyActivity(this);
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    
	    setDrawerIndicatorEnabled(false);
	    
	    setTitle(R.string.title_manage_characters);
	    setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Characters);
	    setIcon(R.drawable.icon_chars);
	    
	    // A new fragment replaces the one in the frame container on every resume, so the list is
	    // rebuilt after returning from another screen.
	    CharacterManageFragment frag = CharacterManageFragment.newInstance();
	    
	    getSupportFragmentManager()
	    .beginTransaction()
	    .replace(R.id.frame_container, frag)
	    .commit();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.character_manage, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
			
		case R.id.action_add_api_key:
			Utils.openAddApiKeyActivity(this);
			break;
			
			// Any other menu item goes to the superclass, and its result is returned.
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}
}
