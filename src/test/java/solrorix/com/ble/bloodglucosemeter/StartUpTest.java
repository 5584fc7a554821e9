package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.LoginActivity;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.WelcomeActivity;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** Job 1: start-up and the device account. */
public class StartUpTest extends AppTest {

    @Test
    public void firstStartRegistersTheDeviceAccountAndOpensTheMainScreen() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(Host.waitForStart(MainActivity.class));
        assertFalse(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
        assertEquals(Host.deviceId, PreferenceUtils.getPrefString(app, "login_user_name", ""));
        assertTrue(PreferenceUtils.getPrefBoolean(app, "has_register_already", false));
    }

    @Test
    public void refusedLoginOpensTheLoginScreen() throws Exception {
        PreferenceUtils.setPrefBoolean(app, "has_register_already", true);
        PreferenceUtils.setPrefString(app, "login_user_name", "nobody-" + Host.deviceId);
        PreferenceUtils.setPrefString(app, "login_user_password", "secret");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(Host.waitForStart(LoginActivity.class));
        assertTrue(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
    }

    @Test
    public void offlineStartGoesStraightToTheMainScreen() throws Exception {
        setOnline(false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(Host.waitForStart(MainActivity.class));
        assertTrue(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
    }
}
