/*
 * Shows the ship's fitted modules and empty slots in a multi-choice list and drives a contextual
 * action bar from what is checked. A row click runs checkedChanged, which keeps the selection to
 * one slot type and fills the m* flag fields that onPrepareActionMode reads to enable, relabel or
 * hide actions. onActionItemClicked saves the selection in fields, then starts
 * ModuleSelectDialogActivity, and onActivityResult applies the chosen type to both the callania
 * Ship and the Fitting, writes each changed module through the user repository, and calls update()
 * on the holder. onAttach requires the host to be a FittingHolder, and onResume/onPause cast it to
 * FittingActivity to register for fitting changes.
 */
package dk.torbevia.evedroid.fitting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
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

import callania.Charge;
import callania.Item;
import callania.Module;
import callania.Ship;
import callania.TypesList;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ModuleSelectDialogActivity;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for fitting changes from the host activity and acts as the callback for its own
 * contextual action mode.
 */
public class FittingModulesFragment extends Fragment implements FittingActivity.FittingChangedListener, ActionMode.Callback {
	/**
	 * Host activity cast in onAttach; supplies the ship, the stored fitting and the user
	 * repository, and is passed to the adapter in onCreateView.
	 */
	private FittingHolder mFittingHolder;
	private FittingModulesAdapter mAdapter;

	private ListView mListView;

	public static FittingModulesFragment newInstance() {
		FittingModulesFragment frag = new FittingModulesFragment();

		frag.setHasOptionsMenu(true);

		return frag;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fitting_modules, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		switch(item.getItemId()) {
			case R.id.action_add_module:
				// A menu add fills one slot, whatever an earlier selection counted.
				mFreeSlotsSelected = 0;
				// Same picker extras as the action-mode add with no shared market group, so the
				// user browses freely; typeId is the ship's type id.
				Intent intent = new Intent(getActivity(), ModuleSelectDialogActivity.class);

				intent.putExtra("marketGroupID", -1);
				intent.putExtra("marketGroupIDFilter", new int[]{9,955});
				intent.putExtra("searchType", ItemFromTypeName.SearchItemType.EquipMod);
				intent.putExtra("title", getString(R.string.select_module));
				intent.putExtra("typeId", mFittingHolder.getFitting().getShipTypeId());
				intent.putExtra("itemType", ItemType.Module);

				startActivityForResult(intent, SELECT_MODULE_REQUEST);

				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}
	/**
	 * Distinguish the three picker launches in onActivityResult; the values only need to differ
	 * from each other.
	 */
	private static final int SELECT_MODULE_REQUEST = 1233;
	private static final int REPLACE_MODULE_REQUEST = 1332;
	private static final int SELECT_CHARGE_REQUEST = 1225;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == SELECT_MODULE_REQUEST) {
			if(resultCode == Activity.RESULT_OK && data != null) {
				// A missing extra yields -1, and the typeId > 0 check below then treats the result
				// as a cancel.
				int typeId = data.getIntExtra("ModuleTypeID", -1);

				if(typeId > 0) {
					boolean modsAdded = false;
					int noAdded = 0;
					String modName = "";
					// Read from fields because clearSelection ran before the picker opened and
					// removed the checks; clearSelection does not reset these two fields.
					int numberOfSelectedSlots = mFreeSlotsSelected;
					Module.Slot slotType = mSelectedSlotTypes;

                    // Runs once per checked empty slot, and at least once: three checked mid slots
                    // give three adds, a menu add with 0 slots gives one. A null addModule does
                    // not end the loop; the next pass tries again.
                    for(int i = 0; i < Math.max(numberOfSelectedSlots, 1); i++) {
                        // The ship places the module first; a stored record is only created when
                        // that succeeds, so ship and fitting stay paired.
                        Module addedModule = mFittingHolder.getShip().addModule(typeId);

                        if(addedModule != null) {
                            FittingModule fittingMod = mFittingHolder.getFitting().addModule(typeId);

                            // Links the ship module and its stored record both ways, and each new
                            // module starts in the Active state.
                            addedModule.setFittingModule(fittingMod);
                            fittingMod.setModulePointer(addedModule);
                            fittingMod.setState(FittingModule.ModuleStateInt.Active);

                            mFittingHolder.getUserRepo().fittings().insertModule(fittingMod);

                            modsAdded = true;
                            noAdded++;
                            modName = addedModule.getTypeName();

                            //With several slots selected, stop once a module ends up in a slot other than the selected type.
                            if(addedModule.getSlot() == slotType ||	numberOfSelectedSlots <= 1 ) { }
                            else break;
                        }
                    }

					if(modsAdded) {
						// Reads "Added 3x Name" for several modules or "Added Name" for one.
						Toast.makeText(getActivity(), "Added" + (noAdded > 1 ? " " + noAdded + "x " : " ") + modName, Toast.LENGTH_SHORT).show();
						mFittingHolder.update();
						clearSelection();
					} else {
						Toast.makeText(getActivity(), "Could not add module", Toast.LENGTH_SHORT).show();
					}

				}
			}
		} else if(requestCode == REPLACE_MODULE_REQUEST) {
			// No result, or no valid type below, calls resetShip on the holder instead of applying
			// anything.
			if(data == null) {
				mFittingHolder.resetShip();
			} else {
				int typeId = data.getIntExtra("ModuleTypeID", -1);

				if(typeId <= 0) {
					mFittingHolder.resetShip();
				} else {
					boolean modsReplaced = false;
					int noAdded = 0;
					String modName = "";
					// Each entry comes from setSelectedModules as {old type id, old charge type id
					// or -1, old Module}.
					for(Object[] replacedModStuff : mSelectedModules) {
						int chargeId = (Integer)replacedModStuff[1];
						int oldModTypeId = (Integer)replacedModStuff[0];

						// The record found through the old module is rewritten in place with the
						// new type and saved with updateModule, so it keeps its identity rather
						// than being inserted again.
						FittingModule fittingMod = mFittingHolder.getFitting().findUiModule((Module)replacedModStuff[2]);
						Module addedModule = mFittingHolder.getShip().addModule(typeId);

						if(addedModule != null) {
							addedModule.setFittingModule(fittingMod);
							modName = addedModule.getTypeName();
							fittingMod.setTypeId(typeId);

							// The old charge is carried over only if the new module accepts it; a
							// null from setCharge leaves the record's charge unchanged.
							if(chargeId != -1) {
								Charge c = addedModule.setCharge(chargeId);
								if(c != null) {
									fittingMod.setChargeTypeId(chargeId);
								}
							}

							modsReplaced = true;
							noAdded++;

							mFittingHolder.getUserRepo().fittings().updateModule(fittingMod);
						} else {
							Module oldAddedModule = mFittingHolder.getShip().addModule(oldModTypeId);
							if(oldAddedModule != null && chargeId != -1) {
								oldAddedModule.setCharge(chargeId); //Put the old module back with its charge.
							}
						}
					}

					if(modsReplaced) {
						Toast.makeText(getActivity(), "Replaced with" + (noAdded > 1 ? " " + noAdded + "x " : " ") + modName, Toast.LENGTH_SHORT).show();
						mFittingHolder.update();
						clearSelection();
					} else {
						Toast.makeText(getActivity(), "Could not replace module", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if(requestCode == SELECT_CHARGE_REQUEST) {
			// Uses the list's current checks, which the add-charge action leaves in place because
			// it does not call clearSelection.
			if(data != null) {
				int typeId = data.getIntExtra("ModuleTypeID", -1);

				if(typeId > 0) {
					boolean modsChanged = false;
					List<Module> selectedModules = getSelectedModules();

					for(Module mod : selectedModules) {
						// A null Charge means this module rejected the type; it is skipped and
						// nothing is saved for it.
						Charge c = mod.setCharge(typeId);
						if(c != null) {
							mFittingHolder.getFitting().addCharge(mod, typeId);

							//And save it to the database
							FittingModule fittingMod = mFittingHolder.getFitting().findUiModule(mod);
							fittingMod.setChargeTypeId(typeId);
							mFittingHolder.getUserRepo().fittings().updateModule(fittingMod);

							modsChanged = true;
						}
					}

					// Refreshes only when at least one module took the charge; no toast is shown
					// on either outcome.
					if(modsChanged) {
						mFittingHolder.update();
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fitting_modules, container, false);

		// Adding is enabled before anything is checked.
		mCanAddModule = true;

		mListView = (ListView)v.findViewById(R.id.fitting_modules_list);
		// Needs mFittingHolder, so onAttach must already have run.
		mAdapter = new FittingModulesAdapter(getActivity(), mFittingHolder);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The clicked row's check has already toggled; the array can hold false entries,
				// so the values are scanned for any true one.
				SparseBooleanArray checked = mListView.getCheckedItemPositions();

				boolean hasCheckedElements = false;
				for(int j = 0; j < checked.size() && !hasCheckedElements; j++) {
					hasCheckedElements = checked.valueAt(j);
				}

				if(hasCheckedElements) {
					// The first checked row starts the action mode; this invalidate still sees the
					// old flags, and checkedChanged refreshes the bar again once it has recomputed
					// them.
					if(mMode == null) {
						mMode = ((ActionBarActivity)getActivity()).startSupportActionMode(FittingModulesFragment.this);
					}

					if(mMode != null) {
						try {
							mMode.invalidate();
						} catch (NullPointerException e) {
							//Ignored.
						}
					}
					checkedChanged(i);
				} else {
					// Nothing checked: the bar closes, and onDestroyActionMode also clears every
					// row.
					if(mMode != null) {
						mMode.finish();
						mMode = null;
					}
				}
			}
		});

		return v;
	}

	private Module.Slot mSelectedSlotTypes;
	/**
	 * Returns the slot of the lowest checked position that is a Module or EmptySlot, or SLOT_HI
	 * when none is; checkedChanged clears mixed-slot selections, so one row stands for all of
	 * them.
	 */
	public Module.Slot getSelectedSlotTypes() {
		SparseBooleanArray checked = mListView.getCheckedItemPositions();

		Module.Slot slot = Module.Slot.SLOT_HI;

		for(int i = 0; i < checked.size(); i++) {
			if(checked.valueAt(i) == true) {
				Object obj = mListView.getItemAtPosition(checked.keyAt(i));

				if(obj instanceof Module) {
					slot = ((Module)obj).getSlot();
					break;
				} else if(obj instanceof FittingModulesAdapter.EmptySlot) {
					slot = ((FittingModulesAdapter.EmptySlot)obj).slot;
					break;
				}
			}
		}

		return slot;
	}

	/**
	 * Counts checked empty slots; this number decides how many times an add is repeated.
	 */
	public int getNumberOfCheckedFreeSlots() {
		SparseBooleanArray checked = mListView.getCheckedItemPositions();

		int i = 0;
		for(int j = 0; j < checked.size(); j++) {
			if(checked.valueAt(j)) {
				Object obj = mListView.getItemAtPosition(checked.keyAt(j));

				if(obj instanceof FittingModulesAdapter.EmptySlot) {
					i++;
				}
			}
		}

		return i;
	}

	/**
	 * Only Module rows, in list order; empty slots and other row objects are skipped.
	 */
	public List<Module> getSelectedModules() {
		SparseBooleanArray checked = mListView.getCheckedItemPositions();

		List<Module> retList = new ArrayList<Module>();
		for(int i = 0; i < checked.size(); i++) {
			if(checked.valueAt(i) == true) {
				Object obj = mListView.getItemAtPosition(checked.keyAt(i));

				if(obj instanceof Module) {
					retList.add((Module)obj);
				}
			}
		}

		return retList;
	}

	/**
	 * Stops at the first checked empty slot it finds.
	 */
	public boolean hasEmptySelected() {
		SparseBooleanArray checked = mListView.getCheckedItemPositions();

		boolean hasEmpty = false;
		for(int i = 0; i < checked.size() && !hasEmpty; i++) {
			if(checked.valueAt(i)) {
				Object obj = mListView.getItemAtPosition(checked.keyAt(i));

				if(obj instanceof FittingModulesAdapter.EmptySlot) {
					hasEmpty = true;
				}
			}
		}

		return hasEmpty;
	}

	/**
	 * Null whenever no contextual bar is shown.
	 */
	private ActionMode mMode;

	/**
	 * Flags below are recomputed by checkedChanged and read by onPrepareActionMode and
	 * onActionItemClicked.
	 */
	private boolean mCanAddModule;
	private boolean mCanRemoveModule;
	private boolean mCanCopyModule;
	private boolean mSingleModuleSelected;
	/**
	 * Charge group ids offered for the checked modules; null or empty hides both charge actions.
	 */
	private int[] mChargeGroups;
	/**
	 * Charge size sent to the picker; -1 when checked modules disagree.
	 */
	private int mChargeSize;
	/**
	 * -1 for an empty slot or mixed market groups in the selection, the shared market group id
	 * when all checked modules share one, 1 when a mode-slot module is checked; any value above
	 * zero turns add into replace.
	 */
	private int mNoEmptySameGroupId;
	/**
	 * Number of empty slots checked at the moment the add action fired.
	 */
	private int mFreeSlotsSelected;

	/**
	 * True while this class changes checks itself; checkedChanged does nothing while it is set,
	 * and finally blocks turn it off even if an exception escapes.
	 */
	private boolean mDisregardItemSelect;
	/**
	 * Unchecks every row, ends the action mode and resets the add, remove, charge-group and
	 * market-group flags; the slot count, slot type and saved module list survive for
	 * onActivityResult.
	 */
	public void clearSelection() {
		try {
			mDisregardItemSelect = true;
			for(int i = 0; i < mListView.getCount(); i++) {
				try {
					mListView.setItemChecked(i, false);
				} catch (Exception e) {
					//Ignored.
				}
			}

			if(mMode != null) {
				mMode.finish();
				mMode = null;
			}
		} finally {
			mDisregardItemSelect = false;
		}

		mCanAddModule = true;
		mCanRemoveModule = false;
		mChargeGroups = null;
		mNoEmptySameGroupId = -1;

		getActivity().invalidateOptionsMenu();
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


	@Override
	public void fittingChanged(Ship ship, Fitting fitting, callania.Character pilot) {
		// Rebuilds the rows from the new ship so slot counts and modules match the latest fitting.
		mAdapter.reload(ship);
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

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a FittingHolder fails at attach time with a ClassCastException.
			this.mFittingHolder= (FittingHolder) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FittingChanger");
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		MenuItem addModule = menu.findItem(R.id.action_add_module);
		// Add becomes Replace with its own icon and title when the checked modules share a market
		// group.
		addModule.setEnabled(mCanAddModule);

		if(mCanAddModule && mNoEmptySameGroupId > 0) {
			addModule.setIcon(R.drawable.av_replace);
			addModule.setTitle(R.string.action_replace_module);
		} else {
			addModule.setIcon(R.drawable.av_new);
			addModule.setTitle(R.string.action_add_module);
		}

		MenuItem removeModule = menu.findItem(R.id.action_remove_module);
		removeModule.setEnabled(mCanRemoveModule);

		MenuItem addCharge = menu.findItem(R.id.action_add_charge);
		// Charge add and remove are shown only when checkedChanged found charge groups for the
		// selection.
		addCharge.setVisible(mChargeGroups != null && mChargeGroups.length > 0);

		MenuItem removeCharge = menu.findItem(R.id.action_remove_charge);
		removeCharge.setVisible(mChargeGroups != null && mChargeGroups.length > 0);

		MenuItem copyModule = menu.findItem(R.id.action_copy_module);
		copyModule.setVisible(mCanCopyModule);

		MenuItem infoModule = menu.findItem(R.id.action_info_module);
		// Info is shown when exactly one row of any kind is checked; the handler acts only if that
		// row is a module.
		infoModule.setVisible(mSingleModuleSelected);

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Closing the bar, for example with back, also clears the list checks; the flag fields
		// keep their values.
		for(int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}

		mMode = null;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.fitting_modules_actionmode, menu);

		return true;
	}

	/**
	 * Entries are {Integer type id, Integer charge type id or -1, Module}; filled before the
	 * picker opens and read by the replace result.
	 */
	private ArrayList<Object[]> mSelectedModules;

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch(item.getItemId()) {
			case R.id.action_add_module:
                // Saved before clearSelection below removes the checks these getters read.
                mSelectedSlotTypes = getSelectedSlotTypes();
				mFreeSlotsSelected = getNumberOfCheckedFreeSlots();


                Intent intent = new Intent(getActivity(), ModuleSelectDialogActivity.class);

				// A mode-slot selection restricts the picker by a group list instead of a market
				// group.
				if(mSelectedSlotTypes == callania.Module.Slot.SLOT_MODE) {
					intent.putExtra("groupIdList", new int[]{1306});
					intent.putExtra("hasTypes", true);
				} else {
					if(mNoEmptySameGroupId <= 0) {
						intent.putExtra("marketGroupID", -1); //No filter, empty slot or multiple marketgroups. So we let the user choose.
						intent.putExtra("marketGroupIDFilter", new int[]{9, 955});
					} else { //All marketgroups selected are the same (or there's only one module selected, fitting a new module, so chose it's marketgroup)
						intent.putExtra("marketGroupID", mNoEmptySameGroupId);
						intent.putExtra("hasTypes", true);
					}
				}

				intent.putExtra("searchType", ItemFromTypeName.SearchItemType.EquipMod);
				intent.putExtra("title", getString(R.string.select_module));
				intent.putExtra("typeId", mFittingHolder.getFitting().getShipTypeId());
				intent.putExtra("itemType", ItemType.Module);

				// A shared market group, including the value 1 set for mode slots, makes this a
				// replace, whose result swaps the checked modules.
				int requestCode = SELECT_MODULE_REQUEST;
				if(mNoEmptySameGroupId > 0) { //It is the same when replacing this. Need a list of which modules to relace and with which types. And their charges
					requestCode = REPLACE_MODULE_REQUEST;
				}

				// Replace passes the saved modules to the picker; add passes the number of checked
				// empty slots instead.
				if(requestCode == REPLACE_MODULE_REQUEST) {
					setSelectedModules();

					intent.putExtra("replacedModIds", mSelectedModules);
				} else {
					intent.putExtra("slotsChecked", mFreeSlotsSelected);
				}

                // Ends the action mode before the picker opens; the result handler relies only on
                // the fields saved above.
                clearSelection();
				startActivityForResult(intent, requestCode);

				break;
			case R.id.action_add_charge:
				//Store modules and their current charge
				setSelectedModules();

				Intent intent2 = new Intent(getActivity(), ModuleSelectDialogActivity.class);
				// Groups and size come from checkedChanged, so the picker offers charges that fit
				// the checked modules.
				intent2.putExtra("groupIdList", mChargeGroups);
				intent2.putExtra("chargeSize", mChargeSize);
				intent2.putExtra("searchType", ItemFromTypeName.SearchItemType.Charge);
				intent2.putExtra("title", getString(R.string.select_charge));
                intent2.putExtra("itemType", ItemType.Charge);
				startActivityForResult(intent2, SELECT_CHARGE_REQUEST);

				break;
			// Every checked module is emptied; only those that held a charge update the fitting
			// and store -1 as "no charge". The selection and bar stay open.
			case R.id.action_remove_charge:
				List<Module> selectedModules = getSelectedModules();

				boolean modsChanged = false;
				for(Module mod : selectedModules) {
					boolean hadCharge = mod.getCharge() != null;

					mod.clearCharge();

					if(hadCharge) {
						mFittingHolder.getFitting().removeCharge(mod);

						//And save it to the database
						FittingModule fittingMod = mFittingHolder.getFitting().findUiModule(mod);
						fittingMod.setChargeTypeId(-1);
						mFittingHolder.getUserRepo().fittings().updateModule(fittingMod);

						modsChanged = true;
					}
				}

				if(modsChanged) {
					mFittingHolder.update();
				}
				break;
			// Copies only the first checked module; the action is shown only when a single module
			// is checked.
			case R.id.action_copy_module:
				SparseBooleanArray checked = mListView.getCheckedItemPositions();

				for(int i = 0; i < checked.size(); i++) {
					if(checked.valueAt(i) == true) {
						Object obj = mListView.getItemAtPosition(checked.keyAt(i));

						if(obj instanceof Module) {
                            Module addedModule = mFittingHolder.getShip().addModule(((Module) obj).getTypeID());
                            String modName = "";

                            if(addedModule != null) {
                                modName = addedModule.getTypeName();

                                FittingModule fittingMod = mFittingHolder.getFitting().addModule(addedModule.getTypeID());
                                fittingMod.setModulePointer(addedModule);
                                addedModule.setFittingModule(fittingMod);

                                FittingModule selectedMod = mFittingHolder.getFitting().findUiModule((Module) obj);
                                // The copy takes the source's state, is inserted, and then gets a
                                // second write if the source carries a charge.
                                fittingMod.setState(selectedMod.getState());

                                mFittingHolder.getUserRepo().fittings().insertModule(fittingMod);
                                // The toast appears before the charge is copied.
                                Toast.makeText(getActivity(), "Copied " + modName, Toast.LENGTH_SHORT).show();

                                if(selectedMod.getChargeTypeId() > 0 ) {
                                    mFittingHolder.getFitting().addCharge(addedModule, selectedMod.getChargeTypeId());
                                    fittingMod.setChargeTypeId(selectedMod.getChargeTypeId());

                                    mFittingHolder.getUserRepo().fittings().updateModule(fittingMod);
                                }

                                mFittingHolder.update();
                            } else {
                                Toast.makeText(getActivity(), "Could not copy module", Toast.LENGTH_SHORT).show();
                            }


                            break;
						}
					}
				}

				break;
			case R.id.action_remove_module:
				List<Module> mods = getSelectedModules();

				for(Module mod : mods) {
					// The fitting is updated first because removeModule returns the stored record
					// id that the delete below needs; the repository here comes from the
					// application.
					int fittingModuleId = mFittingHolder.getFitting().removeModule(mod);
					mFittingHolder.getShip().removeModule(mod);

                    UserDataRepository repo = ((EveApplication)getActivity().getApplication()).getUserRepo();
                    repo.fittings().deleteModule(fittingModuleId);
				}

				mFittingHolder.update();
				clearSelection();
				break;
			case R.id.action_info_module:
				SparseBooleanArray checked2 = mListView.getCheckedItemPositions();

				for(int i = 0; i < checked2.size(); i++) {
					if(checked2.valueAt(i) == true) {
						Object obj = mListView.getItemAtPosition(checked2.keyAt(i));

						if(obj instanceof Module) {
							// Attribute values of the fitted module are passed along so the type
							// screen can show them as applied.
							HashMap<Integer, Float> appliedValues = Utils.getTypeAttributeMap(((EveApplication)getActivity().getApplication()).getRepository(), (Item)obj);
							Utils.openTypeActivity(getActivity(), ((Module) obj).getTypeID(), appliedValues);
							break;
						}
					}
				}

				break;
			default:
				// Unknown items close the bar; every item is reported as handled.
				mode.finish();
				break;
		}
		return true;
	}

	/**
	 * Rebuilt from the checked modules on every call; a module of type 10 without a charge gives
	 * {10, -1, module}.
	 */
	private void setSelectedModules() {
		mSelectedModules = new ArrayList<Object[]>();
		for(Module mod : getSelectedModules()) {
			Object[] modIds = new Object[]{mod.getTypeID(), mod.getCharge() != null ? mod.getCharge().getTypeID() : -1, mod};
			mSelectedModules.add(modIds);
		}
	}

	/**
	 * Ignored while mDisregardItemSelect is set; otherwise limits the selection to one slot type
	 * and recomputes every flag the bar depends on.
	 */
	private void checkedChanged(int position) {
		if(!mDisregardItemSelect) {
			SparseBooleanArray checked = mListView.getCheckedItemPositions();


			// Finds the slot of the lowest checked row other than the clicked one, to compare with
			// the clicked row.
			Module.Slot eveSlotType = Module.Slot.SLOT_HI;
			boolean foundSlot = false;
			for(int i =0; i < checked.size() && !foundSlot; i++) {
				if(checked.valueAt(i) && checked.keyAt(i) != position) {
					Object obj = mListView.getItemAtPosition(checked.keyAt(i));
					if(obj instanceof Module) {
						eveSlotType = ((Module)obj).getSlot();
						foundSlot = true;
					} else if(obj instanceof FittingModulesAdapter.EmptySlot) {
						eveSlotType = ((FittingModulesAdapter.EmptySlot)obj).slot;
						foundSlot = true;
					}
				}
			}

			if(foundSlot) {
				//unselect the ones that aren't same type of slot.
				boolean unselectOthers = false;
				Object obj = mListView.getItemAtPosition(position);

				if(obj instanceof Module) {
					Module.Slot otherSlot = ((Module) obj).getSlot();

					if (eveSlotType != otherSlot) {
						unselectOthers = true;
					}
				} else if(obj instanceof FittingModulesAdapter.EmptySlot) {
					Module.Slot otherSlot = ((FittingModulesAdapter.EmptySlot) obj).slot;

					if (eveSlotType != otherSlot) {
						unselectOthers = true;
					}
				}

				// Example: a high-slot module is checked and a mid empty slot is clicked; the high
				// one is unchecked and only the mid slot stays checked.
				if(unselectOthers) {
					try {
						mDisregardItemSelect = true;
						for(int i =0; i < checked.size(); i++) {
							if(checked.keyAt(i) != position && checked.valueAt(i)) {
								try {
									mListView.setItemChecked(checked.keyAt(i), false);
								} catch (Exception e) {
									//Ignored.
								}
							}
						}

						try {
							mListView.setItemChecked(position, true);
						} catch (Exception e) {
							//Ignored.
						}
					} finally {
						mDisregardItemSelect = false;
					}
				}
			}

			// Copy ends true only when exactly one row is checked and it is a module outside the
			// mode slot, since each pass overwrites the flag with the running count.
			mCanCopyModule = false;
			int noOfSelected = 0;
			for(int i = 0; i < checked.size(); i++) {
				if(checked.valueAt(i)) {
					noOfSelected++;

					Object obj = mListView.getItemAtPosition(checked.keyAt(i));
					mCanCopyModule = (noOfSelected == 1) && (obj instanceof Module) && ((Module)obj).getSlot() != callania.Module.Slot.SLOT_MODE; //Hacks for now.
				}
			}

			checked = mListView.getCheckedItemPositions();


			boolean canAddModule = true;
			boolean canRemoveModule = false;
			int[] chargeGroups = null;
			int noEmptySameGroupId = -1;
			int chargeSize = -1;


			boolean hasModule = false;
			ArrayList<Integer> intChargeGroups = new ArrayList<Integer>();
			boolean hasCharges = false;
			boolean allCharges = true;
			boolean singleChargeSize = true;
			int curSize = -1;
			// Gathers the charge groups of the checked modules in list order. A {1,2} then {1,2}
			// keeps {1,2}; A {1,2} then B {3} clears the list, because B added a group after A had
			// some. Sizes are compared between consecutive modules; a change sets size to -1.
			for(int i = 0; i < checked.size(); i++) {
				if(checked.valueAt(i) == true) {
					Object obj = mListView.getItemAtPosition(checked.keyAt(i));

					if(obj instanceof Module) {
						hasModule = true;

						TypesList moduleChargeGroups = ((Module)obj).getChargeGroups();
						int newChargeSize = ((Module) obj).getChargeSize();

						if(moduleChargeGroups != null) {
							if(curSize > 0) {
								if(curSize != newChargeSize) {
									singleChargeSize = false;
								}
							}

							curSize = newChargeSize;

							for(int j = 0; j < moduleChargeGroups.size(); j++) {
								int groupId = moduleChargeGroups.get(j);

								if(!intChargeGroups.contains(groupId)) {

									if(hasCharges) {
										allCharges = false; //This from an earlier module, group is not present on that one
									}

									intChargeGroups.add(groupId);
								}
							}

							if(moduleChargeGroups.size() > 0) {
								hasCharges = true;
							}
						}
					}
				}
			}

			// No charges at all, or a later module adding a new group, empties the list and hides
			// the charge actions.
			if(!(hasCharges && allCharges)) {
				intChargeGroups.clear();
			}

			if(!singleChargeSize) {
				curSize = -1;
			}

			chargeSize = curSize;

			chargeGroups = new int[intChargeGroups.size()];
			if(intChargeGroups.size() > 0) {
				for(int i = 0; i < intChargeGroups.size(); i++) {
					chargeGroups[i] = intChargeGroups.get(i);
				}
			}

			// Example: two modules in market group G keep G; a third in group H gives -1; any
			// empty slot gives -1; a mode-slot module gives 1 and stops the scan.
			for(int i = 0; i < checked.size(); i++) {
				if(checked.valueAt(i) == true) {
					Object obj = mListView.getItemAtPosition(checked.keyAt(i));

					if(obj instanceof Module) {
						Type t = ((EveApplication)getActivity().getApplication()).getRepository().getType(((Module)obj).getTypeID());

						if(((Module) obj).getSlot() == Module.Slot.SLOT_MODE) {
							noEmptySameGroupId = 1;
							break;
						}

						// The first module only sets the group, since -1 fails the > -1 test;
						// later modules must match it.
						if(t.getMarketGroupID() != noEmptySameGroupId && noEmptySameGroupId > -1) {
							noEmptySameGroupId = -1;
							break;
						} else {
							if(t.getMarketGroupID() != noEmptySameGroupId) {
								noEmptySameGroupId = t.getMarketGroupID();
							}
						}
					} else if(obj instanceof FittingModulesAdapter.EmptySlot) {
						noEmptySameGroupId = -1;
						break;
					}
				}
			}

			if(hasModule) {
				canRemoveModule = true;
			}


			// True only when exactly one checked row of any kind is found; a second one ends the
			// scan with false.
			mSingleModuleSelected = false;
			for(int i = 0; i < checked.size(); i++) {
				if(checked.valueAt(i)) {
					if(mSingleModuleSelected) {
						mSingleModuleSelected = false;
						break;
					} else {
						mSingleModuleSelected = true;
					}
				}
			}

			// All flags are stored together, with add always enabled, then the bar is invalidated
			// so onPrepareActionMode reads them.
			mCanAddModule = canAddModule;
			mCanRemoveModule = canRemoveModule;
			mChargeGroups = chargeGroups;
			mNoEmptySameGroupId = noEmptySameGroupId;
			mChargeSize = chargeSize;

			if(mMode != null) {
				try {
					mMode.invalidate();
				} catch (NullPointerException e) {
					//Ignored.
				}
			}
		}
	}


}
