/*
 * Checks the history tab against readings placed on the test server for the device member. It
 * covers the per-meal charts over week, month and year, the list mode grouped by day, the time
 * helpers, and a tab rebuilt while a measurement arrives. reading(member, sign, value, time)
 * stores a reading, with sign 0 shown as before meal and 1 as after. daysAgo gives Unix seconds,
 * which is why time() and day() multiply it by 1000. The private helpers read the screen back as
 * strings: above() for the reading over the charts, tap() for a touched chart column, and rows()
 * for the list.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.RecordHistoryFragment;
import solrorix.com.ble.bloodglucosemeter.util.TimeUntil;

/** The history tab, its charts and its list. */
public class HistoryTest extends AppTest {

    @Test
    public void historyTabChartsBothMealsAndShowsTheTappedPoint() throws Exception {
        // Five readings: two before meal and one after meal within the week, one 20 days old for
        // the month range, and one 200 days old for the year range.
        int member = deviceMember();
        reading(member, 0, "5.0", daysAgo(1, 12));
        reading(member, 0, "3.2", daysAgo(2, 8));
        reading(member, 1, "9.0", daysAgo(2, 18));
        reading(member, 0, "6.0", daysAgo(20, 8));
        reading(member, 0, "4.0", daysAgo(200, 8));
        Activity main = historyTab(5);
        // The newest before-meal reading is shown first and marked latest; 5.0 falls in the normal
        // band.
        assertEquals("Before meal: " + time(daysAgo(1, 12)) + " (latest) 5.0 Normal", above(main));

        // The week's before-meal chart has two columns, and column 1 gives the reading two days
        // old. So the columns run newest first, and 3.2 is low.
        assertEquals("Before meal: " + time(daysAgo(2, 8)) + "  3.2 Low", tap(main, R.id.record_lis_view_before_week, 2, 1));
        // The only after-meal reading fills the single column and is also the latest; 9.0 is high
        // after a meal.
        assertEquals("After meal: " + time(daysAgo(2, 18)) + " (latest) 9.0 High", tap(main, R.id.record_lis_view_after_week, 1, 0));
        main.findViewById(R.id.record_group_month).performClick();
        // The month range adds the 20-day reading as a third column, column 2.
        assertEquals("Before meal: " + time(daysAgo(20, 8)) + "  6.0 Normal", tap(main, R.id.record_lis_view_before_month, 3, 2));
        main.findViewById(R.id.record_group_year).performClick();
        // The year range takes all four before-meal readings, and column 3 is the 200-day one.
        assertEquals("Before meal: " + time(daysAgo(200, 8)) + "  4.0 Normal", tap(main, R.id.record_lis_view_before_year, 4, 3));
    }

    /** A tall phone, so that the list shows all its rows at once. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void listModeGroupsTheRangeByDayWithColourBands() throws Exception {
        int member = deviceMember();
        // Two days of readings fall inside the week, plus one 20 days old that only the year range
        // contains.
        reading(member, 0, "3.8", daysAgo(2, 8));
        reading(member, 1, "4.3", daysAgo(2, 18));
        reading(member, 0, "6.5", daysAgo(1, 8));
        reading(member, 1, "7.8", daysAgo(1, 18));
        reading(member, 0, "6.2", daysAgo(20, 8));
        Activity main = historyTab(5);
        main.findViewById(R.id.record_group_list).performClick();
        List<String> week = new ArrayList<>();
        // Rows run newest first, and only the first row of each day shows its date header. After a
        // meal 7.8 is still normal and 4.3 is low; before a meal 6.5 is high and 3.8 is normal.
        week.add(day(1) + " | After meal 18:00 7.8 Normal normal");
        week.add("Before meal 08:00 6.5 High high");
        week.add(day(2) + " | After meal 18:00 4.3 Low low");
        week.add("Before meal 08:00 3.8 Normal normal");
        assertEquals(week, rows(main));

        main.findViewById(R.id.record_group_year).performClick();
        // The year range appends the older day after the week's rows; 6.2 before a meal is high.
        week.add(day(20) + " | Before meal 08:00 6.2 High high");
        assertEquals(week, rows(main));
    }

    @Test
    public void timeHelpersReadUnixSecondsAndShowTheClock() {
        // Each pair converts a date string to seconds and back, so the same text must come out.
        assertEquals("2010年12月08日", TimeUntil.getStrTime(TimeUntil.getlongTime("2010年12月08日")));
        assertEquals("2010-12-08", TimeUntil.getStrTime2(TimeUntil.getlongTime2("2010-12-08")));
        String time = "2010年12月08日10时30分00秒";
        assertEquals(time, TimeUntil.long2StrTime(TimeUntil.str2LongTime(time, "yyyy年MM月dd日HH时mm分ss秒")));
        // Time.setToNow reads the phone's clock, which Robolectric keeps.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(ShadowSystem.currentTimeMillis());
        // Month, day and hour are unpadded, and two spaces separate the date from the time. Only
        // the text up to the hour is compared, so the minute may change in between.
        String shown = TimeUntil.getNowTimeHMS();
        assertTrue(shown, shown.startsWith(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
                + now.get(Calendar.DATE) + "  " + now.get(Calendar.HOUR_OF_DAY) + ":"));
    }

    /** The tab's view is rebuilt within its first 1.5 s, a measurement coming in the while. */
    @Test
    public void historyViewRebuiltRightAfterOpeningComesBackOnTheWeek() throws Exception {
        MainActivity main = measureScreen(true);
        tab(main, 1);
        // Waits until the history tab has built its week chart.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.record_lis_view_before_week) != null));
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment history = RecordHistoryFragment.getRecord();
        // Detaching destroys the fragment's view, while the same fragment instance stays in the
        // manager.
        manager.beginTransaction().detach(history).commitNow();
        // A measurement of 108 arrives while the history has no view.
        measure(main, 108);
        // The first idle runs the work queued by the measurement while no view exists, and the
        // second runs the work after attach. The rebuilt view must then still show the week chart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        manager.beginTransaction().attach(history).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(main.findViewById(R.id.record_lis_view_before_week).isShown());
    }

    /** The reading shown above the charts: its meal and time, value and band. */
    private static String above(Activity main) {
        return text(main, R.id.record_user_before) + " " + text(main, R.id.record_gloucose_value) + " "
                + text(main, R.id.record_gloucose_normal);
    }

    /** Taps the chart in the middle of the given column of its columns; gives the reading shown then. */
    private static String tap(Activity main, int chart, int columns, int column) throws InterruptedException {
        View view = main.findViewById(chart);
        // The chart needs a laid-out width before x can be computed.
        assertTrue(Host.waitFor(() -> view.isShown() && view.getWidth() > 0));
        // x lies at the middle of the chosen column. With 2 columns and column 1, x = width × 1.5
        // / 2, three quarters of the way across.
        float x = view.getWidth() * (column + 0.5f) / columns;
        long now = SystemClock.uptimeMillis();
        // A down and then an up event at the same point and time, 10 px from the top, form the
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        return above(main);
    }

    /** The rows of the history list as a user reads them: day header, meal, time, value, band and its colour. */
    private static List<String> rows(Activity main) throws InterruptedException {
        ListView list = main.findViewById(R.id.record_list_listiew);
        // Waits for at least one row. With the tall screen set by the test's config, every row is
        // a child at once.
        assertTrue(Host.waitFor(() -> list.isShown() && list.getChildCount() > 0));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView value = row.findViewById(R.id.list_item_gloucose_value);
            int colour = value.getCurrentTextColor();
            // Maps the value's text colour to a band name. An unmatched colour gives "?", which
            // fails the comparison.
            String band = colour == main.getResources().getColor(R.color.gloucose_low) ? "low"
                    : colour == main.getResources().getColor(R.color.gloucose_high) ? "high"
                    : colour == main.getResources().getColor(R.color.tab_active) ? "normal" : "?";
            View header = row.findViewById(R.id.list_item_tag);
            // The date header is included only when it is visible, joined to the row with " | ".
            rows.add((header.getVisibility() == View.VISIBLE ? text(row, R.id.list_item_tag) + " | " : "")
                    + text(row, R.id.list_item_before) + " " + text(row, R.id.list_item_gloucose_time) + " "
                    + value.getText() + " " + text(row, R.id.list_item_gloucose_normal) + " " + band);
        }
        return rows;
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String time(long seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String day(int daysAgo) {
        // Noon of the given day fixes the date whatever the hour of the reading.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(daysAgo(daysAgo, 12) * 1000));
    }
}
