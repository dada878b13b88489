/*
 * Lists the projected modules and drones of the fitting open in the host activity and lets the
 * user add, inspect and remove them. onAttach requires the host to implement FittingHolder, and
 * onResume/onPause treat it as a FittingActivity to register and unregister for fittingChanged,
 * which refreshes the adapter. The list's checked positions serve as the selection: each row click
 * invalidates the options menu, and onPrepareOptionsMenu turns the selection into Remove being
 * enabled and Details being visible. Removal takes each selected entry off the ship and out of the
 * user repository, then recalculates the ship through the holder.
 */
package dk.torbevia.evedroid.fitting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import callania.DronesList;
import callania.ModulesList;
import callania.Ship;

import dk.torbevia.evedroid.ModuleSelectDialogActivity;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingProjected;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;

import java.util.ArrayList;
import java.util.List;

public class FittingProjectedFragment extends Fragment implements FittingActivity.FittingChangedListener {

	private ListView mListView;
	private FittingHolder mFittingHolder;
	private FittingDronesAdapter mAdapter;
    /**
     * Pairs startActivityForResult with the requestCode check in onActivityResult.
     */
    private static final int SELECT_PROJECTED_REQUEST = 1277;


	public static FittingProjectedFragment newInstance() {
		FittingProjectedFragment frag = new FittingProjectedFragment();
		frag.setHasOptionsMenu(true);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Repeating the flag here covers fragments the system recreates without going through
        // newInstance.
        this.setHasOptionsMenu(true);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        List<FittingProjected> selected;

        switch (item.getItemId()) {
            case R.id.action_details:
                // Details is visible only with exactly one selected entry, so get(0) is that
                // entry.
                FittingProjected projected = getSelectedProjected().get(0);

                Utils.openTypeActivity(getActivity(),projected.getTypeId());


                handled = true;
                break;
            case R.id.action_add_projected:
                Intent intent = new Intent(this.getActivity(), ModuleSelectDialogActivity.class);

                // The select dialog is set up by extras: market group -1, a filter list of market
                // group ids, an equipment search of module items, a title, and the current ship's
                // type id.
                intent.putExtra("marketGroupID",-1);
                intent.putExtra("marketGroupIDFilter", new int[] {9, 157});
                intent.putExtra("searchType",ItemFromTypeName.SearchItemType.EquipMod);
                intent.putExtra("title", getString(R.string.select_projected));
                intent.putExtra("typeId", mFittingHolder.getFitting().getShipTypeId());
                intent.putExtra("itemType",ItemType.Module);

                this.startActivityForResult(intent, SELECT_PROJECTED_REQUEST);

                handled = true;
                break;
            case R.id.action_remove_projected:
                selected = getSelectedProjected();

                ModulesList modList;
                DronesList drones;

                // For each selected entry only the first ship drone or module with the same type
                // id is removed. The repository record is deleted only when such a match is found;
                // otherwise it stays. Two selected drones of one type each remove one matching
                // drone in turn.
                for(FittingProjected s : selected){
                    // isDrone decides whether the ship's drone list or its module list is
                    // searched.
                    if(s.isDrone()){
                        drones = mFittingHolder.getShip().getDrones();
                        for(int j=0;j<drones.size();j++){
                            if(drones.get(j).getTypeID() == s.getTypeId()){
                                mFittingHolder.getShip().removeProjectedDrone(drones.get(j));
                                mFittingHolder.getUserRepo().projected().deleteProjected(s.getProjectedId());
                                break;
                            }
                        }
                    }else{
                        modList = mFittingHolder.getShip().getModules();
                        for(int j=0;j<modList.size();j++){
                            if(modList.get(j).getTypeID() == s.getTypeId()){
                                mFittingHolder.getShip().removeProjectedModule(modList.get(j));
                                mFittingHolder.getUserRepo().projected().deleteProjected(s.getProjectedId());
                                break;
                            }
                        }
                    }
                }

                // The checks are cleared and the ship is recalculated, then the menu is rebuilt so
                // Remove and Details reflect the now empty selection.
                clearSelection();
                mFittingHolder.update();
                getActivity().invalidateOptionsMenu();

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case (SELECT_PROJECTED_REQUEST) : {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        data.getIntExtra("ModuleTypeID", -1);
                    }
                }
                break;
            }
        }
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fitting_projected, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		// This is null before onCreateView has run, and the null checks below let menu preparation
		// still work then.
		List<FittingProjected> selectedProjected = getSelectedProjected();

		// Remove is enabled when items are selected
		MenuItem remove = menu.findItem(R.id.action_remove_projected);
		remove.setEnabled(selectedProjected != null && selectedProjected.size() > 0);

        // oneChecked ends up true only when exactly one position is checked. A second checked
        // position resets it to false and stops the loop. For example, {2:true, 5:true} gives
        // false.
        boolean oneChecked = false;

        if (mListView != null) {
            SparseBooleanArray checked = mListView.getCheckedItemPositions();

            for (int i = 0; i < checked.size(); i++) {

                if (checked.valueAt(i)) {
                    if (oneChecked) {
                        oneChecked = false;
                        break;
                    }
                    oneChecked = true;
                }

            }
        }

        // Details needs one checked position and also one entry in the selected list. For example,
        // a single checked row whose item is not an Item gives an empty list, so Details stays
        // hidden.
        boolean detailsVisible = (selectedProjected != null && oneChecked == true && selectedProjected.size() == 1);

        MenuItem details = menu.findItem(R.id.action_details);
        details.setVisible(detailsVisible);

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout and list id are shared with the modules screen.
		View root = inflater.inflate(R.layout.fitting_modules, container, false);

		this.mListView = (ListView) root.findViewById(R.id.fitting_modules_list);

		TextView emptyText = new TextView(this.getActivity());
		emptyText.setText("Add projected items in the menu,");

		this.mListView.setEmptyView(emptyText);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The ListView toggles the check itself. This callback only asks the activity to
				// rebuild the menu so that Remove and Details follow the new selection.
				FittingProjectedFragment.this.getActivity().invalidateOptionsMenu();
			}
		});

		return root;
	}

	/**
	 * Returns null when the view does not exist yet. Otherwise it returns the items at checked
	 * positions whose value is true and which are Item instances, in the order of the array.
	 */
	public List<FittingProjected> getSelectedProjected() {

		if (this.mListView == null)
			return null;

		SparseBooleanArray checked = this.mListView.getCheckedItemPositions();

		List<FittingProjected> selected = new ArrayList<FittingProjected>();

		for (int i = 0; i < checked.size(); i++) {

			if (checked.valueAt(i)) {
				Object checkedItem = mListView.getItemAtPosition(checked
						.keyAt(i));

				if (checkedItem instanceof Item) {
					selected.add((FittingProjected) checkedItem);
				}
			}

		}

		return selected;
	}

	public void clearSelection() {
		// Every position is unchecked one by one, and then the menu is rebuilt to show the empty
		// selection.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}

		getActivity().invalidateOptionsMenu();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The adapter is built here because it needs both the list view from onCreateView and the
		// holder set in onAttach.
		this.mAdapter = new FittingDronesAdapter(this.getActivity(), this.mFittingHolder);
		this.mListView.setAdapter(mAdapter);
	}

	@Override
	public void fittingChanged(Ship ship, Fitting fitting, callania.Character pilot) {
		// The adapter reloads from the new ship and fitting before the list is told to redraw.
		mAdapter.reload(ship, fitting);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();

		((FittingActivity) this.getActivity()).attachListener(this);

		this.getActivity().invalidateOptionsMenu();

		this.getActivity().supportInvalidateOptionsMenu();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		((FittingActivity) this.getActivity()).removeListener(this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a FittingHolder fails here with a message naming the activity.
			mFittingHolder = (FittingHolder) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString() + " must implement FittingChanger");
		}
	}


}
