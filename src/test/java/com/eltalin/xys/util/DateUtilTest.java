/*
 * Checks under Robolectric that DateUtil gives today's local date in zero-padded year-month-day
 * form, and a year string that parses to today's year.
 */
package com.eltalin.xys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    /** The album groups by today's date as yyyy-MM-dd; the invite screen parses the year as a number. */
    @Test
    public void todayAsDateAndYear() {
        Calendar now = Calendar.getInstance();
        String date = DateUtil.getCurrentDate();
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
        // The expected text is built from the same Calendar. MONTH counts from 0, hence the +1,
        // and %02d pads it, so month index 2 with day 5 gives "03" and "05".
        assertEquals(String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)), date);
        // parseInt throws on any non-digit text, so this also checks that the year string is bare
        // digits.
        assertEquals(now.get(Calendar.YEAR), Integer.parseInt(DateUtil.getCurrentYear()));
    }
}
