/*
 * Shows the skills still missing for the current fitting. It gathers type ids from the ship, its
 * modules and drones, and the pilot's boosters and implants, then passes them with the active
 * character to a SkillForTypeLoader. The loaded list is filtered before it goes into an
 * ItemAdapter. The fitting comes from the host activity, cast to FittingHolder in onAttach. Change
 * callbacks arrive only between onResume and onPause, while the fragment is registered with
 * FittingActivity, and each refresh restarts the same loader id.
 */
package dk.torbevia.evedroid.fitting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import callania.Booster;
import callania.Drone;
import callania.Implant;
import callania.Ship;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemAdapter;
import dk.torbevia.evedroid.ItemHeader;
import dk.torbevia.evedroid.ItemText;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.SkillForType;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.loaders.SkillForTypeLoader;

import java.util.ArrayList;
import java.util.List;

public class FittingSkillsFragment extends Fragment implements FittingActivity.FittingChangedListener {

	private ListView mListView;
	private ItemAdapter mAdapter;

	private FittingHolder mFittingHolder;

	/**
	 * The options menu is enabled here and again in onCreate, so a fragment made with the plain
	 * constructor also gets one.
	 */
	public static FittingSkillsFragment newInstance() {
		FittingSkillsFragment frag = new FittingSkillsFragment();
		frag.setHasOptionsMenu(true);
		return frag;
	}

	public FittingSkillsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fitting_modules, container, false);
		mListView = (ListView) v.findViewById(R.id.fitting_modules_list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);

		// mAdapter is only set in onActivityCreated, so the click handler reads it at click time,
		// casts the row to Item and opens the type screen for its id.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.openTypeActivity(getActivity(), ((Item) mAdapter.getItem(position)).getId());
			}

		});

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdapter = new ItemAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void fittingChanged(Ship ship, Fitting fitting, callania.Character pilot) {
		updateSkillData();
	}

	@Override
	public void onResume() {
		super.onResume();
		((FittingActivity) getActivity()).attachListener(this);
		getActivity().invalidateOptionsMenu();
		getActivity().supportInvalidateOptionsMenu();
		// Changes made while paused were not delivered, so each resume reloads.
		updateSkillData();
	}

	private void updateSkillData() {

		final LoaderManager.LoaderCallbacks<List<Item>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<Item>>() {

			@Override
			public Loader<List<Item>> onCreateLoader(int id, Bundle args) {
				// The ship's own type goes first, then modules, drones, boosters and implants in
				// that order, with null slots skipped; repeated type ids are passed on as they
				// are.
				List<Integer> typeIds = new ArrayList<Integer>();
				typeIds.add(mFittingHolder.getShip().getTypeID());

				int i;
				for (i = 0; i < mFittingHolder.getShip().getModules().size(); i++) {
					callania.Module mod = mFittingHolder.getShip().getModules().get(i);
					if (mod == null) {
						continue;
					}
					typeIds.add(mod.getTypeID());
				}

				for (i = 0; i < mFittingHolder.getShip().getDrones().size(); i++) {
					Drone mod = mFittingHolder.getShip().getDrones().get(i);
					if (mod == null) {
						continue;
					}

					typeIds.add(mod.getTypeID());
				}

				for (i = 0; i < mFittingHolder.getPilot().getBoosters().size(); i++) {
					Booster mod = mFittingHolder.getPilot().getBoosters().get(i);
					if (mod == null) {
						continue;
					}
					typeIds.add(mod.getTypeID());
				}

				for (i = 0; i < mFittingHolder.getPilot().getImplants().size(); i++) {
					Implant mod = mFittingHolder.getPilot().getImplants().get(i);
					if (mod == null) {
						continue;
					}
					typeIds.add(mod.getTypeID());
				}

				// The repository and the active character both come from the EveApplication of the
				// current activity.
				return new SkillForTypeLoader(getActivity(), typeIds, ((EveApplication) getActivity().getApplication()).getRepository(), ((EveApplication) getActivity().getApplication()).getUserRepo().getActiveCharacter());
			}

			@Override
			public void onLoadFinished(Loader<List<Item>> loader, List<Item> items) {
				if (items != null) {
					// Keep only the top-level skills that are missing, plus
					// all non-skill items
					List<Item> levelOne = new ArrayList<Item>();

					int i;
					for (i = 0; i < items.size(); i++) {
						Item item = items.get(i);
						// A skill row is kept only when it is not had and sits at indent 0, and
						// only once per id; two modules needing the same missing skill give one
						// row. Every non-skill item, headers included, is kept in order.
						if (item instanceof SkillForType) {
							// Flatten the list of skills. If we have the skill,
							// or it is dependent on another, we don't show it. A character without a
							// sheet (null) has none, as the pilot's skills are all at 0 then.
							if (Boolean.TRUE.equals(((SkillForType) item).getHasSkill()) || ((SkillForType) item).getIndentLevel() != 0) {
								// Pass
							} else {
								boolean found = false;
								for (Item existingItem : levelOne) {
									if (existingItem.getId() == item.getId()) {
										found = true;
										break;
									}
								}
								if (found == false) {
									levelOne.add(item);
								}
							}
						} else {
							levelOne.add(item);
						}
					}

					// Drop headers that have no items below them
					List<Item> onlyIfNotHave = new ArrayList<Item>();
					for (i = 0; i < levelOne.size(); i++) {
						Item item = levelOne.get(i);
						// A header survives only if a non-header follows it; for [H1, H2, S] H1 is
						// dropped, and a header at the end is always dropped.
						if (!(item instanceof ItemHeader) || (i + 1 < levelOne.size() && (levelOne.get(i + 1) instanceof ItemHeader) == false)) {
							onlyIfNotHave.add(item);
						}
					}

					// If at most one row is left, for example a lone header, the list becomes a
					// single all-skills-known text row.
					if (onlyIfNotHave.size() <= 1) {
						// Nothing missing to show
						List<Item> allOk = new ArrayList<Item>();
						allOk.add(new ItemText(getActivity().getString(R.string.all_skills_known)));
						mAdapter.setItems(allOk);
						mAdapter.notifyDataSetChanged();
					} else {
						// We actually have requirements, so show them
						mAdapter.setItems(onlyIfNotHave);
						mAdapter.notifyDataSetChanged();
					}

				} else {
					List<Item> allOk = new ArrayList<Item>();
					allOk.add(new ItemText(getActivity().getString(R.string.all_skills_known)));
					mAdapter.setItems(allOk);
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onLoaderReset(Loader<List<Item>> loader) {

			}
		};

		// restartLoader drops any earlier loader with id 1 in the activity's loader manager and
		// builds a new one through onCreateLoader; forceLoad starts it at once.
		getActivity().getSupportLoaderManager().restartLoader(1, null, loaderCallbacks).forceLoad();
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
			// Any host activity that is not a FittingHolder fails here with a ClassCastException
			// carrying the activity's name.
			mFittingHolder = (FittingHolder) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FittingChanger");
		}
	}
}
