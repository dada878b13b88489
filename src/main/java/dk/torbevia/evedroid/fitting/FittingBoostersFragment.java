/*
 * Shows a fitting's booster slots in a list and lets the user add boosters through a selection
 * activity or remove and inspect checked rows. The host activity is taken as the FittingHolder in
 * onAttach. Edits go to three places: the holder's pilot, its fitting model and its user
 * repository. After that, holder.update() is called. The list content is reloaded only in
 * fittingChanged, which the fragment receives while it is attached as a listener between onResume
 * and onPause. Menu state is worked out from the list's checked positions each time the menu is
 * invalidated.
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
import android.widget.Toast;

import callania.Booster;
import callania.Ship;

import dk.torbevia.evedroid.ModuleSelectDialogActivity;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingBooster;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;

import java.util.ArrayList;
import java.util.List;

public class FittingBoostersFragment extends Fragment implements FittingActivity.FittingChangedListener {

	private ListView mListView;
	private FittingBoosterAdapter mAdapter; 
	/**
	 * Request code passed to startActivityForResult so onActivityResult can tell the booster
	 * selection result apart from others.
	 */
	private static final int SELECT_BOOSTER_REQUEST = 1245;
	
	/**
	 * Set in onAttach and used for the pilot, the fitting and the user repository, so it must be
	 * set before any menu action or result arrives.
	 */
	private FittingHolder mFittingHolder;

    public static FittingBoostersFragment newInstance() {
        FittingBoostersFragment frag = new FittingBoostersFragment();
        frag.setHasOptionsMenu(true);
        return frag;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Repeated here because a fragment rebuilt by the framework is created without going
        // through newInstance.
        setHasOptionsMenu(true);
        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_add_booster:
                // The selection activity is expected to return the chosen type id as the
                // "ModuleTypeID" extra, which onActivityResult reads.
                Intent intent = new Intent(getActivity(), ModuleSelectDialogActivity.class);

                intent.putExtra("marketGroupID", 977);
                intent.putExtra("hasTypes", true);
                intent.putExtra("searchType", ItemFromTypeName.SearchItemType.Booster);
                intent.putExtra("title", getString(R.string.select_booster));
                intent.putExtra("itemType", ItemType.Booster);

                startActivityForResult(intent, SELECT_BOOSTER_REQUEST);
                return true;

            case R.id.action_remove_booster:
                List<FittingBooster> selected = getSelectedBoosters();

                // For each booster, the pilot's booster is looked up by slot before anything is
                // removed. The repository row is deleted by fitting id plus slot, so all three
                // stores stay in step.
                for (FittingBooster boost : selected) {
                    Booster existingBooster = mFittingHolder.getPilot().getBooster(boost.getSlot());
                    mFittingHolder.getPilot().removeBooster(existingBooster);
                    mFittingHolder.getFitting().removeBooster(boost);
                    mFittingHolder.getUserRepo().boosters().delete(boost.getFittingId(), boost.getSlot());
                }

                // Positions map to slots (position 0 is slot 1), so without this the checks would
                // stay on the now-empty slot rows.
                clearSelection();
                mFittingHolder.update(); // updates everything
                getActivity().invalidateOptionsMenu();
                return true;

            case R.id.action_details: {
                // Relies on onPrepareOptionsMenu showing this action only when exactly one booster
                // is selected.
                FittingBooster fittingBooster = getSelectedBoosters().get(0);
                Utils.openTypeActivity(getActivity(), fittingBooster.getTypeId());
                return true;
            }

            default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_BOOSTER_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                // A missing extra gives -1, which the typeId > 0 test below rejects.
                int typeId = data.getIntExtra("ModuleTypeID", -1);

                // add booster
                if (typeId > 0) {

                    boolean changed = false;
                    // A null result means the pilot did not take the booster. On success the slot
                    // comes from the returned booster rather than from the list.
                    Booster addedBooster = mFittingHolder.getPilot().addBooster(typeId);

                    if (addedBooster != null) {
                        FittingBooster fittedBooster = new FittingBooster();
                        fittedBooster.setTypeId(typeId);
                        fittedBooster.setName(addedBooster.getTypeName());
                        fittedBooster.setSlot(addedBooster.getSlot());
                        fittedBooster.setFittingId(mFittingHolder.getFitting().getFittingId());
                        mFittingHolder.getFitting().addBooster(fittedBooster);
                        // Persists the new booster so it survives reloading the fitting.
                        mFittingHolder.getUserRepo().boosters().update(fittedBooster);
                        changed = true;
                    }

                    if (changed) {
                        Toast.makeText(getActivity(), "Added " + addedBooster.getTypeName(),
                                Toast.LENGTH_SHORT).show();
                        mFittingHolder.update();
                        getActivity().invalidateOptionsMenu();
                    } else {
                        Toast.makeText(getActivity(), "Could not add booster",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fitting_boosters, menu);
        super.onCreateOptionsMenu(menu, inflater);    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem remove = menu.findItem(R.id.action_remove_booster);

        // Only checked rows that hold a booster count; empty slot rows are filtered out by
        // getSelectedBoosters.
        remove.setEnabled(getSelectedBoosters() != null && getSelectedBoosters().size() > 0);
        boolean showDetails = false;
        boolean oneChecked = false;

        // Sets oneChecked only when exactly one position is checked, stopping at the second
        // checked position.
        SparseBooleanArray itemsChecked = mListView.getCheckedItemPositions();
        for (int i = 0; i < itemsChecked.size(); i++) {
            if (itemsChecked.valueAt(i)) {
                if (oneChecked) {
                    oneChecked = false;
                    break;
                }
                oneChecked = true;
            }
        }

        // Both counts must agree. For example, with slot 1 holding a booster and empty slot 2 also
        // checked, one booster is selected but oneChecked is false, so details stay hidden.
        showDetails = (getSelectedBoosters() != null && oneChecked && getSelectedBoosters().size() == 1);
        MenuItem details = menu.findItem(R.id.action_details);
        details.setVisible(showDetails);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View v = inflater.inflate(R.layout.fitting_modules, container, false);

        mListView = (ListView) v.findViewById( R.id.fitting_modules_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-runs onPrepareOptionsMenu so the remove and details actions follow the new
                // check state.
                getActivity().invalidateOptionsMenu();
            }
        });

        return v;
    }

    /**
     * getItemAtPosition goes through the adapter's getItem, which returns null for a slot without
     * a booster. The instanceof test drops those, so checked positions {0, 2} with only slot 1
     * filled give a one-element list.
     */
    public List<FittingBooster> getSelectedBoosters() {
        SparseBooleanArray checked = mListView.getCheckedItemPositions();

        List<FittingBooster> boosters = new ArrayList<FittingBooster>();

        for (int i=0;i<checked.size();i++) {
            if (checked.valueAt(i)) {
                Object checkedItem = mListView.getItemAtPosition(checked.keyAt(i));
                if (checkedItem instanceof FittingBooster) {
                    boosters.add((FittingBooster)checkedItem);
                }
            }
        }
        return boosters;
    }
    
    public void clearSelection() {
        // Unchecks every row, including empty slots, then refreshes the menu.
        for (int i=0;i<mListView.getCount();i++) {
            mListView.setItemChecked(i, false);
        }
        getActivity().invalidateOptionsMenu();
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // The list starts with three empty slot rows, because the adapter holds no boosters until
        // the first fittingChanged call.
        mAdapter = new FittingBoosterAdapter(getActivity());
        mListView.setAdapter(mAdapter);
	}

	@Override
	public void fittingChanged(Ship ship, Fitting fit, callania.Character pilot) {
        // Reload only swaps in the fitting's booster list, so the notify is what redraws the rows.
        mAdapter.reload(ship, fit);
        mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		((FittingActivity) getActivity()).attachListener(this);

        getActivity().invalidateOptionsMenu();
        // Both the framework and the support-library variants are invalidated.
        getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		((FittingActivity) getActivity()).removeListener(this);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The message names FittingChanger, but the cast is to FittingHolder.
            mFittingHolder = (FittingHolder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FittingChanger");
        }
    }

}
