/*
 * Checks TimeUtils.parseChatTime against labels built here with SimpleDateFormat for the same
 * instant: now gives only the hour, exactly one day earlier gives the "昨天 " prefix before the
 * hour, and one month back gives the full year-month-day form. TimeUtils.parse is checked on a
 * fixed date.
 */
package com.zz.microanswer.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat list's time labels: today's messages show the hour, yesterday's say so. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void chatTimeIsHourTodayAndMarkedYesterday() {
        long now = System.currentTimeMillis();
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        assertEquals(hour.format(new Date(now)), TimeUtils.parseChatTime(now));

        // Exactly 24 hours earlier, so the hour label matches the one formatted here.
        long yesterday = now - 24L * 60 * 60 * 1000;
        assertEquals("昨天 " + hour.format(new Date(yesterday)), TimeUtils.parseChatTime(yesterday));
    }

    @Test
    public void aMessageFromAMonthAgoShowsItsDate() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // A month back falls outside both the today and yesterday cases, so the full dated label
        // is used.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(lastMonth.getTime()),
                TimeUtils.parseChatTime(lastMonth.getTimeInMillis()));
    }

    @Test
    public void parseGivesMonthAndDay() {
        Calendar c = Calendar.getInstance();
        // Minutes set, seconds left at the current value; only month and day are shown,
        // zero-padded: 9 March gives "03月09日".
        c.set(2017, Calendar.MARCH, 9, 12, 0);
        assertEquals("03月09日", TimeUtils.parse(c.getTimeInMillis()));
    }
}
