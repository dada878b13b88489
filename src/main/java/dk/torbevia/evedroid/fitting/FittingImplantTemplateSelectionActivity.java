/*
 * Hosts the template selection fragment as a full activity, taking its title from the TITLE extra
 * and returning the chosen template id to the caller.
 */
package dk.torbevia.evedroid.fitting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import dk.torbevia.evedroid.R;

public class FittingImplantTemplateSelectionActivity extends FragmentActivity implements FittingImplantTemplateSelector {
 
	/**
	 * Intent extra keys: TITLE is read at start, and TEMPLATE_ID carries the result.
	 */
	public final static String TITLE = "dialogTitle";
	public final static String TEMPLATE_ID = "templateIdResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        setTitle(getIntent().getStringExtra(TITLE));
    
        Fragment frag = FittingImplantTemplateSelectionFragment.newInstance();
        
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
    	ft.replace(R.id.container, frag, "templatefrag").commit();
  
    }

	/**
	 * Sends the id back as an OK result and closes, so the caller's onActivityResult reads it
	 * under TEMPLATE_ID.
	 */
	@Override
	public void templateSelected(int templateid) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(TEMPLATE_ID, templateid);
		setResult(RESULT_OK, returnIntent);
		this.finish();
	}
	
}
