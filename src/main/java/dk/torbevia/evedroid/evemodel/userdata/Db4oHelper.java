/*
 * Deletes the data.db4o store, first from the app's private files and then from the data
 * directory, asking for deletion at exit if removal fails.
 */
package dk.torbevia.evedroid.evemodel.userdata;

import android.content.Context;

import java.io.File;

public class Db4oHelper {
	private Context context;
	
	public Db4oHelper(Context ctx) {
		context = ctx;
	}
	
	public void delete() {
		context.deleteFile("data.db4o");
		File f = new File(context.getDir("data", 0).getAbsolutePath()+ "/data.db4o");
		if(!f.delete()) {
			f.deleteOnExit();
		}
	}
}
