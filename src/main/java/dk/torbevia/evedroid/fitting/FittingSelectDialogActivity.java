/*
 * Picker that stores a new fitting for the chosen type and opens it in the editor. itemSelected
 * fills a Fitting from the item's id, name, icon and group, saves it through the user repository,
 * opens it with the flag true and closes the picker. A long press opens the type's detail screen
 * instead.
 */
package dk.torbevia.evedroid.fitting;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.ItemSelectDialogActivity;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.Type;
import dk.torbevia.evedroid.evemodel.userdata.UserDataRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

public class FittingSelectDialogActivity extends ItemSelectDialogActivity {
    @Override
    public void itemSelected(Item item) {
        super.itemSelected(item);

        Fitting fitting = new Fitting(item.getId());

        fitting.setName(item.getName());
        fitting.setIconId(item.getIconId());
        // The cast requires every item offered by this picker to be a Type; any other Item throws
        // ClassCastException.
        fitting.setCategory(((Type)item).getGroupName());
        fitting.setShipName(item.getName());

        UserDataRepository repo = ((EveApplication) this.getApplication()).getUserRepo();

        // The editor is opened only after createFitting, so it looks up a fitting that is already
        // stored.
        repo.fittings().createFitting(fitting);

        // Launch Fitting activity
        Utils.openFittingActivity(this, fitting.getFittingId(), true);

        // Finishing removes the picker, so going back from the editor skips it.
        finish();
    }

    @Override
    public void itemLongPressed(Item item) {
        Utils.openTypeActivity(this, item.getId());
    }
}
