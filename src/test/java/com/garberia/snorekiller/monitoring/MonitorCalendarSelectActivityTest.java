/*
 * Robolectric tests of the month calendar used to pick a night: paging through the months that
 * have nights, marking and returning a day, a recreated screen, a stale page index, and a UK
 * locale. Each test stores nights for member 7 through Nights.night, opens the activity with a
 * "month" extra, and reads day cells through the adapter of the ViewPager page shown.
 * MonitorCalendarSelectActivity.selectedIndex and CalendarSelectFragment.selectDate are static, so
 * they outlive a test and are set by hand where a test depends on them.
 */
package com.garberia.snorekiller.monitoring;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.TestApp;
import com.garberia.snorekiller.report.Nights;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorCalendarSelectActivityTest {

    private Activity calendar;
    private ViewPager pager;

    /** The day grid of the month page shown. */
    private GridView grid() {
        return (GridView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.fragment_calendar_select_girdview);
    }

    private View cell(int position) {
        // Builds a new cell view from the adapter, so checks read the adapter's state for that day
        // rather than the view on screen.
        return grid().getAdapter().getView(position, null, grid());
    }

    private void pick(int position) {
        // The looper is idled after the click so the posted result and finish run before the
        // checks.
        grid().performItemClick(cell(position), position, 0);
        ShadowLooper.idleMainLooper();
    }

    private String day(int position) {
        return ((TextView) cell(position).findViewById(R.id.item_calendar_select_text)).getText().toString();
    }

    private boolean pickable(int position) {
        // A cell counts as pickable when its item_calendar_unselect view is visible.
        return cell(position).findViewById(R.id.item_calendar_unselect).getVisibility() == View.VISIBLE;
    }

    private String title() {
        return ((TextView) calendar.findViewById(R.id.activity_monitor_calendar_title)).getText().toString();
    }

    @Test
    public void pagesTheMonthsWithNightsAndReturnsThePickedDay() throws Exception {
        TestApp.reset();
        // Static, so reset before this test in case an earlier one left a page index.
        MonitorCalendarSelectActivity.selectedIndex = 0;
        Application app = RuntimeEnvironment.getApplication();
        // Three nights for member 7: January 10, February 3 and February 12.
        MySharedPreferencesUtil.setMemberId(app, 7);
        Nights.night(app, 7, "20260110230000", "2026-01-10 23:00:00.000", "2026-01-11 06:30:00.000", 12, 3, 16, 5, 2, 3725);
        Nights.night(app, 7, "20260203230000", "2026-02-03 23:00:00.000", "2026-02-04 06:00:00.000", 21, 2, 14, 3, 1, 600);
        Nights.night(app, 7, "20260212230000", "2026-02-12 23:00:00.000", "2026-02-13 07:00:00.000", 40, 7, 15, 9, 4, 45);
        // opened from the report showing 2026-02-12
        CalendarSelectFragment.selectDate = "2026-02-12";
        Intent open = new Intent(app, MonitorCalendarSelectActivity.class).putExtra("month", "2026-02");
        // Window focus is given after setup, as on a real screen opening.
        calendar = Robolectric.buildActivity(MonitorCalendarSelectActivity.class, open).setup().windowFocusChanged(true).get();
        pager = (ViewPager) calendar.findViewById(R.id.activity_monitor_calendar_viewpager);
        // Two pages, one for each month that has a night: January and February.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2026-02", title());
        assertTrue(pager.isShown());
        // Monday first: February 2026 begins on a Sunday, the 2nd is the first Monday
        assertEquals("1 2 3", day(6) + " " + day(7) + " " + day(8));
        // Position 8 is February 3, which has a night; position 9 is February 4, which has none.
        assertTrue(pickable(8));
        assertFalse(pickable(9));
        // the day shown in the report is marked
        assertEquals(View.VISIBLE, cell(17).findViewById(R.id.item_calendar_select_image).getVisibility());
        // a day without a night does nothing
        pick(9);
        assertNull(shadowOf(calendar).getResultIntent());

        // February is the last month with nights, so going forward toasts no data.
        calendar.findViewById(R.id.activity_monitor_calendar_next).performClick();
        assertEquals(app.getString(R.string.monitor_calendar_select_nodata), ShadowToast.getTextOfLatestToast());
        calendar.findViewById(R.id.activity_monitor_calendar_pre).performClick();
        assertEquals("2026-01", title());
        // January 1, 2026 is a Thursday, so with Monday first it sits at position 3.
        assertEquals("1", day(3));
        // Clears the toasts so the next check cannot pass on the earlier one.
        ShadowToast.reset();
        // January is the first month with nights, so going back toasts no data too.
        calendar.findViewById(R.id.activity_monitor_calendar_pre).performClick();
        assertEquals(app.getString(R.string.monitor_calendar_select_nodata), ShadowToast.getTextOfLatestToast());

        // Position 12 is January 10 (10 + 2 leading cells), which has a night.
        pick(12);
        assertEquals("2026-01-10", shadowOf(calendar).getResultIntent().getStringExtra("CalendarResult"));
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertTrue(calendar.isFinishing());
    }

    /** Member 7 has a night in January 2026 (and in February when `february`); the calendar opens for `month`. */
    private ActivityController<MonitorCalendarSelectActivity> open(boolean february, String month) throws Exception {
        TestApp.reset();
        Application app = RuntimeEnvironment.getApplication();
        MySharedPreferencesUtil.setMemberId(app, 7);
        Nights.night(app, 7, "20260110230000", "2026-01-10 23:00:00.000", "2026-01-11 06:30:00.000", 12, 3, 16, 5, 2, 3725);
        if (february) {
            Nights.night(app, 7, "20260203230000", "2026-02-03 23:00:00.000", "2026-02-04 06:00:00.000", 21, 2, 14, 3, 1, 600);
        }
        Intent open = new Intent(app, MonitorCalendarSelectActivity.class).putExtra("month", month);
        ActivityController<MonitorCalendarSelectActivity> c = Robolectric.buildActivity(MonitorCalendarSelectActivity.class, open)
                .setup().windowFocusChanged(true);
        calendar = c.get();
        pager = (ViewPager) calendar.findViewById(R.id.activity_monitor_calendar_viewpager);
        return c;
    }

    @Test
    public void aTurnedScreenShowsTheMonthAgainAndReturnsAPick() throws Exception {
        ActivityController<MonitorCalendarSelectActivity> c = open(true, "2026-02");
        // recreate() rebuilds the activity as a turned screen would, so the pager must be looked
        // up again.
        calendar = c.recreate().windowFocusChanged(true).get();
        pager = (ViewPager) calendar.findViewById(R.id.activity_monitor_calendar_viewpager);
        assertEquals("2026-02", title());
        // Position 8 is again February 3 after the rebuild.
        pick(8);
        assertEquals("2026-02-03", shadowOf(calendar).getResultIntent().getStringExtra("CalendarResult"));
    }

    @Test
    public void anIndexLeftByAnEarlierRunOpensTheOnlyMonth() throws Exception {
        // Index 1 points at a second page, but without the February night only January exists.
        MonitorCalendarSelectActivity.selectedIndex = 1;
        open(false, "2026-02");
        assertEquals("2026-01", title());
        // The stale index is reset to the one page that exists.
        assertEquals(0, MonitorCalendarSelectActivity.selectedIndex);
    }

    @Test
    public void aMonthStartingOnSundayKeepsItsLastDaysWhereTheFirstWeekNeedsFourDays() throws Exception {
        Locale locale = Locale.getDefault();
        // The UK locale starts weeks on Monday and needs four days in the first week.
        Locale.setDefault(Locale.UK);
        try {
            open(true, "2026-02");
            // February 2026 takes 6 leading cells plus 28 days, 34 cells, filled out to 35, five
            // weeks of seven.
            assertEquals(35, grid().getAdapter().getCount());
            // Day 28 sits at 28 + 5 = 33, so the month's last day is kept.
            assertEquals("28", day(33));
        } finally {
            // Restores the default locale so later tests are not affected.
            Locale.setDefault(locale);
        }
    }
}
