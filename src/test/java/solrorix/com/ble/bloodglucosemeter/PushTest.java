/*
 * Checks push messages end to end. The main screen starts MyService; the test creates and runs the
 * service through a ServiceController, and the service connects to the PushServer stub, sends a
 * heartbeat carrying a token, shows a notification for each message and acks it by id. Server
 * counters are read at the start and checked as offsets from those values, so connections made
 * earlier do not matter. SleepingSystemClock makes SystemClock.sleep block for real so the
 * heartbeat loop is paced, and the @After method cuts the network so the loops end.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import solrorix.com.ble.bloodglucosemeter.push.MyService;
import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.stubs.PushServer;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;

/** Push messages. */
@Config(shadows = PushTest.SleepingSystemClock.class)
public class PushTest extends AppTest {
    private PushServer push;

    @Before
    public void startPushServer() throws Exception {
        push = Host.push();
    }

    @After
    public void cutNetwork() {
        // Ends the service's connection loops, which would otherwise outlive the test.
        setOnline(false);
        // Going offline alone is not enough; the connectivity broadcast is what lets the service
        // notice the loss.
        networkChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushShowsANotificationThatOpensTheMainScreenAndIsAcked() throws Exception {
        // Baselines for connections made, messages received and connections currently open.
        int connections = push.getConnections();
        int received = push.getReceived().size();
        int open = push.getOpenConnections();
        mainScreen();
        Intent start = null;
        // Walks the started services until the MyService intent is found or none are left;
        // non-matching intents leave start null, so the loop goes on.
        for (Intent next; start == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
            start = MyService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertNotNull(start);
        // Started by the app; created and run here as the system does.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        // A connectivity broadcast makes the service connect, which the test expects as exactly
        // one new connection.
        networkChanged();
        assertTrue(Host.waitFor(() -> push.getReceived().size() > received));
        assertEquals(connections + 1, push.getConnections());
        String heartbeat = push.getReceived().get(received);
        // The heartbeat must be a push_heart action whose token is "zzpushtest" followed by
        // digits; the heartbeat itself is the failure message.
        assertTrue(heartbeat, heartbeat.matches("\\{\"action\":\"push_heart\",\"params\":\\{\"token\":\"zzpushtest\\d+\"}}"));

        // The notification text drops two leading characters and one trailing character: "xxTime
        // to measurex" is shown as "Time to measure".
        push.send(41, "xxTime to measurex");
        assertTrue(Host.waitFor(() -> push.getAcks().contains("41")));
        // The notification id equals the pushed message id.
        Notification notification = shadowOf(notificationManager()).getNotification(41);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Time to measure", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A network change opens a new connection, through which pushes arrive again.
        networkChanged();
        // The old connection is closed and only one new one is opened.
        assertTrue(Host.waitFor(() -> push.getConnections() == connections + 2 && push.getOpenConnections() == open + 1));
        push.send(42, "xxAgainx");
        assertTrue(Host.waitFor(() -> push.getAcks().contains("42")));
        assertEquals("Again", shadowOf(shadowOf(notificationManager()).getNotification(42)).getContentText());

        // The server ends the connection: the service connects again.
        push.closeConnections();
        // After the server closes the connection, the connection count is three over the baseline
        // while still only one connection is open.
        assertTrue(Host.waitFor(() -> push.getConnections() == connections + 3 && push.getOpenConnections() == open + 1));
        push.send(43, "xxBackx");
        assertTrue(Host.waitFor(() -> push.getAcks().contains("43")));

        // Stopping the service closes its connection.
        service.destroy();
        // Destroying the service brings the open count back to its baseline.
        assertTrue(Host.waitFor(() -> push.getOpenConnections() == open));
    }

    /**
     * SystemClock.sleep blocks the calling thread on a phone, as the service's heartbeat loop
     * expects; Robolectric's only moves its clock, which turns that loop into a flood.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class SleepingSystemClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                // Interruption ends the sleep early and re-sets the interrupt flag so the caller
                // can still see it.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void networkChanged() {
        // Sends a bare connectivity broadcast with no NetworkInfo extra; where it must be
        // delivered at once, the caller idles the main looper, as cutNetwork does.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
