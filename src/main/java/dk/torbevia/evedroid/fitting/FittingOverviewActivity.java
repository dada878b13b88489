/*
 * Shows the list of saved fittings and runs every action on them. onCreate places an
 * ItemListFragment under the tag "itemlistfrag", and every later step finds that fragment again by
 * the same tag, so the tag strings must stay identical. The options menu adds or imports a
 * fitting, and fittingSelected opens a picked fitting. Multi-select on the list starts a
 * contextual action mode: its copy, delete and export actions read the list view's checked
 * positions, map them through the list adapter to Fitting objects and pass them to the user
 * repository or the export dialog. onResume reloads the list so changes made on other screens show
 * up.
 */
package dk.torbevia.evedroid.fitting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import dk.torbevia.evedroid.DrawerAdapter;
import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemListFragment;
import dk.torbevia.evedroid.ItemSelectListener;
import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Group;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.userdata.fitting.FitCopy;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.importexport.ExportDialogHelper;
import dk.torbevia.evedroid.importexport.ImportDialogHelper;
import dk.torbevia.evedroid.master.MasterActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class FittingOverviewActivity extends MasterActionBarActivity implements ItemSelectListener, AbsListView.MultiChoiceModeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // replace swaps out whatever fragment sits in frame_container, so only one list fragment
        // is kept there under the tag.
        ItemListFragment frag = ItemListFragment.newInstanceFitting(this.getString(R.string.title_fittings));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, frag, "itemlistfrag")
                .commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fitting_overview, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.action_add_fitting:
                Utils.openSelectFittingActivity(this);
                handled = true;
                break;

            case R.id.action_import_fitting:

                // The import dialog is given both repositories held by EveApplication, the user
                // data one and the general one.
                ImportDialogHelper.ShowImportDialog(
                        this,
                        ((EveApplication) getApplication()).getUserRepo(),
                        ((EveApplication) getApplication()).getRepository());

                handled = true;
                break;

            default:
                // Ids not handled here, including those the base activity adds, go to the
                // superclass.
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Only fitting selection matters on this list, so the market group, item and group callbacks
     * do nothing.
     */
    @Override
    public void marketGroupSelected(int marketGroupId, boolean hasTypes, String title) {

    }

    @Override
    public void itemSelected(Item item) {

    }

    @Override
    public void fittingSelected(Fitting fitting) {
        // Existing fittings are opened with the last flag false, whereas copied and newly created
        // fittings pass true.
        Utils.openFittingActivity(this, fitting.getFittingId(),false);

    }

    @Override
    public void groupSelected(Group item, String title) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer state and icon are set again on every resume, because the activity can return
        // from other screens that changed them.
        setDrawerIndicatorEnabled(true);
        setSelectedDrawerItem(DrawerAdapter.DrawerItemType.Fitting);
        setIcon(R.drawable.icon_fitting);

        // Reloading here picks up fittings created, copied or imported while another activity was
        // in front.
        reloadFragment();
    }

    private void reloadFragment() {
        ItemListFragment frag = (ItemListFragment) getSupportFragmentManager().findFragmentByTag("itemlistfrag");

        // If no fragment is registered under the tag, the lookup returns null and the reload is
        // skipped.
        if (frag != null)
            frag.reload();
    }

    private void showDeleteFitDialog(final ActionMode mode) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(R.string.are_you_sure);

        final ItemListFragment frag = (ItemListFragment) getSupportFragmentManager().findFragmentByTag("itemlistfrag");

        // The checked count is passed as a string into the confirmation text, so 3 checked rows
        // put "3" into delete_fits_confirm.
        String title = String.format(this.getString(R.string.delete_fits_confirm), frag.getListView().getCheckedItemCount() + "");

        alert.setMessage(title);

        alert.setPositiveButton(R.string.delete_fits, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                SparseBooleanArray checked = frag.getListView().getCheckedItemPositions();

                // The array can hold positions that were checked and then unchecked, stored as
                // false, so each entry's value is tested. For example {2:true, 4:false} deletes
                // only the fitting at row 2.
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        Fitting item = (Fitting) frag.getListAdapter().getItem(checked.keyAt(i));
                        ((EveApplication) FittingOverviewActivity.this.getApplication()).getUserRepo().fittings().deleteFitting(item.getFittingId());
                    }
                }

                // Ending the action mode clears the checks, and the list is reloaded only after
                // all deletions so the removed rows disappear. The negative button below only
                // dismisses the dialog, so the selection and mode stay open.
                mode.finish();
                reloadFragment();
            }
        });

        alert.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.create().show();
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.action_copy_fit:
                final ItemListFragment frag = (ItemListFragment) getSupportFragmentManager().findFragmentByTag("itemlistfrag");

                // Copy is shown only when exactly one row is checked (see onPrepareActionMode), so
                // the loop reaches a single checked entry.
                SparseBooleanArray checked = frag.getListView().getCheckedItemPositions();

                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        Fitting fit = (Fitting)frag.getListAdapter().getItem(checked.keyAt(i));
                        // FitCopy.Copy returns the id of the new fitting, and that id is opened
                        // rather than the source id.
                        int newId = FitCopy.Copy(((EveApplication) getApplication()).getUserRepo(), fit.getFittingId());

                        Utils.openFittingActivity(this, newId, true);

                        break; // Copy only the first selected fit
                    }
                }

                // Finishing the mode ends multi-select, and the list view clears its checked rows
                // along with it.
                mode.finish();

                handled = true;
                break;

            case R.id.action_delete_fit:
                showDeleteFitDialog(mode);
                handled = true;
                break;

            case R.id.action_export_fit:
                final ItemListFragment fragE = (ItemListFragment) getSupportFragmentManager().findFragmentByTag("itemlistfrag");
                List<Fitting> exportFits = new ArrayList<Fitting>();

                SparseBooleanArray checkedE = fragE.getListView().getCheckedItemPositions();

                for (int i = 0; i < checkedE.size(); i++) {
                    if (checkedE.valueAt(i)) {
                        Fitting fit = (Fitting)fragE.getListAdapter().getItem(checkedE.keyAt(i));
                        // The adapter row supplies only the id. The fitting that is exported is
                        // the one getFitting returns from the user repository.
                        exportFits.add(((EveApplication) getApplication()).getUserRepo().fittings().getFitting(fit.getFittingId()));
                    }
                }

                // The list is fully built before the dialog opens, so finishing the mode and
                // clearing the checks afterwards does not change what is exported.
                ExportDialogHelper.ShowExportDialog(this, ((EveApplication) getApplication()).getRepository(), exportFits);

                mode.finish();

                handled = true;
                break;
        }

        // Unknown ids return false and leave the action mode open.
        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.fitting_overview_context, menu);

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // numSelected is counted in onItemCheckedStateChanged, which calls mode.invalidate to run
        // this again. With 2 rows checked, numSelected is 2 and Copy is hidden.
        menu.findItem(R.id.action_copy_fit).setVisible(numSelected == 1);

        return false;
    }

    /**
     * Count of checked rows, rebuilt from the checked positions on each check change and read only
     * by onPrepareActionMode.
     */
    private int numSelected;

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The count starts from zero and rescans the array instead of adding or subtracting one,
        // so stale false entries never skew it. For example {1:true, 3:false, 6:true} gives 2.
        numSelected = 0;
        final ItemListFragment frag = (ItemListFragment) getSupportFragmentManager().findFragmentByTag("itemlistfrag");

        SparseBooleanArray checkedArr = frag.getListView().getCheckedItemPositions();

        for (int i = 0; i < checkedArr.size(); i++) {
            if (checkedArr.valueAt(i)) {
                numSelected++;
            }
        }

        mode.invalidate();
    }
}
