/*
 * Shows which types need a skill, grouped by level and category. newInstance stores the skill's
 * type id in the arguments, and onActivityCreated sets up the adapter and passes those arguments
 * to the loader. onLoadFinished then flattens the loader's map of level to groups into header,
 * category and type rows.
 */
package dk.torbevia.evedroid.typedetails;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemAdapter;
import dk.torbevia.evedroid.ItemHeader;
import dk.torbevia.evedroid.ItemSelectListener;
import dk.torbevia.evedroid.ItemText;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.TypeRequiredFor;
import dk.torbevia.evedroid.loaders.SkillRequiredForLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "required for" page of a skill: for each level I to V, the types that need the skill at
 * that level, under their category. A tap on a type hands it to the host's ItemSelectListener.
 */
public class SkillsRequiredForFragment extends ListFragment implements LoaderManager.LoaderCallbacks<HashMap<Integer, List<ItemGroup>>> {

	/**
	 * Argument key; onCreateLoader reads the type id back under it.
	 */
	private static final String TYPE_ID = "typeID";

	private ItemAdapter mAdapter;

	public static SkillsRequiredForFragment newInstance(int typeId) {
		SkillsRequiredForFragment frag = new SkillsRequiredForFragment();
		Bundle b = new Bundle();
		b.putInt(TYPE_ID, typeId);
		frag.setArguments(b);
		return frag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new ItemAdapter(getActivity());
		setListAdapter(mAdapter);

		// The loader has no onStartLoading of its own, so it is started here.
		getLoaderManager().initLoader(0, getArguments(), this).forceLoad();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Item item = mAdapter.getItem(position);
		// Header and category rows are not types, and a host that is not a listener gets nothing.
		if (item instanceof TypeRequiredFor && getActivity() instanceof ItemSelectListener) {
			((ItemSelectListener) getActivity()).itemSelected(item);
		}
	}

	@Override
	public Loader<HashMap<Integer, List<ItemGroup>>> onCreateLoader(int id, Bundle args) {
		// args are the fragment's arguments, as given to initLoader.
		return new SkillRequiredForLoader(getActivity(), ((EveApplication) getActivity().getApplication()).getRepository(), args.getInt(TYPE_ID));
	}

	@Override
	public void onLoadFinished(Loader<HashMap<Integer, List<ItemGroup>>> loader, HashMap<Integer, List<ItemGroup>> data) {
		List<Item> items = new ArrayList<Item>();
		// Only keys 1 to 5 are read, in ascending order; any other key in the map is ignored.
		for (int level = 1; level <= 5; level++) {
			List<ItemGroup> groups = data.get(level);
			// Levels that nothing requires get no header.
			if (groups == null || groups.isEmpty())
				continue;
			items.add(new ItemHeader(getString(R.string.level_format, Utils.intToSkillLevel(level))));
			for (ItemGroup group : groups) {
				// The category name is wrapped in bold markup, and its types follow it in the
				// loader's order.
				items.add(new ItemText("<b>" + group.getGroupName() + "</b>"));
				items.addAll(group.getItems());
			}
		}
		mAdapter.setItems(items);
		// The empty text is set only when no level has any groups.
		if (items.isEmpty())
			setEmptyText(getString(R.string.there_is_nothing_here));
	}

	@Override
	public void onLoaderReset(Loader<HashMap<Integer, List<ItemGroup>>> loader) {
		// Drops the rows that refer to the reset loader's data.
		mAdapter.setItems(null);
	}
}
