/*
 * Tests RegisterActivity: a successful registration with a phone-number username, the toast for
 * each validation failure in the order the checks are reached, and refusal of an existing account.
 * The outcome on the server is checked through account(), which returns a login result code.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.RegisterActivity;

/** Registering an account. */
public class RegisterTest extends AppTest {

    @Test
    public void registerCreatesTheAccount() throws Exception {
        // Derives an 11-digit number from the device id read as hex: the value mod 10^8 is
        // zero-padded to 8 digits after "139"; for example "ff" gives 255 and "13900000255".
        String phone = String.format("139%08d", Long.parseLong(Host.deviceId, 16) % 100000000L);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_username, phone);
        type(register, R.id.register_password, "secret");
        type(register, R.id.register_password_confirm, "secret");
        // The success toast is compared as a literal string, not as a resource.
        assertEquals("注册成功", toastAfter(register.findViewById(R.id.register_btn_)));
        assertTrue(register.isFinishing());
        // A login code of 0 is expected for the new credentials.
        assertEquals(0, account("login", phone, "secret"));
    }

    @Test
    public void wrongInputAndAnExistingAccountShowTheirMessages() throws Exception {
        String user = Host.deviceId + "@example.com";
        // The account is created beforehand so the last attempt hits the existing-user check.
        account("register", user, "secret");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View button = register.findViewById(R.id.register_btn_);
        // Each click shows only the first unmet rule, so the fields are filled one at a time:
        // username empty, bad format ("12345"), password empty, confirmation empty, mismatch, then
        // existing user.
        assertEquals(app.getString(R.string.user_not_empty), toastAfter(button));
        type(register, R.id.register_username, "12345");
        assertEquals(app.getString(R.string.input_error), toastAfter(button));
        type(register, R.id.register_username, user);
        assertEquals(app.getString(R.string.password_not_empty), toastAfter(button));
        type(register, R.id.register_password, "other");
        assertEquals(app.getString(R.string.input_password_confirm_empty), toastAfter(button));
        type(register, R.id.register_password_confirm, "different");
        assertEquals(app.getString(R.string.input_not_same), toastAfter(button));
        type(register, R.id.register_password_confirm, "other");
        assertEquals(app.getString(R.string.user_has_exist), toastAfter(button));
        // No dialog is left showing after the refusal.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The account keeps "secret", so logging in with "other" gives -3, which shows the refused
        // registration changed nothing.
        assertEquals(-3, account("login", user, "other"));
    }
}
