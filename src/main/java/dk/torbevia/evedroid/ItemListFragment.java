/*
 * Shows one list of Item rows whose source is chosen by its argument bundle: each static factory
 * stores a title plus a view flag or ids, and onCreateLoader maps those arguments to one loader
 * under id 0. onActivityCreated installs a fresh ItemAdapter and starts the loader. onLoadFinished
 * fills the adapter and picks an empty-list message, and reload or an active-character broadcast
 * restarts the loader. Filter arrays, search text and charge size are fields read only when a
 * loader is built, so they must be set before onActivityCreated or be followed by reload. Row
 * clicks and long presses go to listener interfaces of the host activity, resolved in onAttach.
 */
package dk.torbevia.evedroid;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.fitting.SearchBarFragment;
import dk.torbevia.evedroid.loaders.FittingsLoader;
import dk.torbevia.evedroid.loaders.ItemForGroupLoader;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;
import dk.torbevia.evedroid.loaders.ItemLoader;
import dk.torbevia.evedroid.loaders.ItemTypesLoader;
import dk.torbevia.evedroid.loaders.RecentLoader;
import dk.torbevia.evedroid.loaders.SkillForTypeLoader;
import dk.torbevia.evedroid.loaders.SkillQueueLoader;
import dk.torbevia.evedroid.loaders.TypeAttributesLoader;
import dk.torbevia.evedroid.loaders.WalletJournalLoader;
import dk.torbevia.evedroid.loaders.WalletTransactionsLoader;
import dk.torbevia.evedroid.master.MasterActionBarActivity;

import java.util.HashMap;
import java.util.List;

public class ItemListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<Item>>, BroadcastActiveCharacterChangedReceiver.ActiveCharacterChangedListener
{
	/**
	 * Argument bundle keys. A missing boolean reads as false, so a bundle with no IS_* flag and no
	 * positive TYPE_ID falls through to ItemLoader in onCreateLoader.
	 */
	private static String IS_RECENT_VIEW = "isRecentView";
	private static String IS_SKILL_VIEW = "isSkillView";
	private static String IS_FITTING_VIEW = "isFittingView";
	private static String IS_SEARCH_VIEW = "isSearchView";
	private static String IS_GROUP_VIEW = "isGroupView";
	private static String IS_TYPES_VIEW = "isTypesView";
	private static String IS_SKILLQUEUE_VIEW = "isSkillQueueView";
	private static String IS_WALLETJOURNAL_VIEW = "isWalletJournalView";
	private static String IS_WALLETTRANSACTIONS_VIEW = "isWalletTransactionsView";
	private static String IS_TYPEDETAILS_VIEW = "isTypeDetailsView";
	private static String TITLE = "title";
	private static String MARKET_GROUP_ID = "marketGroupId";
	private static String TYPE_ID = "typeID";
	private static String GROUP_ID = "groupId";
	private static String TYPE_NAMES = "typeNames";
	private static String SEARCH_TYPE = "searchType";
	private static String TYPE_ID_FOR_SEARCH_FILTER = "typeIdForSearchFilter";
	private static String TYPE = "type";
	private static String WALLET_IS_CHAR = "walletIsChar";
	private static String APPLIED_VALUES = "appliedValues";
	
	/**
	 * Host activity cast in onAttach; receives every row click routed by onListItemClick.
	 */
	private ItemSelectListener mCallback;
	/**
	 * When non-null, onActivityCreated switches the list to modal multi-choice mode.
	 */
	private AbsListView.MultiChoiceModeListener mContextCallback;
	/**
	 * Set only when the host implements ItemLongPressListener; enables the long-click handler in
	 * onActivityCreated.
	 */
	private ItemLongPressListener mItemLongPressListener;
	private ItemAdapter mAdapter;
	/**
	 * Null until setMarketGroupFilter is called; handed unchanged to ItemLoader.
	 */
	private int[] mMarketGroupIdFilter;
	/**
	 * Handed to both ItemFromTypeName and ItemLoader; null until setGroupIdsList is called.
	 */
	private int[] mGroupIdList;
	private String mSearchText;
	private int mChargeSize;
	/**
	 * Recreated on each onResume and unregistered in onPause.
	 */
	private BroadcastActiveCharacterChangedReceiver dataUpdateReceiver;
	/**
	 * List scroll state captured on a row click, restored in onLoadFinished.
	 */
	private Parcelable mListState;
	
	/**
	 * A typeID above zero makes onCreateLoader choose TypeAttributesLoader instead of a
	 * market-group list. ItemDatabaseActivity passes -1 for both ids for its root list, which
	 * reaches ItemLoader.
	 */
	public static ItemListFragment newInstance(String title, int marketGroupId, int typeID)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putInt(MARKET_GROUP_ID, marketGroupId);
		b.putInt(TYPE_ID, typeID);
		frag.setArguments(b);
		return frag;
	}
	
	/**
	 * Reaches TypeAttributesLoader through the TYPE_ID > 0 test; appliedValues is stored as a
	 * Serializable and handed to that loader, a null map staying null.
	 */
	public static ItemListFragment newInstanceTypeDetails(String title, int typeID, HashMap<Integer, Float> appliedValues)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putSerializable(APPLIED_VALUES, appliedValues);
		b.putBoolean(IS_TYPEDETAILS_VIEW, true);
		b.putInt(TYPE_ID, typeID);
		frag.setArguments(b);
		return frag;
	}
	
	/**
	 * No TYPE_ID is stored, so getInt returns the default 0, the TYPE_ID > 0 test fails and the
	 * IS_TYPES_VIEW branch is reached.
	 */
	public static ItemListFragment newInstanceTypes(String title, int marketGroupId)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putInt(MARKET_GROUP_ID, marketGroupId);
		b.putBoolean(IS_TYPES_VIEW, true);
		frag.setArguments(b);
		return frag;
	}
	
	/**
	 * TYPE_ID is stored here too, but IS_SKILL_VIEW is tested first, so SkillForTypeLoader is
	 * chosen over TypeAttributesLoader.
	 */
	public static ItemListFragment newInstanceSkill(String title, int typeID)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putInt(TYPE_ID, typeID);
		b.putBoolean(IS_SKILL_VIEW, true);
		frag.setArguments(b);
		return frag;
	}

	public static ItemListFragment newInstanceFitting(String title)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putBoolean(IS_FITTING_VIEW, true);
		frag.setArguments(b);
		return frag;
	}

	public static ItemListFragment newInstanceForGroupId(String title, int groupId)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putInt(GROUP_ID, groupId);
		b.putBoolean(IS_GROUP_VIEW, true);
		frag.setArguments(b);
		return frag;
	}
	
	/**
	 * TYPE_NAMES also marks the search view: onActivityCreated copies it into mSearchText, and
	 * onAttach and onDetach talk to a SearchReceiver host only when it is present.
	 */
	public static ItemListFragment newInstanceSearch(String title, String text, ItemFromTypeName.SearchItemType searchType, int typeId)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putString(TYPE_NAMES, text);
		b.putSerializable(SEARCH_TYPE, searchType);
		b.putInt(TYPE_ID_FOR_SEARCH_FILTER, typeId);
		b.putBoolean(IS_SEARCH_VIEW, true);
		frag.setArguments(b);
		return frag;
	}

	public static ItemListFragment newInstanceRecent(String title, ItemType type)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putSerializable(TYPE, type);
		b.putBoolean(IS_RECENT_VIEW, true);
		frag.setArguments(b);
		return frag;
	}

	public static ItemListFragment newInstanceSkillQueue(String title)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putBoolean(IS_SKILLQUEUE_VIEW, true);
		frag.setArguments(b);
		return frag;
	}

	/**
	 * isChar decides whether the active character's ID or its corporation's ID becomes the wallet
	 * owner in onCreateLoader.
	 */
	public static Fragment newInstanceWalletJournal(String title, boolean isChar)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putBoolean(IS_WALLETJOURNAL_VIEW, true);
		b.putBoolean(WALLET_IS_CHAR, isChar);
		frag.setArguments(b);
		return frag;
	}
	
	public static Fragment newInstanceWalletTransactions(String title, boolean isChar)
	{
		ItemListFragment frag = new ItemListFragment();
		Bundle b = new Bundle();
		b.putString(TITLE, title);
		b.putBoolean(IS_WALLETTRANSACTIONS_VIEW, true);
		b.putBoolean(WALLET_IS_CHAR, isChar);
		frag.setArguments(b);
		return frag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getListView().setDrawSelectorOnTop(true);
		
		// The adapter is rebuilt whenever the view is created and must exist before initLoader,
		// which can deliver already loaded data at once.
		mAdapter = new ItemAdapter(getActivity());
		setListAdapter(mAdapter);
		
		// Non-null only when the host implements MultiChoiceModeListener, as resolved in onAttach.
		if (mContextCallback != null)
		{
			getListView().setLongClickable(true);
			getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
			getListView().setMultiChoiceModeListener(mContextCallback);
		}
		
		if (mItemLongPressListener != null)
		{
			getListView().setLongClickable(true);
			getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id)
				{
					boolean handled;
					Item item = mAdapter.getItem(position);
					// Only Module and Type rows reach the listener; returning false for other rows
					// leaves the long click unconsumed.
					if (item.getType() == ItemType.Module ||
						item.getType() == ItemType.Type)
					{
						mItemLongPressListener.itemLongPressed(item);
						handled = true;
					}
					else
					{
						handled = false;
					}

					return handled;
				}
			});
		}
		
		// Must run before initLoader, because ItemFromTypeName receives mSearchText when it is
		// created; it overrides any earlier setSearchText value.
		if (getArguments().getString(TYPE_NAMES) != null)
			mSearchText = getArguments().getString(TYPE_NAMES);

		// Id 0 is the only loader; reload and activeCharacterChanged restart the same id with the
		// same arguments.
		getLoaderManager().initLoader(0, getArguments(), this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Both branches set the title from the TITLE argument, so the host type does not change
		// the result.
		if (getActivity() instanceof MasterActionBarActivity)
		{
			getActivity().setTitle(getArguments().getString(TITLE));
		}
		else
		{
			getActivity().setTitle(getArguments().getString(TITLE));
		}
		
		// Registered on every resume and removed in onPause, so character changes are heard only
		// while the fragment is resumed.
		dataUpdateReceiver = new BroadcastActiveCharacterChangedReceiver(this, ((EveApplication)getActivity().getApplication()).getUserRepo());
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataUpdateReceiver, 
		      new IntentFilter(Broadcasts.ACTIVE_CHARACTER_CHANGED));
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataUpdateReceiver);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		// A failed cast is ignored and the field stays null.
		try
		{
			mCallback = (ItemSelectListener)activity;
		}
		catch (ClassCastException ex) {}
		
		try
		{
			mContextCallback = (AbsListView.MultiChoiceModeListener) activity;
		}
		catch (ClassCastException ex) {}
		
		if (activity instanceof ItemLongPressListener)
			mItemLongPressListener = (ItemLongPressListener)activity;
		
		// Only instances created with TYPE_NAMES register with a SearchReceiver host; onDetach
		// clears the registration with null under the same test.
		if (activity instanceof SearchBarFragment.SearchReceiver &&
			getArguments().getString(TYPE_NAMES) != null)
			((SearchBarFragment.SearchReceiver)activity).attachResult(this);
	}
	
	@Override
	public void onDetach()
	{
		if (getActivity() instanceof SearchBarFragment.SearchReceiver &&
			getArguments().getString(TYPE_NAMES) != null)
			((SearchBarFragment.SearchReceiver)getActivity()).attachResult(null);
		super.onDetach();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
    {
		// Taken before navigating away; this instance stays on the back stack, so onLoadFinished
		// restores the position when the list is shown again.
		mListState = getListView().onSaveInstanceState();
		Item item = mAdapter.getItem(position);
		// MarketGroup rows pass id, hasTypes and name so the host can choose newInstanceTypes or
		// newInstance; Fitting and Group rows are cast to their classes, and every other type,
		// headers included, goes to itemSelected.
		if (item.getType() == ItemType.MarketGroup)
			mCallback.marketGroupSelected(item.getId(), item.hasTypes(), item.getName());
		else if (item.getType() == ItemType.Fitting)
			mCallback.fittingSelected((Fitting)item);
		else if (item.getType() == ItemType.Group)
			mCallback.groupSelected((Group)item, item.getName());
		else
			mCallback.itemSelected(item);
    }

	/**
	 * Branch order matters: IS_SKILL_VIEW is tested first, then TYPE_ID > 0, then the other flags,
	 * so a positive TYPE_ID yields TypeAttributesLoader unless the skill flag is set.
	 */
	@Override
	public Loader<List<Item>> onCreateLoader(int id, Bundle args)
	{
		// mChargeSize, mSearchText, mGroupIdList and mMarketGroupIdFilter are read only here, when
		// a loader is built, so later setter calls need reload.
		AsyncTaskLoader<List<Item>> loader;
		
		if (args.getBoolean(IS_SKILL_VIEW))
			loader = new SkillForTypeLoader(getActivity(), args.getInt(TYPE_ID), ((EveApplication)getActivity().getApplication()).getRepository(), ((EveApplication)getActivity().getApplication()).getUserRepo().getActiveCharacter());
		else if (args.getInt(TYPE_ID, 0) > 0)
			loader = new TypeAttributesLoader(getActivity(), args.getInt(TYPE_ID), (HashMap<Integer, Float>) args.getSerializable(APPLIED_VALUES), ((EveApplication)getActivity().getApplication()).getRepository());
		else if (args.getBoolean(IS_FITTING_VIEW))
			loader = new FittingsLoader(getActivity(), ((EveApplication)getActivity().getApplication()).getUserRepo());
		else if (args.getBoolean(IS_GROUP_VIEW))
			loader = new ItemForGroupLoader(getActivity(), args.getInt(GROUP_ID), mChargeSize, ((EveApplication)getActivity().getApplication()).getRepository());
		else if (args.getBoolean(IS_SEARCH_VIEW))
			loader = new ItemFromTypeName(getActivity(), mSearchText, (ItemFromTypeName.SearchItemType)getArguments().getSerializable(SEARCH_TYPE), mGroupIdList, getArguments().getInt(TYPE_ID_FOR_SEARCH_FILTER), mChargeSize, ((EveApplication)getActivity().getApplication()).getRepository());
		else if (args.getBoolean(IS_TYPES_VIEW))
			loader = new ItemTypesLoader(getActivity(), args.getInt(MARKET_GROUP_ID), ((EveApplication)getActivity().getApplication()).getRepository());
		else if (args.getBoolean(IS_RECENT_VIEW))
			loader = new RecentLoader(getActivity(), (ItemType) args.getSerializable(TYPE), ((EveApplication)getActivity().getApplication()).getUserRepo(), ((EveApplication)getActivity().getApplication()).getRepository());
		else if (args.getBoolean(IS_SKILLQUEUE_VIEW))
			loader = new SkillQueueLoader(getActivity(), 
					((EveApplication)getActivity().getApplication()).getUserRepo().getActiveCharacter(), 
					((EveApplication)getActivity().getApplication()).getRepository(),
					((EveApplication)getActivity().getApplication()).getUserRepo());
		else if (args.getBoolean(IS_WALLETJOURNAL_VIEW))
		{
			// Owner stays -1 when no character is active; otherwise WALLET_IS_CHAR picks the
			// character ID, and false picks the character's corporation ID.
			CharacterHolder activeChar = ((EveApplication)getActivity().getApplication()).getUserRepo().getActiveCharacter();
			long owner = -1;
			if (activeChar != null)
			{
				if (args.getBoolean(WALLET_IS_CHAR))
					owner = activeChar.getCharacter().getCharacterID();
				else
					owner = activeChar.getCharacter().getCorporationID();
			}
			loader = new WalletJournalLoader(getActivity(),
					owner, 
					((EveApplication)getActivity().getApplication()).getRepository(),
					((EveApplication)getActivity().getApplication()).getUserRepo());
		}
		else if (args.getBoolean(IS_WALLETTRANSACTIONS_VIEW))
		{
			// Same owner choice as the journal branch, feeding WalletTransactionsLoader.
			CharacterHolder activeChar = ((EveApplication)getActivity().getApplication()).getUserRepo().getActiveCharacter();
			long owner = -1;
			if (activeChar != null)
			{
				if (args.getBoolean(WALLET_IS_CHAR))
					owner = activeChar.getCharacter().getCharacterID();
				else
					owner = activeChar.getCharacter().getCorporationID();
			}
			loader = new WalletTransactionsLoader(getActivity(),
					owner, 
					((EveApplication)getActivity().getApplication()).getRepository(),
					((EveApplication)getActivity().getApplication()).getUserRepo());
		}
		else
			loader = new ItemLoader(getActivity(), args.getInt(MARKET_GROUP_ID), mMarketGroupIdFilter, mGroupIdList, ((EveApplication)getActivity().getApplication()).getRepository());
			
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<Item>> loader, List<Item> data)
	{
		// The adapter receives the data even when it is null.
		mAdapter.setItems(data);
		// Non-null only after a row click, so the first load leaves the list at the top.
		if (mListState != null)
			getListView().onRestoreInstanceState(mListState);
		
		// Null and empty results both get a message for their view, with flags tested in the order
		// shown and a generic text for the rest.
		if (data == null || data.size() <= 0)
		{
			if (getArguments().getBoolean(IS_FITTING_VIEW))
				setEmptyText(getString(R.string.no_fittings));
			else if (getArguments().getBoolean(IS_SKILLQUEUE_VIEW))
				setEmptyText(getString(R.string.no_queue_select_active_character));
			else if (getArguments().getBoolean(IS_WALLETJOURNAL_VIEW))
				setEmptyText(getString(R.string.no_wallet_data));
			else if (getArguments().getBoolean(IS_WALLETTRANSACTIONS_VIEW))
				setEmptyText(getString(R.string.no_wallet_transaction_data));
			else
				setEmptyText(getString(R.string.there_is_nothing_here));
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Item>> loader)
	{
		// Clearing the items stops the adapter from holding the reset loader's data.
		mAdapter.setItems(null);
	}
	
	@Override
	public void activeCharacterChanged(CharacterHolder activeCharacter)
	{
		// Restarting runs onCreateLoader again, so branches built from the active character
		// (skill, skill queue, wallet) pick up the new one.
		getLoaderManager().restartLoader(0, getArguments(), this);
	}
	
	/**
	 * Call after changing filters, search text or charge size, which take effect only when a
	 * loader is rebuilt.
	 */
	public void reload()
	{
		getLoaderManager().restartLoader(0, getArguments(), this);
	}
	
	public void setMarketGroupFilter(int[] marketGroupIdFilter)
	{
		mMarketGroupIdFilter = marketGroupIdFilter;
	}
	
	public void setGroupIdsList(int[] groupIdList)
	{
		mGroupIdList = groupIdList;
	}

	public void setSearchText(String text)
	{
		mSearchText = text;
	}
	
	/* Save the instance state */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	    // A fixed key and value are written before the superclass saves, so outState is never
	    // empty.
	    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	    super.onSaveInstanceState(outState);
	}

	/**
	 * Defaults to 0 until set; read by the group and search loaders.
	 */
	public void setChargeSize(int chargeSize)
	{
		mChargeSize = chargeSize;
	}
}
