package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.ForgetPasswordActivity;
import solrorix.com.ble.bloodglucosemeter.ui.LoginActivity;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.RegisterActivity;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** Job 8: the login screen. */
public class LoginTest extends AppTest {

    @Test
    public void loginOpensTheMainScreenAndSavesTheAccount() throws Exception {
        String user = Host.deviceId + "@example.com";
        assertEquals(0, account("register", user, "secret"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_username, user);
        type(login, R.id.login_et_password, "secret");
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull(Host.waitForStart(MainActivity.class));
        assertTrue(login.isFinishing());
        assertFalse(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
        assertEquals(user, PreferenceUtils.getPrefString(app, "login_user_name", ""));
        assertEquals("secret", PreferenceUtils.getPrefString(app, "login_user_password", ""));
    }

    @Test
    public void wrongInputAndRefusedLoginsShowTheirMessages() throws Exception {
        String user = Host.deviceId + "@example.com";
        account("register", user, "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.login_btn);
        assertEquals(app.getString(R.string.user_not_empty), toastAfter(button));
        type(login, R.id.login_et_username, user);
        assertEquals(app.getString(R.string.password_not_empty), toastAfter(button));
        type(login, R.id.login_et_password, "wrong");
        assertEquals(app.getString(R.string.username_error_or_password_error), toastAfter(button));
        type(login, R.id.login_et_username, "nobody-" + user);
        assertEquals(app.getString(R.string.user_has_not_exist), toastAfter(button));
        type(login, R.id.login_et_username, "not an account");
        assertEquals(app.getString(R.string.input_error), toastAfter(button));
        setOnline(false);
        assertEquals(app.getString(R.string.net_error), toastAfter(button));
        assertTrue(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
    }

    @Test
    public void linksOpenRegisterAndForgottenPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_go_to_tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_go_to_tv_forget).performClick();
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
