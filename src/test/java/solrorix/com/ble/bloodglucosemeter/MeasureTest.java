/*
 * Drives measurements through the simulated meter and checks the shown value, its band, the server
 * record, the strip counter and the connection label. measure(main, n) feeds a raw value n and
 * returns the shown text. Readings are n / 18 to one decimal, so 108 gives 6.0. Bands depend on
 * the selected meal, which the meal buttons switch through click(); it runs the looper so the
 * change shows before the next assertion.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MeasureFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.RecordHistoryFragment;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** Measuring with the meter. */
public class MeasureTest extends AppTest {

    @Test
    public void aMeasurementIsShownStoredOnTheServerAndAddedToTheHistory() throws Exception {
        MainActivity main = measureScreen(false);
        // After measureScreen the label reads connected.
        assertEquals(main.getString(R.string.has_connect), ((TextView) main.findViewById(R.id.measure_tv_blue)).getText());
        int member = memberId();
        // the history has asked the server for its (empty) lists before the measurement
        assertTrue(Host.waitFor(() -> received("get_bloodsugar", "memberid", String.valueOf(member), "sign", "1")));

        assertEquals("6.0 Normal", measure(main, 108));
        assertTrue(Host.waitFor(() -> latest(member) != null));
        JsonObject stored = latest(member).get(0).getAsJsonObject();
        assertEquals("6.0", stored.get("bloodsugar").getAsString());
        // sign 0 marks a before-meal reading, the meal selected by default.
        assertEquals(0, stored.get("sign").getAsInt());
        TextView history = RecordHistoryFragment.getRecord().getView().findViewById(R.id.record_gloucose_value);
        assertTrue(Host.waitFor(() -> history.getText().toString().equals("6.0")));
    }

    @Test
    public void readingsAreTheTenBitValueOver18BandedByMeal() throws Exception {
        MainActivity main = measureScreen(true);
        // Before a meal: 67/18 = 3.72 is low, 69/18 = 3.83 normal, 109/18 = 6.06 normal and 111/18
        // = 6.17 high. So the normal band runs from 3.8 to 6.1.
        assertEquals(List.of("3.7 Low", "3.8 Normal", "6.1 Normal", "6.2 High"),
                List.of(measure(main, 67), measure(main, 69), measure(main, 109), measure(main, 111)));
        click(main, R.id.measure_btn_after_meal);
        // After a meal: 78/18 = 4.33 is low, 80/18 = 4.44 normal, 140/18 = 7.78 normal and 142/18
        // = 7.89 high. So the normal band runs from 4.4 to 7.8.
        assertEquals(List.of("4.3 Low", "4.4 Normal", "7.8 Normal", "7.9 High"),
                List.of(measure(main, 78), measure(main, 80), measure(main, 140), measure(main, 142)));
        // only the low 2 bits of the high byte count: 0x120 = 288 mg/dL
        meter.notifyFrame(0xC8, 0x00, 0xFD, 0x20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("16.0 High", measured(main));
    }

    @Test
    public void eachBloodDropUsesAStripAndFewStripsLeftAreToldWhileTheNoticeIsOn() throws Exception {
        // The counter is stored as a string. Starting at 16 makes the second measurement land on
        // 14.
        PreferenceUtils.setPrefString(app, "page_total_sy_size", "16");
        MainActivity main = measureScreen(true);
        int toasts = ShadowToast.shownToastCount();
        measure(main, 108);
        assertEquals("15", PreferenceUtils.getPrefString(app, "page_total_sy_size", ""));
        // Going from 16 to 15 raises no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());

        measure(main, 108);
        assertEquals("14", PreferenceUtils.getPrefString(app, "page_total_sy_size", ""));
        // At 14 the low-strip toast appears.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.measure_f_lack_of_paper), ShadowToast.getTextOfLatestToast());

        // With the notice turned off the count still drops, but no toast is shown.
        PreferenceUtils.setPrefBoolean(app, "set_up_page_notify", false);
        measure(main, 108);
        assertEquals("13", PreferenceUtils.getPrefString(app, "page_total_sy_size", ""));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void mealButtonsSwitchBetweenTheMembersLatestReadingsOnTheServer() throws Exception {
        int member = deviceMember();
        // readings at the edges of the normal bands, as the server gives them back
        reading(member, 0, "3.8", daysAgo(1, 8));
        reading(member, 1, "7.8", daysAgo(1, 10));
        // The main screen starts for an account that already has a member with readings.
        MainActivity main = mainScreen().get();
        // the newer, after-meal reading comes first
        assertTrue(Host.waitFor(() -> measured(main).equals("7.8 Normal")));
        click(main, R.id.measure_btn_before_meal);
        // Each meal button shows the member's latest server reading for that meal.
        assertEquals("3.8 Normal", measured(main));
        click(main, R.id.measure_btn_after_meal);
        assertEquals("7.8 Normal", measured(main));
        // the account's member was taken, no default one added
        assertEquals(member, memberId());
    }

    @Test
    public void aFinishFrameWithoutItsValueGivesNoReading() throws Exception {
        MainActivity main = measureScreen(true);
        assertEquals("6.0 Normal", measure(main, 108));
        // These frames end a measurement without value bytes, so the previous reading stays shown.
        meter.notifyFrame(0xC6);
        meter.notifyFrame(0xC8, 0x00);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6.0 Normal", measured(main));
    }

    @Test
    public void theMeasureViewRebuiltAfterTheLinkDroppedShowsItUnconnected() throws Exception {
        MainActivity main = measureScreen(true);
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment measure = MeasureFragment.setMeasureFragment();
        // The measure view is destroyed before the link drops, so the drop can only show in the
        // view rebuilt on attach.
        manager.beginTransaction().detach(measure).commitNow();
        meter.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        manager.beginTransaction().attach(measure).commitNow();
        assertEquals(main.getString(R.string.not_connect), ((TextView) main.findViewById(R.id.measure_tv_blue)).getText());
    }

    private static void click(MainActivity main, int id) {
        // Idling lets the click's posted work finish before the caller asserts.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
