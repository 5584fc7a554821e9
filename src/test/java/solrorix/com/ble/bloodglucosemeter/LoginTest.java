/*
 * Runs the login screen against the test server. A registered account logs in and is stored in
 * preferences, bad inputs and refused logins show their toasts, and the two links start their
 * activities. One test calls the HTTP client's result handler directly with hand-built OkHttp
 * responses and inspects the Rx subscriber. Accounts are named after the device id, and the tests
 * that log in register that account first.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;

import rx.observers.TestSubscriber;

import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.LoginResult;
import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.ForgetPasswordActivity;
import solrorix.com.ble.bloodglucosemeter.ui.LoginActivity;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.RegisterActivity;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** The login screen. */
public class LoginTest extends AppTest {

    @Test
    public void loginOpensTheMainScreenAndSavesTheAccount() throws Exception {
        String user = Host.deviceId + "@example.com";
        // account() returns 0 when the registration succeeds.
        assertEquals(0, account("register", user, "secret"));
        // What the app's HTTP client logs meanwhile: no account may show in it.
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        Handler handler = new StreamHandler(logged, new SimpleFormatter());
        // A handler on the root logger captures all java.util.logging output while the login runs.
        Logger.getLogger("").addHandler(handler);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_username, user);
        type(login, R.id.login_et_password, "secret");
        login.findViewById(R.id.login_btn).performClick();
        // Waits for the login to start the main screen.
        assertNotNull(Host.waitForStart(MainActivity.class));
        // Flushes before the buffer is read, and removes the handler so that later logging no
        // longer reaches it.
        handler.flush();
        Logger.getLogger("").removeHandler(handler);
        assertFalse(logged.toString(), logged.toString().contains(user));
        assertTrue(login.isFinishing());
        // The server-given id is only checked to be non-empty; the name and password are stored as
        // typed.
        assertFalse(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
        assertEquals(user, PreferenceUtils.getPrefString(app, "login_user_name", ""));
        assertEquals("secret", PreferenceUtils.getPrefString(app, "login_user_password", ""));
    }

    @Test
    public void aServerErrorEndsTheRequestWithAnErrorAndAnAnswerCompletes() {
        Request request = new Request.Builder().url(OkHttpUtil.BASE_URL).build();
        TestSubscriber<Object> failed = new TestSubscriber<>();
        // A 500 response makes getResult end the subscriber with an error.
        OkHttpUtil.getInstance().getResult(failed, new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(500).message("Server Error").body(ResponseBody.create(null, "")).build(), LoginResult.class);
        failed.assertError(Throwable.class);
        TestSubscriber<Object> answered = new TestSubscriber<>();
        // A 200 body that carries an error code is still delivered as one value followed by
        // completion, so the caller must read the code from the result.
        OkHttpUtil.getInstance().getResult(answered, new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create(null, "{\"error\":-9}")).build(), LoginResult.class);
        answered.assertValueCount(1);
        answered.assertCompleted();
    }

    @Test
    public void wrongInputAndRefusedLoginsShowTheirMessages() throws Exception {
        String user = Host.deviceId + "@example.com";
        account("register", user, "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.login_btn);
        // The checks run in this order: empty user, empty password, wrong password, unknown user,
        // malformed user name, then no network. Each step changes one input so that the next
        // message can show.
        assertEquals(app.getString(R.string.user_not_empty), toastAfter(button));
        type(login, R.id.login_et_username, user);
        assertEquals(app.getString(R.string.password_not_empty), toastAfter(button));
        type(login, R.id.login_et_password, "wrong");
        assertEquals(app.getString(R.string.username_error_or_password_error), toastAfter(button));
        type(login, R.id.login_et_username, "nobody-" + user);
        assertEquals(app.getString(R.string.user_has_not_exist), toastAfter(button));
        type(login, R.id.login_et_username, "not an account");
        assertEquals(app.getString(R.string.input_error), toastAfter(button));
        // Going offline turns the same click into a network error toast.
        setOnline(false);
        assertEquals(app.getString(R.string.net_error), toastAfter(button));
        // No failed attempt stores a user id.
        assertTrue(PreferenceUtils.getPrefString(app, "login_user_id", "").isEmpty());
    }

    @Test
    public void linksOpenRegisterAndForgottenPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_go_to_tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Runs the looper's pending work before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_go_to_tv_forget).performClick();
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
