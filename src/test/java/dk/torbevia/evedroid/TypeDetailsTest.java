/*
 * Robolectric tests of the type details screen for a ship type and for a skill type. open starts
 * the activity with a type id extra, page moves the ViewPager and idles the main looper until that
 * position's fragment has a view and, for a list page, a non-empty adapter, and row finds an
 * adapter item by its shown text through ItemDatabaseTest.names. Tests that check skill marks
 * first store the API key through SyncTestHelper, with or without a sync, since the required
 * skills page marks skills against the active character. Clicks are checked through the type id in
 * the next started activity's intent.
 */
package dk.torbevia.evedroid;

import static dk.torbevia.evedroid.ItemDatabaseTest.click;
import static dk.torbevia.evedroid.ItemDatabaseTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import dk.torbevia.evedroid.evemodel.Item;
import dk.torbevia.evedroid.evemodel.SkillForType;
import dk.torbevia.evedroid.evemodel.TypeAttribute;
import dk.torbevia.evedroid.loaders.SkillForTypeLoader;
import dk.torbevia.evedroid.typedetails.SkillsRequiredForFragment;
import dk.torbevia.evedroid.typedetails.TypeDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypeDetailsTest {

    /**
     * setup runs the activity through create, start and resume, so the pager and its adapter exist
     * when open returns; the type id travels in the TYPE_ID extra.
     */
    static TypeDetailsActivity open(int typeId) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TypeDetailsActivity.class).putExtra(TypeDetailsActivity.TYPE_ID, typeId);
        return Robolectric.buildActivity(TypeDetailsActivity.class, i).setup().get();
    }

    /** The page at this position, once its list (if any) has rows. */
    static Fragment page(final TypeDetailsActivity a, int position) throws Exception {
        final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        // The tag form the support pager adapter gives each page, built from the pager's view id
        // and the position, so the fragment for this position can be found once the pager has
        // added it.
        final String tag = "android:switcher:" + R.id.pager + ":" + position;
        SyncTestHelper.waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            // A page counts as ready once its view exists; a list page must also have an adapter
            // with at least one row, because its rows come from a loader on a background thread
            // and only reach the list after the main looper runs the posted result.
            return f != null && f.getView() != null && (!(f instanceof ListFragment)
                    || (((ListFragment) f).getListAdapter() != null && !((ListFragment) f).getListAdapter().isEmpty()));
        });
        // waitFor returns only a boolean, so the fragment is looked up again by the same tag.
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static Item row(ListFragment f, String name) {
        // The item is found at the index of its text in names; a name that isn't shown gives index
        // -1, and with two rows of the same text the first one is used.
        return (Item) f.getListAdapter().getItem(names(f).indexOf(name));
    }

    @Test
    public void typePagesShowAttributesRequiredSkillsAndTraits() throws Exception {
        // The key must be stored and synced first, so the skills page has the active character's
        // trained skills to mark.
        SyncTestHelper.addKeyAndSync(SyncTestHelper.app());
        TypeDetailsActivity a = open(621);
        assertEquals("Caracal", a.getSupportActionBar().getTitle().toString());
        // Type 621 shows three pages, read below as attributes (0), required skills (1) and
        // description (2).
        assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());

        ListFragment attributes = (ListFragment) page(a, 0);
        List<String> n = names(attributes);
        assertEquals("BASIC ATTRIBUTES", n.get(0));
        // Upper-case rows are section headers mixed into the attribute list; skill requirements
        // belong to page 1, so the attribute page must not list them.
        assertTrue(n.toString(), n.containsAll(Arrays.asList("Capacity", "Volume", "Mass", "FITTING", "Powergrid Output", "SHIELD", "SPEED")));
        assertFalse(n.contains("Primary Skill required"));
        // Value string and unit name are joined with one space, here "20" and "%".
        assertEquals("20 %", ((TypeAttribute) row(attributes, "Shield Thermal Damage Resistance")).getValueString() + " "
                + ((TypeAttribute) row(attributes, "Shield Thermal Damage Resistance")).getUnitDisplayName());

        ListFragment skills = (ListFragment) page(a, 1);
        List<String> s = names(skills);
        // Row 1 holds the training time, which depends on the character's skills, so only its
        // prefix (the prereqs_time string, a colon and an opening bold tag) is checked before the
        // row is blanked for the whole-list compare.
        assertTrue(s.get(1), s.get(1).startsWith(a.getString(R.string.prereqs_time) + ": <b>"));
        s.set(1, "");
        // With a synced character the list opens with a row for that character and the time row,
        // then the header and the required skills.
        assertEquals(Arrays.asList("DETAILS FOR ARIA VENSK", "", "PRIMARY SKILL REQUIRED", "Caldari Cruiser", "Caldari Frigate", "Spaceship Command"), s);
        assertEquals(Boolean.FALSE, ((SkillForType) row(skills, "Caldari Cruiser")).getHasSkill());
        assertEquals(Boolean.TRUE, ((SkillForType) row(skills, "Caldari Frigate")).getHasSkill());
        // An indent of 2 places Spaceship Command one step deeper than the two skills listed
        // before it.
        assertEquals(2, ((SkillForType) row(skills, "Spaceship Command")).getIndentLevel());
        // Clicking a required skill opens its own details screen, here type 3330.
        click(skills, "Caldari Frigate");
        assertEquals(3330, shadowOf(a).getNextStartedActivity().getIntExtra(TypeDetailsActivity.TYPE_ID, 0));
        // Drones needed at V (Hobgoblin II) and at III (Hammerhead I): the time to V counts, in either order.
        EveApplication app = (EveApplication) a.getApplication();
        // Both loaders run synchronously on the test thread; the first row's name must match
        // whatever the order of the two type ids.
        assertEquals(new SkillForTypeLoader(a, Arrays.asList(2185, 2456), app.getRepository(), app.getUserRepo().getActiveCharacter()).loadInBackground().get(0).getName(),
                new SkillForTypeLoader(a, Arrays.asList(2456, 2185), app.getRepository(), app.getUserRepo().getActiveCharacter()).loadInBackground().get(0).getName());

        Fragment description = page(a, 2);
        // The description page puts the type's description in section_label and its trait text in
        // section_traits.
        assertEquals("A Caldari cruiser that fights at range with missiles.", ((TextView) description.getView().findViewById(R.id.section_label)).getText().toString());
        String traits = ((TextView) description.getView().findViewById(R.id.section_traits)).getText().toString();
        assertTrue(traits, traits.contains("Caldari Cruiser bonuses per skill level") && traits.contains("5% bonus to Light Missile kinetic damage"));
    }

    @Test
    public void skillShowsTheTypesThatRequireItByLevel() throws Exception {
        // No key is stored, since the required-for page of a skill needs no character.
        SyncTestHelper.app();
        TypeDetailsActivity a = open(3330);
        // A skill type (3330) gets a fourth page listing the types that require it.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        ListFragment requiredFor = (ListFragment) page(a, 3);
        assertTrue(requiredFor instanceof SkillsRequiredForFragment);
        // Rows are grouped by required level, then by category in bold markup, then the type
        // names; level II has no rows here, so it gets no header.
        assertEquals(Arrays.asList("LEVEL I", "<b>Ship</b>", "Kestrel", "Merlin", "LEVEL III", "<b>Skill</b>", "Caldari Cruiser"), names(requiredFor));
        click(requiredFor, "Merlin");
        assertEquals(603, shadowOf(a).getNextStartedActivity().getIntExtra(TypeDetailsActivity.TYPE_ID, 0));
    }

    @Test
    public void requiredSkillsOfACharacterNotSyncedYetAreListedUnmarked() throws Exception {
        // addKey stores the characters without syncing, so there is no character sheet yet: the
        // character and time rows are missing and each skill's mark is null rather than true or
        // false.
        SyncTestHelper.addKey(SyncTestHelper.app());
        ListFragment skills = (ListFragment) page(open(621), 1);
        assertEquals(Arrays.asList("PRIMARY SKILL REQUIRED", "Caldari Cruiser", "Caldari Frigate", "Spaceship Command"), names(skills));
        assertEquals(null, ((SkillForType) row(skills, "Caldari Cruiser")).getHasSkill());
    }
}
