/*
 * Lists the user's characters through a loader with id 0 that reads the user repository.
 * onLoadFinished passes the list to the adapter, and reload restarts the loader. Tapping a row
 * makes that character active in the repository and then opens the detail screen.
 */
package dk.torbevia.evedroid.character;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.loaders.CharacterLoader;

import java.util.List;

public class CharacterFragmentList extends ListFragment 
implements LoaderManager.LoaderCallbacks<List<CharacterHolder>>  {
      
	// Adapter
	private CharacterAdapter mAdapter;

		
	public static CharacterFragmentList newInstance() {
		return new CharacterFragmentList();
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mAdapter = new CharacterAdapter(
				getActivity(), 
				((EveApplication)getActivity().getApplication()).getUserRepo());
		
		setListAdapter(mAdapter);
		getListView().setDrawSelectorOnTop(true);
		
		// forceLoad starts the first load right away instead of waiting for the loader's own start
		// behaviour.
		getLoaderManager().initLoader(0, getArguments(), this).forceLoad();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		CharacterHolder item = mAdapter.getItem(position);
		
		((EveApplication)getActivity().getApplication()).getUserRepo().setActiveCharacter(item.getCharacter().getCharacterID());
		
		Utils.openCharacterDetailActivity(getActivity());
	}
	
	@Override
	public Loader<List<CharacterHolder>> onCreateLoader(int id, Bundle args) {
		return new CharacterLoader(
				getActivity(), 
				((EveApplication)getActivity().getApplication()).getUserRepo());
	}
	
	@Override
	public void onLoadFinished(Loader<List<CharacterHolder>> loader,
			List<CharacterHolder> data) {
		
		// The adapter receives null or empty results too; in that case the empty-list text is also
		// set.
		mAdapter.setItems(data);
		
		if (data == null || data.size() <= 0) {
			setEmptyText(getString(R.string.no_chars_added));
		}
	}
	
	@Override
	public void onLoaderReset(Loader<List<CharacterHolder>> loader) {
		// Clears the adapter so it keeps no items from a loader that has been reset.
		mAdapter.setItems(null);
	}
	
	public void reload() {
		getLoaderManager().restartLoader(0, getArguments(), this).forceLoad();
	}
}
