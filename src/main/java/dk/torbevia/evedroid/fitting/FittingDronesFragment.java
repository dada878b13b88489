/*
 * Shows a fitting's drone stacks in a checkable list and lets the user add or remove drones
 * through the options menu. Adding starts a drone picker for a result and then asks for a count.
 * That many drones are then added one at a time to both the ship and the fitting, and each stack
 * touched is saved in the user repository. Removing takes one drone off every checked stack, and a
 * stack is deleted from the fitting and the repository once its count reaches zero. The host
 * activity supplies the shared ship, fitting and repository through FittingHolder, and while
 * resumed this fragment is registered for change callbacks that reload the adapter.
 */
package dk.torbevia.evedroid.fitting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import callania.Drone;
import callania.Ship;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ModuleSelectDialogActivity;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FittingDronesFragment extends Fragment implements FittingActivity.FittingChangedListener {
	private ListView mListView;
	private FittingDronesAdapter mAdapter;
	/**
	 * The attached activity, set in onAttach; onActivityCreated builds the adapter from it, so it
	 * must be set by then.
	 */
	private FittingHolder mFittingHolder;

	/**
	 * Matched in onActivityResult to recognise the picker's result.
	 */
	private final static int SELECT_DRONE_REQUEST = 1611;
	
	/**
	 * The options menu is requested here and again in onCreate, so a fragment made with the plain
	 * constructor still gets one.
	 */
	public static FittingDronesFragment newInstance() {
		FittingDronesFragment frag = new FittingDronesFragment();
		frag.setHasOptionsMenu(true);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		
		switch (item.getItemId()) {
		// Launches the drone picker; the chosen type id comes back through onActivityResult under
		// SELECT_DRONE_REQUEST.
		case R.id.action_add_drone:
			Intent intent = new Intent(getActivity(), ModuleSelectDialogActivity.class);
			intent.putExtra("marketGroupID", 157);
			intent.putExtra("searchType", ItemFromTypeName.SearchItemType.Drone);
			intent.putExtra("title", getString(R.string.select_module));
			intent.putExtra("itemType", ItemType.Drone);

			startActivityForResult(intent, SELECT_DRONE_REQUEST);
			handled = true;
			break;
		case R.id.action_remove_drone:
			// Each checked stack loses exactly one drone per press: stacks of 5 and 1 become 4 and
			// nothing, and the emptied one is dropped from the fitting and the repository.
			List<FittingDroneStack> selected = getSelectedDroneStacks();
			for (FittingDroneStack stack : selected) {
				mFittingHolder.getShip().removeDrone(stack.popDrone());
				stack.decreaseCount();
				if (stack.getCount() <= 0) {
					mFittingHolder.getFitting().removeDroneStack(stack);
					mFittingHolder.getUserRepo().drones().deleteDrone(stack.getDroneId());
					// ListView checks are kept by position, so once a row is going away the checks
					// are cleared instead of being left on whatever row takes its place.
					clearSelection();
				} else {
					mFittingHolder.getUserRepo().drones().updateDrone(stack);
				}
			}
			
			// Refresh through the holder once, after the whole loop, then rebuild the menu so that
			// remove and details match the new selection.
			mFittingHolder.update();
			getActivity().invalidateOptionsMenu();
			
			handled = true;
			break;
		case R.id.action_details:
			// Uses the first selected stack; onPrepareOptionsMenu shows this item only when
			// exactly one stack is checked. The attribute map is built from that stack's drone and
			// handed to the type screen together with the type id.
			HashMap<Integer, Float> appliedValues = Utils.getTypeAttributeMap(((EveApplication)getActivity().getApplication()).getRepository(), getSelectedDroneStacks().get(0).getDrone());
			Utils.openTypeActivity(getActivity(), getSelectedDroneStacks().get(0).getTypeId(), appliedValues);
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
		if (requestCode == SELECT_DRONE_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// -1 is the fallback when no id came back; only positive ids go on to the
					// count dialog.
					final int typeId = data.getIntExtra("ModuleTypeID", -1);
					if (typeId > 0) {

						AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
						alert.setTitle(R.string.number_of_drones);
						alert.setMessage(R.string.set_number_of_drones);

						final EditText e = new EditText(getActivity());
						e.setInputType(InputType.TYPE_CLASS_NUMBER);
						e.setImeOptions(EditorInfo.IME_ACTION_DONE);
						e.setText("1");
						InputMethodManager imm = (InputMethodManager)getActivity()
							      .getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(e, InputMethodManager.SHOW_IMPLICIT);

						alert.setView(e);

						alert.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								int number;
								String droneName;
								boolean changed = false;

								// Unparseable text leaves number at 1. Zero or a negative number
								// skips the loop, so nothing is added and the failure toast is
								// shown.
								number = 1;
								droneName = "";
								
								try {
									number = Integer.parseInt(e.getText().toString());
								} catch (NumberFormatException ne) {

								}
								for (int i = 0 ; i < number; ++i) {
									// addDrone can return null, and that pass then adds nothing;
									// changed becomes true only when at least one drone was added.
									Drone drone = mFittingHolder.getShip().addDrone(typeId);
									if (drone != null) {
										changed = true;
										drone.setActive(false);
										droneName = drone.getTypeName();

										// The fitting hands back the stack that received the
										// drone, given the ship's active drone limit. A stack id
										// of 0 or less marks one not yet stored, so it is
										// inserted; otherwise it is updated.
										FittingDroneStack addedStack = mFittingHolder.getFitting().addDrone(typeId, drone, mFittingHolder.getShip().getMaxActiveDrones());
										if (addedStack != null) {
											if (addedStack.getDroneId() <= 0) {
												mFittingHolder.getUserRepo().drones().insertDrone(addedStack);
											} else {
												mFittingHolder.getUserRepo().drones().updateDrone(addedStack);
											}
										}
									}
								}
									
								if (changed) {
									Toast.makeText(getActivity(), "Added " + number + "x " + droneName, Toast.LENGTH_SHORT).show();
									mFittingHolder.update();
									getActivity().invalidateOptionsMenu();
								} else {
									Toast.makeText(getActivity(), "Could not add drone(s)", Toast.LENGTH_SHORT).show();
								}
							}
						});

						alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});

						AlertDialog d = alert.create();
						d.show();
						// After 200 ms, once the dialog is showing, a synthetic tap (down then up
						// at 0,0) makes the field take focus. Its text is then selected so that
						// typing replaces the preset 1, and the events from obtain() are recycled.
						e.postDelayed(new Runnable() {
							public void run() {
								MotionEvent eDown = MotionEvent.obtain(SystemClock.uptimeMillis(), 
										SystemClock.uptimeMillis(), 
										MotionEvent.ACTION_DOWN, 0, 0, 0);
								
								MotionEvent eUp = MotionEvent.obtain(SystemClock.uptimeMillis(), 
										SystemClock.uptimeMillis(), 
										MotionEvent.ACTION_UP, 0, 0, 0);
								e.dispatchTouchEvent(eDown);
								e.dispatchTouchEvent(eUp);
								e.selectAll();
								eDown.recycle();
								eUp.recycle();
							}
						}, 200);
					}
				}
			}
		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fitting_drones, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Remove is enabled only when at least one checked row is a drone stack.
		MenuItem remove = menu.findItem(R.id.action_remove_drone);
		remove.setEnabled(getSelectedDroneStacks() != null && getSelectedDroneStacks().size() > 0);

		// onlyOne ends true only when exactly one position is checked: the first true value sets
		// it, and a second clears it and stops the scan.
		boolean onlyOne = false;

		if (mListView != null) {
			SparseBooleanArray checked = mListView.getCheckedItemPositions();
			for (int i = 0 ; i < checked.size(); ++ i) {
				if (checked.valueAt(i)) {
					if (onlyOne) {
						onlyOne = false;
						break;
					} else {
						onlyOne = true;
					}
				}
			}
		}
		
		// Also requires that the single checked row is a drone stack.
		onlyOne = getSelectedDroneStacks() != null && onlyOne && getSelectedDroneStacks().size() == 1;
		
		MenuItem details = menu.findItem(R.id.action_details);
		details.setVisible(onlyOne);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		v = inflater.inflate(R.layout.fitting_modules, container, false);
		mListView = (ListView)v.findViewById(R.id.fitting_modules_list);

		TextView emptyText = new TextView(getActivity());
		emptyText.setText("Add drones in the menu,");
		mListView.setEmptyView(emptyText);
		// Rebuilds the menu after each tap so that remove and details follow the checked rows.
		mListView.setOnItemClickListener( new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				getActivity().invalidateOptionsMenu();
			}
		});

		return v;
	}

	/**
	 * Returns null before the list view exists; otherwise returns the checked rows that are drone
	 * stacks, in ascending position, possibly none. The checked array can hold false entries, so
	 * each value is tested.
	 */
	public List<FittingDroneStack> getSelectedDroneStacks() {
		List<FittingDroneStack> stacks = null;

		if (mListView == null) {
			return null;
		}

		SparseBooleanArray checked = mListView.getCheckedItemPositions();

		stacks = new ArrayList<FittingDroneStack>();
		for (int i = 0 ; i < checked.size(); ++ i) {
			if (checked.valueAt(i)) {
				Object checkedItem = mListView.getItemAtPosition(checked.keyAt(i));

				if (checkedItem instanceof FittingDroneStack) {
					stacks.add((FittingDroneStack)checkedItem);
				}
			}			
		}
		return stacks;
	}

	/**
	 * Uses mListView without a null check, so the view must already exist.
	 */
	public void clearSelection() {
		for (int i = 0; i < mListView.getCount(); ++i) {
			mListView.setItemChecked(i, false);
		}
		getActivity().invalidateOptionsMenu();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onAttach, so mFittingHolder is set when the adapter is built from it.
		mAdapter = new FittingDronesAdapter(getActivity(), mFittingHolder);

		mListView.setAdapter(mAdapter);
	}

	/**
	 * Called by FittingActivity while this fragment is registered; it refills the adapter from the
	 * new ship and fitting, and the character is not used here.
	 */
	@Override
	public void fittingChanged(Ship newShip, Fitting newFitting, callania.Character newCharacter) {
		mAdapter.reload(newShip, newFitting);
		mAdapter.notifyDataSetChanged();
	}

	
	@Override
	public void onResume() {
		super.onResume();		    

		((FittingActivity)getActivity()).attachListener(this);

		getActivity().invalidateOptionsMenu();
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		((FittingActivity)getActivity()).removeListener(this);
	}

	/**
	 * The host activity must implement FittingHolder; any other activity fails here with a
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mFittingHolder = (FittingHolder)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FittingChanger");
		}  
	}
}
