/*
 * Starts the app the way a launcher would and renders its screen as text. launch asks the package
 * manager for this package's MAIN/LAUNCHER activity, builds it through setup, and idles the main
 * looper so work posted during start runs. screen prints a "== Class: title" header, then each
 * visible TextView with text in the window's view tree, and then those of the latest dialog if it
 * is still showing. LaunchTest asserts on that text.
 */
package dk.torbevia.evedroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host, Robolectric: points the API setting at the stand-in server,
 * builds the launcher activity that the manifest names and prints what its screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServerRule.start();
        System.out.println(screen(launch()));
    }

    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // setPackage limits the resolution to this app's manifest, and flags 0 ask for no extra
        // match rules.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(activity, main).setup().get();
        // Idling after setup runs work posted during start, so the screen shows it.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so none of it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too and print under their own class names; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        // Children are visited depth first in their child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
