/*
 * Checks the change-password screen against the health server. A user is registered with "old" and
 * marked as logged in through the login_user_name preference, and only then is the screen built.
 * One test changes the password and proves it by logging in with each password. The other walks
 * the screen's input checks in order, each click answered by one toast, ending with the server
 * refusing a wrong old password.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.ModifyUserPasswordActivity;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** Changing the logged-in account's password. */
public class ChangePasswordTest extends AppTest {

    /** The change-password screen of a logged-in account whose password is "old". */
    private ModifyUserPasswordActivity changePasswordOf(String user) throws Exception {
        // account gives the server's error code, so a failed registration stops the test here
        // instead of surfacing later as a failed login.
        assertEquals(0, account("register", user, "old"));
        // Set before the screen is built, because the screen must already show this user name once
        // created.
        PreferenceUtils.setPrefString(app, "login_user_name", user);
        return Robolectric.buildActivity(ModifyUserPasswordActivity.class).setup().get();
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String user = Host.deviceId + "@example.com";
        ModifyUserPasswordActivity change = changePasswordOf(user);
        assertTrue(Host.screen(change).contains(user));
        type(change, R.id.modify_et_change_psd_old, "old");
        type(change, R.id.modify_et_change_psd_new, "new");
        type(change, R.id.modify_et_change_psd_new_confirm, "new");
        // top_bar_navi_mor acts as the confirm button; waiting for isFinishing covers the whole
        // round trip to the server.
        change.findViewById(R.id.top_bar_navi_mor).performClick();
        assertTrue(Host.waitFor(change::isFinishing));
        assertEquals(0, account("login", user, "new"));
        // Login with the old password must now be refused with -3, while "new" gives 0.
        assertEquals(-3, account("login", user, "old"));
    }

    @Test
    public void wrongInputAndWrongOldPasswordShowTheirMessages() throws Exception {
        String user = Host.deviceId + "@example.com";
        ModifyUserPasswordActivity change = changePasswordOf(user);
        View confirm = change.findViewById(R.id.top_bar_navi_mor);
        // Each toast names the first empty or wrong field, so the fields are filled one per step:
        // old, new, confirmation, then a confirmation that differs.
        assertEquals(app.getString(R.string.input_old_password), toastAfter(confirm));
        type(change, R.id.modify_et_change_psd_old, "wrong");
        assertEquals(app.getString(R.string.input_new_password), toastAfter(confirm));
        type(change, R.id.modify_et_change_psd_new, "new");
        assertEquals(app.getString(R.string.input_confirm_new_password), toastAfter(confirm));
        type(change, R.id.modify_et_change_psd_new_confirm, "other");
        assertEquals(app.getString(R.string.not_equal_psd), toastAfter(confirm));
        type(change, R.id.modify_et_change_psd_new_confirm, "new");
        // Only with all fields filled and matching does the request reach the server, which
        // refuses the wrong old password; the screen stays open and "old" still logs in.
        assertEquals(app.getString(R.string.modify_error), toastAfter(confirm));
        assertFalse(change.isFinishing());
        assertEquals(0, account("login", user, "old"));
    }
}
