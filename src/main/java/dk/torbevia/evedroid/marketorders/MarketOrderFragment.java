/*
 * Lists either buy or sell orders of the active character, as chosen by a boolean stored in the
 * fragment arguments. Loader 0 produces the list through MarketOrderLoader and feeds it to
 * MarketOrderAdapter. The loader is restarted on an active-character broadcast or when the host
 * activity calls reload. Row clicks save the list's scroll state and pass the item to the host's
 * ItemSelectListener. onLoadFinished restores that scroll state.
 */
package dk.torbevia.evedroid.marketorders;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import dk.torbevia.evedroid.BroadcastActiveCharacterChangedReceiver;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemSelectListener;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.character.model.MarketOrderItemHolder;

import java.util.List;

public class MarketOrderFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<List<MarketOrderItemHolder>>, BroadcastActiveCharacterChangedReceiver.ActiveCharacterChangedListener {

	private MarketOrderAdapter mAdapter;
	private ItemSelectListener mCallback;
	private Parcelable mListState;
	private BroadcastActiveCharacterChangedReceiver dataUpdateReceiver;
	/**
	 * Arguments key for the buy/sell flag, read when building the adapter, the loader and the
	 * empty text.
	 */
	private static String IS_BUY_VIEW = "isBuyView";

	public MarketOrderFragment() {
		// Empty constructor required for fragment subclasses
	}

	/**
	 * The flag goes into the arguments rather than a field, so it survives when the framework
	 * recreates the fragment through the empty constructor.
	 */
	public static MarketOrderFragment newInstance(Boolean isBuyView) {
		 MarketOrderFragment frag = new MarketOrderFragment();
		 Bundle args = new Bundle();
		 args.putBoolean(IS_BUY_VIEW, isBuyView);
		 frag.setArguments(args);
		 return frag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.getListView().setDrawSelectorOnTop(true);
		// The adapter is built here because it needs the host activity as its context.
		this.mAdapter = new MarketOrderAdapter(this.getActivity(), this.getArguments().getBoolean(IS_BUY_VIEW));
		this.setListAdapter(this.mAdapter);

		// Initialize loader
		this.getLoaderManager().initLoader(0, this.getArguments(), this);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Register BroadcastReceiver for data update
		this.dataUpdateReceiver = new BroadcastActiveCharacterChangedReceiver(this, ((EveApplication)this.getActivity().getApplication()).getUserRepo());
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.dataUpdateReceiver,
				new IntentFilter("activeCharacterChanged"));
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregister BroadcastReceiver for data update
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(dataUpdateReceiver);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// If the activity does not implement ItemSelectListener, the cast fails silently and
		// mCallback stays null.
		try {
			this.mCallback = (ItemSelectListener) activity;
		} catch (ClassCastException e) {
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Saving the scroll position before the callback lets onLoadFinished return the list to
		// this position after a later reload.
		this.mListState = this.getListView().onSaveInstanceState();

		MarketOrderItemHolder item = this.mAdapter.getItem(position);
		this.mCallback.itemSelected(item);
	}

	@Override
	public Loader<List<MarketOrderItemHolder>> onCreateLoader(int id, Bundle args) {
		// The active character is read when the loader is created. restartLoader calls this again,
		// which is how a character change reaches the query.
		return new MarketOrderLoader(this.getActivity(), ((EveApplication)this.getActivity().getApplication()).getUserRepo().getActiveCharacter(), ((EveApplication)this.getActivity().getApplication()).getUserRepo(),
				this.getArguments().getBoolean(IS_BUY_VIEW));
	}

	@Override
	public void onLoadFinished(Loader<List<MarketOrderItemHolder>> loader, List<MarketOrderItemHolder> data) {
		this.mAdapter.setItems(data);

		if (this.mListState != null) {
			this.getListView().onRestoreInstanceState(mListState);
		}

		// The empty text depends on the flag and is set only when the data is null or empty.
		if (data == null || data.size() <= 0) {
			if (this.getArguments().getBoolean(IS_BUY_VIEW)) {
				this.setEmptyText(this.getString(R.string.no_buy_orders));
			} else {
				this.setEmptyText(this.getString(R.string.no_sell_orders));
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<List<MarketOrderItemHolder>> loader) {
		// Empties the adapter so it no longer shows the data being reset.
		this.mAdapter.setItems(null);
	}

	//----- BroadcastReceiver interface from BroadcastActiveCharacterChangedReceiver
	@Override
	public void activeCharacterChanged(CharacterHolder activeCharacter) {
		this.getLoaderManager().restartLoader(0, this.getArguments(), this);
	}

	public void reload() {
		// Same as a character change: the old loader is discarded and a new one queries the
		// repository again.
		this.getLoaderManager().restartLoader(0, this.getArguments(), this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Puts a fixed key/value pair into outState before the superclass saves, so the bundle is
		// never empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
