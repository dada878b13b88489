/*
 * Shows and edits one saved fit. onCreate loads the fit by the id in its intent, makes a new
 * FitEngine and publishes it on the application, then applies pilot skills and rebuilds the native
 * ship in resetShip from the stored modules, charges, states, damage pattern, drones, implants and
 * boosters. The six pager fragments register as FittingChangedListeners, and reloadData pushes the
 * current ship, fit and pilot to them. Edits go through update, which saves the fit, rebuilds the
 * ship and then notifies the listeners, in that order. Skills are taken from the active character
 * and are reapplied when it changes or a sync ends.
 */
package dk.torbevia.evedroid.fitting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beimin.eveapi.character.sheet.ApiSkill;
import com.crashlytics.android.Crashlytics;

import callania.DamagePattern;
import callania.Drone;
import callania.Ship;
import callania.SkillLevelsMap;

import dk.torbevia.evedroid.BroadcastActiveCharacterChangedReceiver;
import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Urls;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.character.model.CharacterHolder;
import dk.torbevia.evedroid.evemodel.userdata.fitting.FitCopy;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FitDamagePattern;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingBooster;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingDroneStack;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;
import dk.torbevia.evedroid.fitengine.FitEngine;
import dk.torbevia.evedroid.importexport.ExportDialogHelper;
import dk.torbevia.evedroid.master.MasterActionBarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * As FittingHolder it gives fragments the fit, ship, pilot and repository. Ship and pilot come
 * from whichever engine the application holds at that moment, and onResume sets that engine back
 * to this screen's own.
 */
public class FittingActivity extends MasterActionBarActivity
                             implements BroadcastActiveCharacterChangedReceiver.ActiveCharacterChangedListener,
                                        FittingHolder {

    /**
     * Intent extra holding the repository id of the fit; if it is absent, the default of -1 makes
     * onCreate close the screen.
     */
    public static final String FITTING_ID = "fittingId";
    /**
     * Boolean intent extra that opens the rename dialog when the screen is created.
     */
    public static final String RENAME_FIT = "renameFit";

    private Fitting mFitting;
    // This screen's own engine. It is made the shared one again on every resume, so a fit opened
    // on top of this one (a copy) does not leave this screen with the other's engine or none.
    private FitEngine mFitEngine;

    // Receives notifications when the active character changes.
    private BroadcastActiveCharacterChangedReceiver dataUpdateReceiver;
    /**
     * Created in onCreate only after the fit is found, so it stays null when the screen closes
     * early; reloadData checks for that.
     */
    private List<FittingChangedListener> mChangeListeners;

    /**
     * The most recently started action mode, kept so that changing pages can end it.
     */
    private ActionMode mActionMode;

    /**
     * Called with the engine's current ship, the fit model and the pilot each time reloadData
     * runs.
     */
    public interface FittingChangedListener {
        void fittingChanged(Ship ship, Fitting fitting, callania.Character pilot);
    }

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link android.support.v4.app.FragmentPagerAdapter} derivative, which
     * will keep every loaded fragment in memory. If this becomes too memory
     * intensive, it may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the fitting layout into the frame container
        ViewGroup container = (ViewGroup)findViewById(R.id.frame_container);

        // Passing the container as root attaches fitting_main to it and returns the container, so
        // main.findViewById below finds the pager inside the inflated layout.
        View main = getLayoutInflater().inflate(R.layout.fitting_main, container);
        // Get fit from intent
        int fittingId = getIntent().getIntExtra(FITTING_ID, -1);
        if (fittingId < 0){
            Log.d("EVEDROID", "Fitting id not set");
            Toast.makeText(this, "Something is wrong with this fit", Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            mFitting = ((EveApplication)getApplication()).getUserRepo().fittings().getFitting(fittingId);
            if (mFitting == null){
                // The missing id is sent to the crash log, and the screen closes without creating
                // an engine or listener list.
                Crashlytics.logException(new RuntimeException("Fitting not found! ID: " + fittingId));
                finish();
            }
            else {
                ((EveApplication)getApplication()).setFittingEngine(mFitEngine = new FitEngine(this));
                // The engine has just been published on the application;
                // setSkillsForActiveCharacter and resetShip below read it from there, so it must
                // be set before either runs.
                mChangeListeners = new ArrayList<>();

                // Create the adapter that will return a fragment for each of the
                // sections of the activity.
                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                // Set up the ViewPager with the sections adapter.
                mViewPager = (ViewPager) main.findViewById(R.id.pager);
                mViewPager.setAdapter(mSectionsPagerAdapter);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Dismiss the action mode when switching pages.
                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // Skills are set before the ship is built, and both act on the pilot of the engine
                // created above.
                setSkillsForActiveCharacter();
                resetShip();

                // Both the framework and the support menu are invalidated, so the options menu is
                // rebuilt whichever action bar is in use.
                invalidateOptionsMenu();
                supportInvalidateOptionsMenu();

                boolean renameFit = getIntent().getBooleanExtra(RENAME_FIT, false);
                if (renameFit) {
                    // Only the rename extra is dropped, so a recreated screen (e.g. after turning
                    // the device) shows the same fit without asking for the rename again.
                    getIntent().removeExtra(RENAME_FIT);
                    showChangeNameDialog();
                }
            }
        }
    }

    @Override
    public void onSupportActionModeStarted(android.support.v7.view.ActionMode mode) {
        // The mode is stored before the base class is told, so the page listener can finish it
        // later.
        mActionMode = mode;
        super.onSupportActionModeStarted(mode);
    }

    /**
     * Gives the pilot a new ship of the fit's type and adds every stored module with its charge
     * and state, then the damage pattern, drones, implants and boosters. It does not notify
     * listeners, so update and the recovery path below call reloadData after it.
     */
    @Override
    public void resetShip() {
        ((EveApplication) getApplication()).getFittingEngine().setShipTypeId(mFitting.getShipTypeId());
        try {
            if (mFitting.getModules() != null) {
                // A copy is walked, since a module the ship refuses is taken out of the list.
                for (FittingModule uiModule : new ArrayList<>(mFitting.getModules())) {
                    // Null entries in the module list are skipped and left in the list.
                    if (uiModule != null) {
                        callania.Module mod =
                                ((EveApplication) getApplication()).getFittingEngine().getShip().addModule(uiModule.getTypeId());
                        // When addModule returns null the module cannot go on this ship. The
                        // module is then removed from the fit and from the repository, not just
                        // skipped.
                        if (mod != null) {
                            // The UI module and the native module are linked in both directions,
                            // so either can reach the other when the user acts on a slot.
                            uiModule.setModulePointer(mod);
                            mod.setFittingModule(uiModule);
                            // Now set charge
                            if (uiModule.getChargeTypeId() > -1) {
                                mod.setCharge(uiModule.getChargeTypeId());
                            }
                            // And set state
                            if (uiModule.getState() == FittingModule.ModuleStateInt.Active) {
                                mod.setState(callania.Module.State.STATE_ACTIVE);
                            } else if (uiModule.getState() == FittingModule.ModuleStateInt.Online) {
                                mod.setState(callania.Module.State.STATE_ONLINE);
                            } else if (uiModule.getState() == FittingModule.ModuleStateInt.Overheated) {
                                mod.setState(callania.Module.State.STATE_OVERLOADED);
                            }
                        } else {
                            // Else, delete module
                            Log.e("EVEDROID", "Module not valid for fit. Deleted! Module: " + uiModule.getTypeId());
                            ((EveApplication) getApplication()).getUserRepo().fittings().deleteModule(uiModule.getModuleId());
                            mFitting.getModules().remove(uiModule);
                        }
                    }
                }
            }
        } catch (ClassCastException e) {
            Toast.makeText(this, "I'm sorry. Your fit is no longer working. The structure has been changed. This should not happen again.", Toast.LENGTH_LONG).show();
            Fitting newFit = new Fitting(mFitting.getShipTypeId()); // Initialise new fitting
            newFit.setShipName(mFitting.getShipName());
            mFitting = newFit;
            resetShip();
            reloadData();
        }

        // A stored pattern is copied into the native ship as its four shares. With no pattern,
        // Uniform is set on the fit model only, and it reaches the ship on the next rebuild.
        if (mFitting.getDamagePattern() != null){
            ((EveApplication) getApplication()).getFittingEngine().getShip().setDamagePattern(
                    new DamagePattern(mFitting.getDamagePattern().getEm(),
                            mFitting.getDamagePattern().getThermal(),
                            mFitting.getDamagePattern().getKinetic(),
                            mFitting.getDamagePattern().getExplosive())
            );
        }
        else{ // Default
            mFitting.setDamagePattern(new FitDamagePattern("Uniform", 0.25f, 0.25f, 0.25f, 0.25f));
        }
        // Drones
        if (mFitting.getDrones() != null && mFitting.getDrones().size() > 0){
            // Every stack's native drones are cleared before any stack is refilled, so after a
            // rebuild each stack holds only drones of the ship that was just created.
            for (FittingDroneStack stack : mFitting.getDrones()) {
                stack.clearDrones();
            }
            for (FittingDroneStack stack : mFitting.getDrones()) {
                // One addDrone call is made per counted drone, so a stack with a count of 5 calls
                // it five times. A null result is dropped, which leaves the stack with fewer
                // native drones than its count.
                for (int i = 0; i < stack.getCount(); i++) {
                    Drone d = ((EveApplication) getApplication()).getFittingEngine().getShip().addDrone(stack.getTypeId());
                    if (d != null) {
                        d.setActive(stack.isActive());
                        stack.pushDrone(d);
                    }
                }
            }
        }

        if (mFitting.getImplants() != null && mFitting.getImplants().size() > 0){
            // Implants and boosters belong to the pilot, not the ship, and are added by type id
            // only.
            for (FittingImplant implant : mFitting.getImplants()) {
                ((EveApplication) getApplication()).getFittingEngine().getPilot().addImplant(implant.getTypeId());
            }
        }

        if (mFitting.getBoosters() != null && mFitting.getBoosters().size() > 0){
            for (FittingBooster booster : mFitting.getBoosters()){
                ((EveApplication) getApplication()).getFittingEngine().getPilot().addBooster(booster.getTypeId());
            }
        }
    }

    /**
     * With no active character, every skill is set to level 5. A character whose sheet is not
     * loaded gets every skill at 0. Otherwise each trained skill on the sheet is collected into a
     * map by type id and set in a single call.
     */
    private void setSkillsForActiveCharacter(){
        CharacterHolder ch = ((EveApplication) getApplication()).getUserRepo().getActiveCharacter();
        if (ch == null) {
            ((EveApplication) getApplication()).getFittingEngine().getPilot().setAllSkillsLevel(5);
        }
        else if (ch.getSheet() != null){
            SkillLevelsMap sMap = new SkillLevelsMap();
            for (ApiSkill s : ch.getSheet().getSkills()) {
                sMap.set(s.getTypeID(), s.getLevel());
            }
            ((EveApplication) getApplication()).getFittingEngine().getPilot().setSkillLevels(sMap);
        }
        else{
            ((EveApplication) getApplication()).getFittingEngine().getPilot().setAllSkillsLevel(0);
        }
    }

    /**
     * Pushes the current engine's ship and pilot, together with the fit, to every registered
     * fragment; it does nothing if onCreate closed the screen before the list was created.
     */
    public void reloadData() {
        if (mChangeListeners != null) {
            for (FittingChangedListener listener : mChangeListeners) {
                listener.fittingChanged(((EveApplication) getApplication()).getFittingEngine().getShip(), mFitting,
                        ((EveApplication) getApplication()).getFittingEngine().getPilot());
            }
        }
    }

    /**
     * A listener already in the list is not added twice. Every listener, the new one included,
     * then gets an immediate push, so a fragment that attaches late starts with current data. The
     * list must exist, which needs a successful onCreate.
     */
    public void attachListener (FittingChangedListener listener) {
        if (!mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
        reloadData();
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    public void removeListener (FittingChangedListener listener) {
        mChangeListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        // This screen's native objects are deleted on a background thread in the order pilot,
        // gang, ship, engine. Throwable is caught, which includes a null engine after an early
        // finish in onCreate. The shared engine is cleared here, on the UI thread, and only while
        // it is still this screen's.
        super.onDestroy();
        final FitEngine fitEngine = mFitEngine;
        // Clearing only on an identical reference keeps the engine that another fit screen, such
        // as a copy, has published in front of this one.
        if (((EveApplication) getApplication()).getFittingEngine() == fitEngine) {
            ((EveApplication) getApplication()).setFittingEngine(null);
        }
        // Clean up. This is in new thread (in case the delete takes time).
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fitEngine.getPilot() != null) {
                        fitEngine.getPilot().delete();
                    }
                    if (fitEngine.getGang() != null) {
                        fitEngine.getGang().delete();
                    }
                    if (fitEngine.getShip() != null) {
                        fitEngine.getShip().delete();
                    }
                    if (fitEngine.getEngine() != null) {
                        fitEngine.getEngine().delete();
                    }
                }
                catch (Throwable e){
                    // Do nothing
                }
            }
        });
        t.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fitting, menu);
        return true;
    }

    /**
     * Each handled item returns true; any other item goes to the base class, which decides the
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()){
            case android.R.id.home:{
                // Up navigation goes to this screen's parent in the same task instead of simply
                // finishing.
                NavUtils.navigateUpFromSameTask(this);
                result = true;
                break;
            }
            case R.id.action_select_char: {
                Utils.selectActiveCharacter(this, this);
                result = true;
                break;
            }
            case R.id.action_damage_pattern: {
                showDamagePatternDialog();
                result = true;
                break;
            }
            case R.id.action_ship_info: {
                Utils.openTypeActivity(this, mFitting.getShipTypeId());
                result = true;
                break;
            }
            case R.id.action_change_name: {
                showChangeNameDialog();
                result = true;
                break;
            }
            case R.id.action_delete_fit: {
               showDeleteFitDialog();
                result = true;
                break;
            }
            case R.id.action_copy_fit: {
                // The copy is created in the repository first, and its new id is then opened in
                // another fitting screen. That screen publishes its own engine, and this screen
                // takes its engine back in onResume when the user returns.
                int newId = FitCopy.Copy(
                        ((EveApplication)getApplication()).getUserRepo(), mFitting.getFittingId());
                Utils.openFittingActivity(this, newId, true);
                result = true;
                break;
            }
            case R.id.action_export_fit: {
                // Export takes a list, so the single fit is wrapped in a list of one.
                List<Fitting> listFitting = new ArrayList<>();
                listFitting.add(mFitting);
                ExportDialogHelper.ShowExportDialog(this, ((EveApplication) getApplication()).getRepository(), listFitting);
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    /**
     * Asks for confirmation. Confirming deletes the fit from the repository by its id and closes
     * the screen, and onDestroy then frees the native objects.
     */
    private void showDeleteFitDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.are_you_sure);
        // The confirmation message is formatted with the ship name first and the fit name second.
        alert.setMessage(String.format(getString(R.string.delete_fit_confirm), mFitting.getShipName(), mFitting.getName()));
        alert.setPositiveButton(R.string.delete_fit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ((EveApplication)getApplication()).getUserRepo().fittings().deleteFitting(
                        mFitting.getFittingId());
                finish();
            }
        });

        alert.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * Preselects the fit's current pattern through getPosition, which gives -1 and no checked row
     * when the pattern is not one of the presets. Choosing a row stores that preset on the fit and
     * runs update, which saves the fit and rebuilds the ship with the new pattern.
     */
    public void showDamagePatternDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.damage_pattern);
        final DamagePatternAdapter adapter = new DamagePatternAdapter(this);
        int selectedPos = adapter.getPosition(mFitting.getDamagePattern());

        // Let the user pick one of the predefined damage patterns
        alert.setSingleChoiceItems(adapter, selectedPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mFitting.setDamagePattern(adapter.getItem(which));
                update();
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    @Override
    public void update(){
        UserDataRepository repo = ((EveApplication) getApplication()).getUserRepo();
        repo.fittings().updateFitting(mFitting);
        resetShip();
        reloadData();
    }

    /**
     * Renaming changes only the name, so it saves the fit and updates the title without rebuilding
     * the ship or notifying listeners.
     */
    private void showChangeNameDialog(){
        Utils.showChangeNameDialog(this, getString(R.string.fitting_change_name), getString(R.string.name),
                mFitting.getName(), new Utils.ChangeNameAction() {
                    @Override
                    public void Success(String name) {
                        mFitting.setName(name);
                        updateTitle();
                        UserDataRepository repo = ((EveApplication) getApplication()).getUserRepo();
                        repo.fittings().updateFitting(mFitting);
                    }
                });
    }

    @Override
    protected void onResume(){
        // Republishing this screen's engine on every resume restores it after another fit screen
        // replaced it, before the title, icon and listeners read from it.
        super.onResume();
        ((EveApplication)getApplication()).setFittingEngine(mFitEngine);
        ((EveApplication)getApplication()).setIsReplacingModule(false);
        setDrawerIndicatorEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateTitle();
        setIcon(Urls.getTypeImageUrl(mFitting.getShipTypeId()));
        setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Fitting);
        // Fragments that were attached before the pause get fresh data, since the active character
        // or the fit may have changed while another screen was in front.
        reloadData();

        // A new receiver is registered on every resume and unregistered in onPause, so only the
        // visible screen reacts to character changes.
        dataUpdateReceiver = new BroadcastActiveCharacterChangedReceiver(this, ((EveApplication)getApplication()).getUserRepo());
        LocalBroadcastManager.getInstance(this).registerReceiver(dataUpdateReceiver, new IntentFilter("activeCharacterChanged"));

        invalidateOptionsMenu();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataUpdateReceiver);
    }

    /**
     * The title shows the ship name and the fit name as two parts.
     */
    private void updateTitle(){
        setTitle(mFitting.getShipName(), mFitting.getName());
    }

    @Override
    public void activeCharacterChanged(CharacterHolder activeCharacter) {
        setSkillsForActiveCharacter();
        reloadData();
    }

    @Override
    public void syncEnded() {
        setSkillsForActiveCharacter();
        reloadData();
    }

    @Override
    public Fitting getFitting() { return mFitting; }

    /**
     * Returns the ship of whichever engine the application holds, or null if it holds none.
     */
    @Override
    public Ship getShip() { return ((EveApplication) getApplication()).getFittingEngine().getShip(); }

    @Override
    public UserDataRepository getUserRepo() { return ((EveApplication) getApplication()).getUserRepo(); }

    @Override
    public callania.Character getPilot() { return ((EveApplication) getApplication()).getFittingEngine().getPilot(); }

    /**
     * Six fixed pages; the cases in getItem and getPageTitle must stay in step with getCount.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position){
                // Fragments are created here without arguments and later receive their data
                // through attachListener and reloadData.
                case 0: {
                    fragment = FittingModulesFragment.newInstance();
                    break;
                }
                case 1: {
                    fragment = FittingDataFragment.newInstance();
                    break;
                }
                case 2: {
                    fragment = FittingDronesFragment.newInstance();
                    break;
                }
                case 3: {
                    fragment = FittingImplantsFragment.newInstance();
                    break;
                }
                case 4: {
                    fragment = FittingBoostersFragment.newInstance();
                    break;
                }
                case 5: {
                    fragment = FittingSkillsFragment.newInstance();
                    break;
                }
                default:{
                    // Any position from 6 up, or below 0, fails here instead of returning null.
                    throw new RuntimeException("sections pager in FittingActivity: unknown position: " + position);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Raising this without adding matching cases would make getItem throw for the new
            // position.
            return 6; // Modules, Attributes & Data, Drones, Implants, Boosters, Skills
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // s stays null for a position outside 0 to 5, and that null is returned as the title.
            String s = null;
            Locale l = Locale.getDefault();
            switch (position) {
                case 0: {
                    // Titles are upper-cased using the device's default locale.
                    s = getString(R.string.title_fitting_modules).toUpperCase(l);
                    break;
                }
                case 1: {
                    s = getString(R.string.title_fitting_data).toUpperCase(l);
                    break;
                }
                case 2: {
                    s = getString(R.string.title_fitting_drones).toUpperCase(l);
                    break;
                }
                case 3: {
                    s = getString(R.string.title_fitting_implants).toUpperCase(l);
                    break;
                }
                case 4: {
                    s = getString(R.string.title_fitting_boosters).toUpperCase(l);
                    break;
                }
                case 5: {
                    s = getString(R.string.title_fitting_skills).toUpperCase(l);
                    break;
                }
            }
            return s;
        }
    }
}
