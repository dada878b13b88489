/*
 * Checks that the manifest's launcher activity is the character list and that, with no characters
 * yet, it shows the empty text and the add button.
 */
package dk.torbevia.evedroid;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.torbevia.evedroid.character.CharacterActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheEmptyCharacterListWithItsAddButton() throws Exception {
        Activity launched = Start.launch();
        String screen = Start.screen(launched);

        assertTrue(launched instanceof CharacterActivity);
        // The printed screen is the assertion message, so a failure shows everything the launcher
        // displayed.
        assertTrue(screen, screen.contains(launched.getString(R.string.no_chars_added)));
        assertTrue(screen, screen.contains(launched.getString(R.string.add_characters)));
    }
}
