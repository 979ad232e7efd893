/*
 * Checks that Syukujitu.getSyukuName returns the expected holiday name constant for each date in a
 * table. Ordinary days and empty, impossible or null input must give an empty string.
 */
package info.androidx.library.date;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyukujituTest {

    @Test
    public void holidayNamesFollowTheRules() {
        Context c = RuntimeEnvironment.getApplication();
        // Each pair is an ISO date and its expected name. The table expects the same day to differ
        // by year (December 23 is named in 2018 but not in 2024), SUBSTITUTE on the Monday after a
        // holiday that fell on Sunday (2024-02-11 gives 2024-02-12), and CITIZENS on 2019-04-30
        // and 2026-09-22.
        String[][] cases = {
            {"2024-01-01", Syukujitu.NEW_YEAR}, {"2024-01-08", Syukujitu.COMING_OF_AGE},
            {"2024-02-11", Syukujitu.FOUNDATION}, {"2024-02-12", Syukujitu.SUBSTITUTE},
            {"2024-02-23", Syukujitu.EMPEROR}, {"2018-12-23", Syukujitu.EMPEROR}, {"2024-12-23", ""},
            {"2024-03-20", Syukujitu.VERNAL_EQUINOX}, {"2025-03-20", Syukujitu.VERNAL_EQUINOX},
            {"2024-09-22", Syukujitu.AUTUMNAL_EQUINOX}, {"2024-09-23", Syukujitu.SUBSTITUTE},
            {"2025-09-23", Syukujitu.AUTUMNAL_EQUINOX}, {"2024-09-16", Syukujitu.RESPECT_AGED},
            {"2026-09-22", Syukujitu.CITIZENS}, {"2019-04-30", Syukujitu.CITIZENS},
            {"2019-05-01", Syukujitu.IMPERIAL}, {"2008-05-06", Syukujitu.SUBSTITUTE},
            {"2024-05-04", Syukujitu.GREENERY}, {"2024-05-06", Syukujitu.SUBSTITUTE},
            {"2024-07-15", Syukujitu.MARINE}, {"2020-07-24", Syukujitu.SPORTS},
            {"2024-08-11", Syukujitu.MOUNTAIN}, {"2024-08-12", Syukujitu.SUBSTITUTE},
            {"2024-10-14", Syukujitu.SPORTS}, {"2024-11-04", Syukujitu.SUBSTITUTE},
            {"2024-03-21", ""}, {"", ""}, {"2024-02-30", ""}, {null, ""},
        };
        for (String[] k : cases) {
            // The date is used as the assertion message, so a failure names its case, and a null
            // date is passed on unchanged.
            assertEquals(k[0], k[1], Syukujitu.getSyukuName(c, k[0]));
        }
    }
}
