/*
 * Callbacks Master uses to reach its host activity's title, icon, sync state, server status and
 * drawer.
 */
package dk.torbevia.evedroid.master;

public interface MasterProvider {

	void setIcon(String uri);
	void setIcon(int drawable);
	void setTitle(CharSequence title);
	void syncStarted();
	void syncEnded();
	void invalidateOptionsMenu();
	public int getPlayersOnline();
	public boolean getServerOnline();
	void invalidateDrawer();
}
