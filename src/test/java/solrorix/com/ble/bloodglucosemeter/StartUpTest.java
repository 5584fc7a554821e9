/*
 * Tests the routes out of WelcomeActivity: a first start registers a device account and opens the
 * main screen, refused stored credentials open the login screen, an offline start goes to the main
 * screen without logging in, and a phone without Bluetooth LE gets a toast and goes nowhere.
 * Outcomes are read from the preference keys login_user_id, login_user_name and
 * has_register_already.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.LoginActivity;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.WelcomeActivity;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** Start-up and the device account. */
public class StartUpTest extends AppTest {

    @Test
    public void firstStartRegistersTheDeviceAccountAndOpensTheMainScreen() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(Host.waitForStart(MainActivity.class));
        // A non-empty stored user id shows the login succeeded.
        assertFalse(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
        // The device account is named after the device id.
        assertEquals(Host.deviceId, PreferenceUtils.getPrefString(app, "login_user_name", ""));
        assertTrue(PreferenceUtils.getPrefBoolean(app, "has_register_already", false));
    }

    @Test
    public void refusedLoginOpensTheLoginScreen() throws Exception {
        PreferenceUtils.setPrefBoolean(app, "has_register_already", true);
        // The "nobody-" prefix gives a name that differs from the device account, so the stored
        // login is expected to be refused.
        PreferenceUtils.setPrefString(app, "login_user_name", "nobody-" + Host.deviceId);
        PreferenceUtils.setPrefString(app, "login_user_password", "secret");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(Host.waitForStart(LoginActivity.class));
        // No user id is stored after a refused login.
        assertTrue(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
    }

    @Test
    public void offlineStartGoesStraightToTheMainScreen() throws Exception {
        setOnline(false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // the step after the one-second wait runs on the main thread, which has not been turned yet
        Thread.sleep(1500);
        // After the real sleep no activity has started yet; MainActivity appears only once
        // waitForStart has waited.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(Host.waitForStart(MainActivity.class));
        assertTrue(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
    }

    @Test
    public void phoneWithoutBluetoothLeIsToldSoAndGoesNoFurther() throws Exception {
        setOnline(false);
        // The device is offline and lacks the Bluetooth LE feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(app.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(welcome::isFinishing));
        // The main looper is advanced two seconds, past the one-second wait, and still no activity
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
