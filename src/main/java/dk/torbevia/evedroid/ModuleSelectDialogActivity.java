/*
 * Module picker that records a pick in recents through the base class, returns its type ID under
 * MODULE_TYPE_ID with RESULT_OK and closes; a long press opens the type details instead.
 */
package dk.torbevia.evedroid;

import android.content.Intent;

import dk.torbevia.evedroid.evemodel.Item;

public class ModuleSelectDialogActivity extends ItemSelectDialogActivity{

	public static final String MODULE_TYPE_ID = "ModuleTypeID";
	public static final String MODULE_SELECTED = "ModuleSelected";
	
	@Override
	public void itemSelected(Item item) {
		super.itemSelected(item);
		Intent returnIntent = new Intent();
		returnIntent.putExtra(MODULE_TYPE_ID, item.getId());
		setResult(RESULT_OK, returnIntent);
		finish();
	}
	@Override
	public void itemLongPressed(Item item) {
		Utils.openTypeActivity(this, item.getId());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
