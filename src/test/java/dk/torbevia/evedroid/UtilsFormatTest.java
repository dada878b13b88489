/*
 * Checks the Utils formatters on the Robolectric application context: number strings that follow
 * the "locale" preference, duration and date strings, skill levels, rig sizes and colour blending
 * between two RGB values.
 */
package dk.torbevia.evedroid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.GregorianCalendar;

/** The formatting rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsFormatTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void numbersFollowTheLocaleSetting() {
		// Default setting "1": German grouping and decimals, rounded half up.
		assertEquals("1.235", Utils.fTo0(ctx, 1234.5f));
		assertEquals("1.234,6", Utils.fTo1(ctx, 1234.56));
		assertEquals("0,50", Utils.fTo2(ctx, 0.5f));
		assertEquals("1.234.567", Utils.valueToString(ctx, 1234567L));

		// Setting "2" switches to comma grouping and a point decimal; commit writes at once, so
		// the next call already reads it.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("locale", "2").commit();
		assertEquals("1,234,567.89 ISK", Utils.valueToIsk(ctx, 1234567.891));
		assertEquals("-12.0", Utils.fTo1(ctx, -12));
		// Hit points are shortened from ten thousand on.
		assertEquals("9,999", Utils.toHP(ctx, 9999f));
		// From 10000 on, hit points get one decimal and a k suffix; millions get two decimals and
		// M, so 1500000 gives "1.50M".
		assertEquals("10.0k", Utils.toHP(ctx, 10000f));
		assertEquals("1.50M", Utils.toHP(ctx, 1500000f));
	}

	@Test
	public void durationsLeaveOutEmptyUnits() {
		long s = 1000, m = 60 * s, h = 60 * m, d = 24 * h;
		assertEquals("1d 2h 3m 4s", Utils.getDurationBreakdown(d + 2 * h + 3 * m + 4 * s));
		// The extra 999 ms below a second is dropped, and the empty hour and minute units are left
		// out.
		assertEquals("1d 4s", Utils.getDurationBreakdown(d + 4 * s + 999));
		// A negative duration is shown as "0s".
		assertEquals("0s", Utils.getDurationBreakdown(-5 * m));
		// The true flag drops seconds, so 30 s alone gives "0m".
		assertEquals("1d 2h 3m", Utils.getDurationBreakdown(d + 2 * h + 3 * m + 4 * s, true));
		assertEquals("0m", Utils.getDurationBreakdown(30 * s, true));

		long now = System.currentTimeMillis();
		// The 500 ms margin keeps the remaining time at or above two hours while the test runs; a
		// past date gives "0s".
		assertEquals("2h", Utils.untilStringFromDate(new Date(now + 2 * h + 500)));
		assertEquals("0s", Utils.untilStringFromDate(new Date(now - h)));
		assertEquals("2024-01-02 03:04", Utils.dateToString(new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTime()));
	}

	@Test
	public void levelsRigSizesAndColours() {
		assertEquals("0", Utils.intToSkillLevel(0));
		assertEquals("IV", Utils.intToSkillLevel(4));
		assertEquals("Medium", Utils.rigSizeToString(2f));
		assertEquals("", Utils.rigSizeToString(0f));

		int from = Color.rgb(0, 100, 200), to = Color.rgb(200, 100, 0);
		// Each channel moves halfway: red (0+200)/2 = 100, green stays 100, blue (200+0)/2 = 100.
		assertEquals(Color.rgb(100, 100, 100), Utils.interpolateColor(from, to, 0.5f));
	}
}
