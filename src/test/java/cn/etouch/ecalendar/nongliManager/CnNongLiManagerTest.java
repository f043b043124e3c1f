/*
 * Checks CnNongLiManager's solar-to-lunar and lunar-to-solar conversions around the 2024 Spring
 * Festival and the 2020 leap fourth month.
 */
package cn.etouch.ecalendar.nongliManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lunar conversions the date picker switches between. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CnNongLiManagerTest {
    private final CnNongLiManager manager = new CnNongLiManager();

    @Test
    public void newYearsEveAndSpringFestival() {
        // calGongliToNongli answers {lunar year, month, day, leap flag}. 2024-02-09 is the
        // thirtieth of the twelfth month of lunar 2023, the day before the new year.
        assertArrayEquals(new long[]{2023, 12, 30, 0}, manager.calGongliToNongli(2024, 2, 9));
        assertArrayEquals(new long[]{2024, 1, 1, 0}, manager.calGongliToNongli(2024, 2, 10));
        assertEquals(29, manager.monthDays(2020, 1));
    }

    @Test
    public void leapMonthRoundTrip() {
        // 2020 has a leap fourth month, from 2020-05-23.
        assertArrayEquals(new long[]{2020, 5, 23}, manager.nongliToGongli(2020, 4, 1, true));
        // The same lunar date with the leap flag false names the ordinary fourth month, which is
        // one month earlier.
        assertArrayEquals(new long[]{2020, 4, 23}, manager.nongliToGongli(2020, 4, 1, false));
        assertArrayEquals(new long[]{2020, 4, 1, 1}, manager.calGongliToNongli(2020, 5, 23));
    }
}
