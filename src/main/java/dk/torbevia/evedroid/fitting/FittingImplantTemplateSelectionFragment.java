/*
 * Lists the user's stored implant templates and reports the tapped one to the host activity.
 * onActivityCreated sets the adapter before starting the loader, so onLoadFinished always finds an
 * adapter to fill, and onLoaderReset empties it. The host activity must implement
 * FittingImplantTemplateSelector, or a tap ends in a ClassCastException.
 */
package dk.torbevia.evedroid.fitting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplantTemplate;
import dk.torbevia.evedroid.loaders.FittingImplantTemplateLoader;

import java.util.List;

/**
 * Lists the stored implant templates. Tapping one hands its id to the hosting
 * FittingImplantTemplateSelector.
 */
public class FittingImplantTemplateSelectionFragment extends ListFragment
implements LoaderManager.LoaderCallbacks<List<FittingImplantTemplate>> {

	private FittingImplantTemplateAdapter mAdapter;

	public static Fragment newInstance() {
		return new FittingImplantTemplateSelectionFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mAdapter = new FittingImplantTemplateAdapter(getActivity());
		setListAdapter(mAdapter);

		// The loader has no onStartLoading of its own, so the load is forced.
		getLoaderManager().initLoader(0, getArguments(), this).forceLoad();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter's item id is the template id.
		((FittingImplantTemplateSelector) getActivity()).templateSelected((int) id);
	}

	@Override
	public Loader<List<FittingImplantTemplate>> onCreateLoader(int id, Bundle args) {
		// The loader reads through the user repository held by EveApplication.
		return new FittingImplantTemplateLoader(
				getActivity(),
				((EveApplication)getActivity().getApplication()).getUserRepo());
	}

	@Override
	public void onLoadFinished(Loader<List<FittingImplantTemplate>> loader,
			List<FittingImplantTemplate> data) {
		mAdapter.setItems(data);
	}

	@Override
	public void onLoaderReset(Loader<List<FittingImplantTemplate>> loader) {
		mAdapter.setItems(null);
	}
}
