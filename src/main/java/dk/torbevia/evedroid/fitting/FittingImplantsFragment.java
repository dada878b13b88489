/*
 * Shows the implants of the fitting being edited in a checkable list and, through the options
 * menu, lets the user add, remove and inspect implants and save or apply implant templates. Each
 * add or remove touches the Fitting model and the user repository's implant rows, and removal also
 * takes the implant off the pilot; the pilot, fitting and repository all come from the host's
 * FittingHolder, and FittingHolder.update() is then called. Chooser screens are started with
 * startActivityForResult, and their answers are routed by request code in onActivityResult. The
 * list is filled only through fittingChanged, which the fragment receives as a FittingActivity
 * listener registered in onResume and removed in onPause.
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

import callania.Implant;
import callania.Ship;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ModuleSelectDialogActivity;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.ItemType;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplantTemplate;
import dk.torbevia.evedroid.loaders.ItemFromTypeName;

import java.util.ArrayList;
import java.util.List;

public class FittingImplantsFragment extends Fragment implements FittingActivity.FittingChangedListener {
    /**
     * Distinct request codes let onActivityResult tell the implant chooser, the template picker
     * and the replace-template picker apart.
     */
    private final static int SELECT_IMPLANT_REQUEST = 1548;
    private final static int REPLACE_TEMPLATE_REQUEST = 1255;
    private final static int SELECT_TEMPLATE_REQUEST = 2224;

	private ListView mListView;
	private FittingImplantsAdapter mAdapter;
    /**
     * The host activity, cast in onAttach; it is the only source of the pilot, the fitting and the
     * user repository used by every change here.
     */
    private FittingHolder mFittingHolder;

    public static FittingImplantsFragment newInstance() {
		FittingImplantsFragment frag = new FittingImplantsFragment();
		frag.setHasOptionsMenu(true);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Repeated here because a fragment the framework recreates from saved state is built with
		// the no-arg constructor, not newInstance.
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {

		case R.id.action_details:
            // get(0) is only reached when the item is visible, which onPrepareOptionsMenu allows
            // only when exactly one FittingImplant row is checked.
            Utils.openTypeActivity(getActivity(), getSelectedImplants().get(0).getTypeId());
            handled = true;
			break;

		case R.id.action_add_implant:
			Intent intent = new Intent(getActivity(), ModuleSelectDialogActivity.class);
			intent.putExtra("marketGroupID", 27);
			intent.putExtra("searchType", ItemFromTypeName.SearchItemType.Implant);
			intent.putExtra("title", getString(R.string.select_implant));
            intent.putExtra("itemType", ItemType.Implant);
			startActivityForResult(intent, SELECT_IMPLANT_REQUEST);
            handled = true;
			break;

		// Removes every checked implant, then unchecks all rows so that stale positions do not
		// stay checked once the list reloads with fewer rows.
		case R.id.action_remove_implant:
            List<FittingImplant> selected = getSelectedImplants();
            for (FittingImplant implant : selected) {
                removeImplant(implant);
            }
			clearSelection();
			mFittingHolder.update();
			getActivity().invalidateOptionsMenu();
            handled = true;
			break;

        case R.id.action_templates:
            Intent templateIntent = new Intent(getActivity(),FittingImplantTemplateSelectionActivity.class);
            templateIntent.putExtra("dialogTitle",getActivity().getString(R.string.implant_template));
            startActivityForResult(templateIntent,SELECT_TEMPLATE_REQUEST);
            handled = true;
            break;
        case R.id.action_save_templates:
            List<FittingImplant> imps = getAllImplants();
            // getAllImplants never returns null, so in practice this branch fires only when the
            // list holds no FittingImplant rows; nothing is saved then.
            if (imps == null || imps.size() == 0) {
                Toast.makeText(getActivity(),R.string.cannot_save_empty_template,Toast.LENGTH_SHORT).show();
            } else {
			    // The dialog either hands back a new name, which is saved right away, or asks to
			    // overwrite, which first opens a picker for the template to replace.
			    Utils.showSaveImplantTemplateDialog(getActivity(), new Utils.SaveImplantTemplate() {
				    @Override
				    public void SaveNew(String name) {
                        saveImplantTemplate(name, new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),R.string.implant_template_saved,Toast.LENGTH_SHORT).show();
                            }
                        });
				    }

				    @Override
				    public void OverwriteExisting() {
					    overwriteExistingImplantTemplate();
				    }
			    });
            }
            handled = true;
            break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

    /**
     * The slot is the key in all three stores: the pilot's implant is looked up by slot, and the
     * repository row is deleted by fitting id plus slot.
     */
    private void removeImplant(FittingImplant implant) {
        Implant existingImplant = mFittingHolder.getPilot().getImplant(implant.getSlot());
        mFittingHolder.getPilot().removeImplant(existingImplant);
        mFittingHolder.getFitting().removeImplant(implant);
        mFittingHolder.getUserRepo().implants().delete(implant.getFittingId(),implant.getSlot());
    }

    private void overwriteExistingImplantTemplate() {
		// Let the user pick the existing implant template to replace
		Intent i = new Intent(getActivity(), FittingImplantTemplateSelectionActivity.class);
		i.putExtra("dialogTitle", getActivity().getString(R.string.replace_implant_template));
		startActivityForResult(i, REPLACE_TEMPLATE_REQUEST);
	}

    /**
     * Builds the template from what the list currently shows, not from the fitting model, and runs
     * actionSuccess only after updateImplantTemplate returns.
     */
    public void saveImplantTemplate(final String name,final Runnable actionSuccess) {
        List<FittingImplant> implants = getAllImplants();
        final FittingImplantTemplate template = new FittingImplantTemplate();
        template.setImplants(implants);
        template.setName(name);
        // The type value 1 is passed as it stands.
        template.setType(1);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ((EveApplication)getActivity().getApplication()).getUserRepo().fittings().updateImplantTemplate(template);
                if (actionSuccess != null) {
                    actionSuccess.run();
                }
            }
        });
        // run() executes the body on the calling thread, so the template is stored and
        // actionSuccess has run before this method returns.
        t.run();
    }

    /**
     * Walks every list row and keeps only FittingImplant objects, skipping rows of any other type;
     * the result is empty, never null, when no such rows exist.
     */
    private List<FittingImplant> getAllImplants() {
        List<FittingImplant> implants = new ArrayList<FittingImplant>();
        for (int i=0; i<mListView.getCount(); i++) {
            if (mListView.getItemAtPosition(i) instanceof FittingImplant) {
                implants.add((FittingImplant)mListView.getItemAtPosition(i));
            }
        }
        return implants;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_IMPLANT_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The chooser's answer defaults to -1, so a missing extra or a non-positive id
                // leaves the fitting unchanged and shows no toast.
                int typeId = data.getIntExtra("ModuleTypeID", -1);
                if (typeId > 0) {
                    // The pilot decides the slot; a null result means it did not take the implant,
                    // and only then is the failure toast shown instead of any model or repository
                    // change.
                    Implant implant = mFittingHolder.getPilot().addImplant(typeId);
                    boolean changed = false;
                    if (implant != null) {
                        FittingImplant fittingImplant = new FittingImplant();
                        fittingImplant.setTypeId(typeId);
                        fittingImplant.setName(implant.getTypeName());
                        fittingImplant.setSlot(implant.getSlot());
                        addFittingImplant(fittingImplant);
                        changed = true;
                    }
                    if (changed) {
                        Toast.makeText(getActivity(),"Added "+implant.getTypeName(),Toast.LENGTH_SHORT).show();
                        mFittingHolder.update();
                        getActivity().invalidateOptionsMenu();
                    } else {
                        Toast.makeText(getActivity(),"Could not add implant",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == SELECT_TEMPLATE_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                // As with the implant chooser, only a positive id counts; an id matching no stored
                // template leaves template null, and the fitting is left untouched.
                int templateId = data.getIntExtra("templateIdResult", -1);
                if (templateId > 0) {
                    List<FittingImplantTemplate> templates = ((EveApplication) getActivity().getApplication()).getUserRepo().fittings().getImplantTemplates();
                    FittingImplantTemplate template = null;
                    for (FittingImplantTemplate t : templates) {
                        if (t.getId() == templateId) {
                            template = t;
                            break;
                        }
                    }
                    if (template != null) {
                        // Remove
                        if (mFittingHolder.getFitting().getImplants()!= null && mFittingHolder.getFitting().getImplants().size()>0) {
                            // Iterates a copy because removeImplant removes entries from the
                            // fitting while the loop runs.
                            List<FittingImplant> imps = new ArrayList<FittingImplant>(mFittingHolder.getFitting().getImplants());
                            for (FittingImplant i : imps) {
                                removeImplant(i);
                            }
                        }
                        // Add the template's implants, then rebuild the pilot and the list
                        for (FittingImplant i: template.getImplants()) {
                            // addFittingImplant stamps the current fitting id onto the template's
                            // own implant objects before storing them.
                            addFittingImplant(i);
                        }
                        mFittingHolder.update();
                    }
                }
            }
        } else if (requestCode == REPLACE_TEMPLATE_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Overwriting means saving a new template under the old one's name and then
                // deleting the old one by id; because saveImplantTemplate runs its body
                // synchronously, the deletion happens only after the new template has been stored.
                // If no template has this id, name stays null and the new template is saved with a
                // null name.
                final int templateId = data.getIntExtra("templateIdResult", -1);
                if (templateId > 0) {
                    String name = null;
                    List<FittingImplantTemplate> templates = ((EveApplication) getActivity().getApplication()).getUserRepo().fittings().getImplantTemplates();
                    for (FittingImplantTemplate t : templates) {
                        if (t.getId() == templateId) {
                            name = t.getName();
                            break;
                        }
                    }
                    saveImplantTemplate(name,new Runnable() {
                        @Override
                        public void run() {
                            ((EveApplication) getActivity().getApplication()).getUserRepo().fittings().deleteImplantTemplate(templateId);
                            Toast.makeText(getActivity(),R.string.implant_template_overwritten,Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }
    }

    /**
     * Sets the fitting id first so the repository row written by update belongs to this fitting;
     * the pilot is not changed here.
     */
    private void addFittingImplant(FittingImplant fittingImplant) {
        fittingImplant.setFittingId(mFittingHolder.getFitting().getFittingId());
        mFittingHolder.getFitting().addImplant(fittingImplant);
        mFittingHolder.getUserRepo().implants().update(fittingImplant);
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fitting_implants, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem remove = menu.findItem(R.id.action_remove_implant);
		// getSelectedImplants returns null only before the list view exists, so the item stays
		// disabled until then.
		remove.setEnabled(getSelectedImplants() != null && getSelectedImplants().size() > 0);

		boolean oneChecked = false;

		// Sets oneChecked only when exactly one position is checked: for checked entries {2:true,
		// 5:false} it ends true, for {2:true, 5:true} the second hit resets it to false and stops.
		if (mListView != null) {
			SparseBooleanArray checked = mListView.getCheckedItemPositions();
			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i)) {
					if (oneChecked) {
						oneChecked = false;
						break;
					} else {
						oneChecked = true;
					}
				}
			}

			// Also requires the single checked row to be a FittingImplant, since
			// getSelectedImplants drops rows of other types.
			final boolean canShowDetails = mListView != null && getSelectedImplants() != null && oneChecked
					&& getSelectedImplants().size() == 1 ;
			MenuItem details = menu.findItem(R.id.action_details);
			details.setVisible(canShowDetails);
		}

        MenuItem saveTemplate = menu.findItem(R.id.action_save_templates);
        if (saveTemplate != null) {
            // Disabled only when an adapter exists and is empty; with no adapter yet the item
            // stays enabled, and the save handler then checks for an empty list itself.
            saveTemplate.setEnabled(!(mAdapter != null && mAdapter.getCount()<=0));
        }
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fitting_modules, container, false);

		mListView = (ListView) v.findViewById(R.id.fitting_modules_list);
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap may change how many rows are checked, so the menu is rebuilt to refresh
				// the remove, details and save states.
				getActivity().invalidateOptionsMenu();
			}
		});
		return v;
	}

	/**
	 * Maps each checked position back to its row object; unchecked entries that the sparse array
	 * still holds are skipped by the valueAt test.
	 */
	public List<FittingImplant> getSelectedImplants() {
		List<FittingImplant> implants = null;
		if (mListView != null) {
			SparseBooleanArray checked = mListView.getCheckedItemPositions();
			implants = new ArrayList<FittingImplant>();
			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i)) {
                    Object checkedItem = mListView.getItemAtPosition(checked.keyAt(i));
                    if (checkedItem instanceof FittingImplant) {
                        implants.add((FittingImplant) checkedItem);
                    }
				}
			}
		}
		return implants;
	}


	public void clearSelection() {
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter starts empty; rows appear only when fittingChanged reloads it.
		mAdapter = new FittingImplantsAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void fittingChanged(Ship ship, Fitting fitting, callania.Character pilot) {
		// The pilot argument is not used; the list is rebuilt from the ship and the fitting.
		mAdapter.reload(ship, fitting);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		((FittingActivity) getActivity()).attachListener(this);
		getActivity().invalidateOptionsMenu();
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
            // A host that is not a FittingHolder fails here at attach time with a
            // ClassCastException that names the activity, rather than later on first use.
            mFittingHolder = (FittingHolder) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FittingChanger");
		}
	}
}
