/*
 * Gives the fitting tests their shared helpers. fits() and newFit store fits through the fitting
 * repository of the running Robolectric application. list, position and click find and tap rows
 * anywhere in a view tree, while fragment and root reach into a built activity. Since the tests
 * import these members statically, the inherited SyncTestHelper members come along with them.
 */
package dk.torbevia.evedroid.fitting;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import dk.torbevia.evedroid.EveApplication;
import dk.torbevia.evedroid.SyncTestHelper;
import dk.torbevia.evedroid.evemodel.userdata.fitting.FittingRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingModule;


/** Test helper: stored fits and finding views; the app, idling and waiting come from SyncTestHelper. */
class FitTestSupport extends SyncTestHelper {
    /**
     * Looks the repository up on each call, so it always follows the application Robolectric holds
     * for the current test.
     */
    static FittingRepository fits() {
        return ((EveApplication) RuntimeEnvironment.getApplication()).getUserRepo().fittings();
    }

    /** Stores a fit of the ship with these active modules (type, or type and charge pairs as type*100000+charge). */
    static Fitting newFit(int shipTypeId, String shipName, String category, String name, int... modules) {
        // The fit is stored first and its modules are then added and inserted one by one. For
        // example, 3074*100000+230 = 307400230 splits into type 3074 with charge 230, while a
        // plain 380 becomes type 380 with charge 0.
        Fitting f = new Fitting(shipTypeId);
        f.setName(name);
        f.setShipName(shipName);
        f.setCategory(category);
        fits().createFitting(f);
        for (int m : modules) {
            FittingModule mod = f.addModule(m > 100000 ? m / 100000 : m);
            mod.setChargeTypeId(m > 100000 ? m % 100000 : 0);
            mod.setState(FittingModule.ModuleStateInt.Active);
            fits().insertModule(mod);
        }
        return f;
    }


    /** The first list under the view whose adapter holds an item of this class. */
    static ListView list(View v, Class<?> rowClass) {
        // Searches depth first and returns the first match or null. A ListView with no matching
        // item is still searched as a ViewGroup below, and passing Object.class matches any list
        // that holds at least one item.
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getCount(); i++)
                if (rowClass.isInstance(lv.getItemAtPosition(i))) return lv;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView r = list(((ViewGroup) v).getChildAt(i), rowClass);
                if (r != null) return r;
            }
        return null;
    }

    /**
     * nth counts from zero because the post-decrement only reaches 0 on the wanted match, so nth =
     * 1 gives the second matching row. Returns -1 when there are fewer matches.
     */
    static int position(ListView lv, Class<?> rowClass, int nth) {
        for (int i = 0; i < lv.getCount(); i++)
            if (rowClass.isInstance(lv.getItemAtPosition(i)) && nth-- == 0) return i;
        return -1;
    }

    static void click(ListView lv, int pos) {
        // A fresh row view is taken from the adapter so the item click listener gets a real view
        // and the adapter's item id, as a tap would give.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        // Returns the first fragment of the requested class that is attached through the support
        // manager, or null when none is.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return (T) f;
        return null;
    }

    static View root(Activity a) {
        // The decor view is the top of the window's tree, so list() started here sees every view
        // of the activity.
        return a.getWindow().getDecorView();
    }
}
