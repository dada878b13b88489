/*
 * Lists the active character's mails through a MailsLoader and forwards taps to the host activity.
 * onAttach casts the activity to Callbacks, so a host that does not implement it fails as soon as
 * the fragment attaches. The adapter is set in onActivityCreated before the loader starts, and
 * reload restarts the loader so that it is built again.
 */
package dk.torbevia.evedroid.mails;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.mail.MailMessageHolder;
import dk.torbevia.evedroid.loaders.MailsLoader;

import java.util.List;

/**
 * The mails of the active character, newest first. A tapped mail is handed to the activity
 * through {@link Callbacks} with its message id.
 */
public class MailListFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<List<MailMessageHolder>> {

	/**
	 * Implemented by the hosting activity.
	 */
	public interface Callbacks {
		void onItemSelected(long id);
	}

	private MailsAdapter mAdapter;
	private Callbacks mCallbacks;

	public MailListFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mAdapter = new MailsAdapter(getActivity());
		setListAdapter(mAdapter);

		// forceLoad starts a load right away instead of relying on the loader to start one itself.
		getLoaderManager().initLoader(0, null, this).forceLoad();
	}

	/**
	 * In two-pane mode the tapped row stays activated.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// getListView needs the fragment's view to exist, so this can only be called after the
		// view has been created.
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	public void reload() {
		// restartLoader discards the old loader and calls onCreateLoader again, so a change of
		// active character since the last load is picked up.
		getLoaderManager().restartLoader(0, null, this).forceLoad();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		mCallbacks.onItemSelected(id);
	}

	@Override
	public Loader<List<MailMessageHolder>> onCreateLoader(int id, Bundle args) {
		UserDataRepository userRepo = ((EveApplication) getActivity().getApplication()).getUserRepo();
		// The active character is read when the loader is created, which happens again on each
		// reload.
		return new MailsLoader(getActivity(), userRepo, userRepo.getActiveCharacter(), Integer.MAX_VALUE);
	}

	@Override
	public void onLoadFinished(Loader<List<MailMessageHolder>> loader, List<MailMessageHolder> data) {
		mAdapter.setItems(data);
	}

	@Override
	public void onLoaderReset(Loader<List<MailMessageHolder>> loader) {
		mAdapter.setItems(null);
	}
}
