/*
 * Tests that glucose readings taken while offline wait in a queue kept in preferences under
 * "measure.clucose" and leave it once a connectivity broadcast reports Wi-Fi as connected. Each
 * test opens the measure screen, goes offline with setOnline, takes readings, then brings the
 * network back in two steps: setOnline(true), then a CONNECTED broadcast from network(), which
 * also runs the main looper so receivers act before the next assertion. queued() reads the queue
 * back from preferences, while latest() and received() look at what the server got.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.JsonArray;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import solrorix.com.ble.bloodglucosemeter.mvp.model.DelayedMeasureDataList;
import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MeasureFragment;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** Measurements taken offline are queued and sent when the network returns. */
public class OfflineSyncTest extends AppTest {

    @Test
    public void measurementsQueuedOfflineAreSentWhenTheNetworkReturns() throws Exception {
        MainActivity main = measureScreen(false);
        int member = memberId();
        setOnline(false);
        // The raw readings 108 and 180 are expected to show as 6.0 and 10.0, one eighteenth of the
        // raw value, each followed by a range label.
        assertEquals("6.0 Normal", measure(main, 108));
        // The after-meal button is tapped between the two readings, and both readings are still
        // expected in the queue.
        main.findViewById(R.id.measure_btn_after_meal).performClick();
        assertEquals("10.0 High", measure(main, 180));
        assertEquals(2, queued());

        // a lost network sends nothing: the queue stays, the server has no reading
        network(NetworkInfo.State.DISCONNECTED);
        assertEquals(2, queued());
        assertNull(latest(member));

        // Reachability is restored before the CONNECTED broadcast, so the upload that the
        // broadcast starts can reach the server.
        setOnline(true);
        network(NetworkInfo.State.CONNECTED);
        // The upload finishes after network() returns, so the server is polled until both readings
        // are stored, in the order they were taken.
        assertTrue(Host.waitFor(() -> latest(member) != null && latest(member).size() == 2));
        JsonArray stored = latest(member);
        assertEquals("6.0", stored.get(0).getAsJsonObject().get("bloodsugar").getAsString());
        assertEquals("10.0", stored.get(1).getAsJsonObject().get("bloodsugar").getAsString());
        // The queue is polled separately because it may empty after the server has already stored
        // the readings.
        assertTrue(Host.waitFor(() -> queued() == 0));
    }

    @Test
    public void aQueuedMeasurementTheServerRefusesStaysQueued() throws Exception {
        MainActivity main = measureScreen(false);
        String member = String.valueOf(memberId());
        setOnline(false);
        measure(main, 108);
        // The member is deleted while the reading waits offline, so the later add_bloodsugar
        // request names a member the server no longer has.
        health("delete_member", Map.of("memberid", member));
        setOnline(true);
        network(NetworkInfo.State.CONNECTED);
        assertTrue(Host.waitForMeasureScreen(app, meter));
        // The server must have received the request, yet the refused reading stays queued, leaving
        // exactly one entry.
        assertTrue(received("add_bloodsugar", "memberid", member));
        assertEquals(1, queued());
    }

    @Test
    public void aMeasurementQueuedBeforeTheMeasureViewIsRebuiltIsSent() throws Exception {
        MainActivity main = measureScreen(false);
        int member = memberId();
        setOnline(false);
        measure(main, 108);
        // Detaching and re-attaching this fragment rebuilds its view while the reading waits in
        // the queue, and the send must still happen afterwards.
        Fragment measure = MeasureFragment.setMeasureFragment();
        main.getSupportFragmentManager().beginTransaction().detach(measure).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(measure).commitNow();
        setOnline(true);
        network(NetworkInfo.State.CONNECTED);
        assertTrue(Host.waitFor(() -> latest(member) != null && queued() == 0));
    }

    /** The system's broadcast of a change of the Wi-Fi network to the given state. */
    private void network(NetworkInfo.State state) {
        // The detailed state follows the given state: CONNECTED maps to CONNECTED and any other
        // state to DISCONNECTED, with subtype 0 and the network marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Idling the main looper delivers the broadcast to its receivers before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many measurements wait in the queue (prefs measure.clucose). */
    private int queued() {
        DelayedMeasureDataList queue = (DelayedMeasureDataList) PreferenceUtils.getObjectFromShare(app, "measure.clucose");
        // A missing stored object counts as an empty queue.
        return queue == null ? 0 : queue.getMeasureDataList().size();
    }
}
