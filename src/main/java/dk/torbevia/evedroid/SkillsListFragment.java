/*
 * Fragment that shows the active character's skills in an expandable list, loaded by a
 * SkillsLoader under loader id 0 and passed to SkillsExpandableAdapter. The options menu switches
 * between showing all skills and only known ones: each choice sets the adapter flag, refreshes the
 * list and rebuilds the menu so only the opposite action is visible. While resumed, it listens for
 * local "activeCharacterChanged" broadcasts and restarts the loader; reload does the same on
 * request. Tapping a skill hands its type id to the hosting activity's SkillSelectListener.
 */
package dk.torbevia.evedroid;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import dk.torbevia.evedroid.evemodel.Skill;
import dk.torbevia.evedroid.evemodel.SkillGroup;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.loaders.SkillsLoader;

import java.util.List;

public class SkillsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<SkillGroup>>, BroadcastActiveCharacterChangedReceiver.ActiveCharacterChangedListener {

	private SkillsExpandableAdapter mAdapter;
	private SkillSelectListener mCallback;
	private BroadcastActiveCharacterChangedReceiver dataUpdateReceiver;

	public static SkillsListFragment newInstance() {
		return new SkillsListFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter must exist before the loader starts, since onLoadFinished writes into it.
		mAdapter = new SkillsExpandableAdapter(getActivity(), getLoaderManager(), (EveApplication) getActivity().getApplication());
		getLoaderManager().initLoader(0, getArguments(), this).forceLoad();

		View v = inflater.inflate(R.layout.skills_expandable_fragment, null);

		ExpandableListView elv = (ExpandableListView) v.findViewById(R.id.list);
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Skill item = (Skill)mAdapter.getChild(groupPosition, childPosition);
				mCallback.skillSelected(item.getTypeid());
				return true;
			}
		});

		elv.setAdapter(mAdapter);

		return v;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem showAll, showKnown;

		showAll = menu.findItem(R.id.action_show_all);
		showKnown = menu.findItem(R.id.action_show_known);

		// Before the view and adapter exist, the menu acts as if only known skills are shown.
		boolean showingAll = mAdapter == null ? false : mAdapter.getShowAll();

		showAll.setVisible(!showingAll);
		showKnown.setVisible(showingAll);

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.skill_list, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch(item.getItemId()) {
		case R.id.action_show_all:
			// The adapter only stores the flag, so the list is refreshed and the menu rebuilt to
			// swap the visible action.
			mAdapter.setShowAll(true);
			mAdapter.notifyDataSetChanged();
			getActivity().invalidateOptionsMenu();
			break;
		case R.id.action_show_known:
			mAdapter.setShowAll(false);
			mAdapter.notifyDataSetChanged();
			getActivity().invalidateOptionsMenu();
			break;
		default: handled = super.onOptionsItemSelected(item);
		break;
		}

		return handled;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// A new receiver is registered on each resume and unregistered in onPause, so character
		// changes are only heard while the fragment is resumed.
		dataUpdateReceiver = new BroadcastActiveCharacterChangedReceiver(this, ((EveApplication) getActivity().getApplication()).getUserRepo());
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataUpdateReceiver, new IntentFilter("activeCharacterChanged"));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataUpdateReceiver);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The ClassCastException is swallowed, so an activity that does not implement
			// SkillSelectListener leaves mCallback null.
			mCallback = (SkillSelectListener) activity;
		} catch (ClassCastException e) { }
	}

	@Override
	public Loader<List<SkillGroup>> onCreateLoader(int id, Bundle args) {
		// The active character is read when the loader is created, so a character change needs
		// restartLoader rather than initLoader.
		return new SkillsLoader(getActivity(), ((EveApplication) getActivity().getApplication()).getUserRepo().getActiveCharacter(), ((EveApplication) getActivity().getApplication()).getRepository(), ((EveApplication) getActivity().getApplication()).getUserRepo());
	}

	@Override
	public void onLoadFinished(Loader<List<SkillGroup>> loader, List<SkillGroup> data) {
		mAdapter.setItems(data);
		mAdapter.notifyDataSetChanged();

		// A null or empty result swaps the list for the empty view; any data swaps them back.
		if(data == null || data.size() == 0) {
			getView().findViewById(R.id.list).setVisibility(View.GONE);
			getView().findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.list).setVisibility(View.VISIBLE);
			getView().findViewById(android.R.id.empty).setVisibility(View.GONE);
		}

	}

	@Override
	public void onLoaderReset(Loader<List<SkillGroup>> loader) {
		// Clears the adapter's data when the loader is reset.
		mAdapter.setItems(null);
	}

	@Override
	public void activeCharacterChanged(CharacterHolder activeCharacter) {
		// Hides the empty view while the new character's skills load.
		getView().findViewById(android.R.id.empty).setVisibility(View.GONE);
		getLoaderManager().restartLoader(0, getArguments(), this).forceLoad();
	}
	
	public void reload() {
		getLoaderManager().restartLoader(0, getArguments(), this).forceLoad();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
     // Adds a fixed key and value so the saved state bundle always holds at least one entry before
     // the superclass saves its own.
     outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
     super.onSaveInstanceState(outState);
	}

}
