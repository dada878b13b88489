/*
 * Fills the about screen by inflating its layout into the frame_container view found after
 * super.onCreate. It shows the installed version name and renders three string resources as HTML
 * into text views. onResume resets the title, the selected drawer entry and the icon each time the
 * screen returns.
 */
package dk.torbevia.evedroid;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import dk.torbevia.evedroid.master.MasterActionBarActivity;

public class AboutActivity extends MasterActionBarActivity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout fl = (FrameLayout)this.findViewById(R.id.frame_container);
		// Inflating with fl as root attaches the layout and returns fl, so lookups on v search the
		// whole container.
		View v = this.getLayoutInflater().inflate(R.layout.activity_about, fl);
		// A failed package lookup leaves the version text unset. The stack trace is printed and
		// setup continues with the other fields.
		try {
			  PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
              TextView version = (TextView)v.findViewById(R.id.version_name);
              version.setText(pInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView subtitle = (TextView)v.findViewById(R.id.subtitle);
		subtitle.setText(Html.fromHtml(getString(R.string.byalexander)));
		TextView disclaimer = (TextView)v.findViewById(R.id.disclaimer);
		disclaimer.setText(Html.fromHtml(getString(R.string.disclaimer)));
        TextView thanksto = (TextView)v.findViewById(R.id.thanksto);
        thanksto.setText(Html.fromHtml(getString(R.string.thanksto)));
	}
	
	/**
	 * This runs on every resume, not only at creation, so the drawer selection and title point to
	 * About again whenever this screen returns.
	 */
	protected void onResume() {
		super.onResume();
		setTitle(R.string.about);
		setSelectedDrawerItem(DrawerAdapter.DrawerItemType.About);
		setIcon(R.drawable.icon_about);
	}

}
