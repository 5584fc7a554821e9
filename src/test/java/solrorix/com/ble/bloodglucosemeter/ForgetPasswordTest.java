/*
 * Resets a forgotten password through ForgetPasswordActivity and then ResetPasswordActivity
 * against the health server. The verification code is read where it surfaces: codes sent by e-mail
 * are printed to standard output, which is captured for the duration of each test, and the SMS
 * code is read from the "SMSSDK" log tag. resetPassword is the shared path: register with "old",
 * ask for a code, enter it, follow the started reset screen, set "new", then prove the change by
 * logging in. The last test walks every input check of both screens in order.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.ForgetPasswordActivity;
import solrorix.com.ble.bloodglucosemeter.ui.ResetPasswordActivity;

/** A forgotten password, reset through a code sent to the e-mail or by SMS. */
public class ForgetPasswordTest extends AppTest {
    /** What is printed meanwhile: the health server stand-in prints the codes it "mails". */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void readPrintedCodes() {
        stdout = System.out;
        // Each byte goes into printed and on to the original stream, so output still appears;
        // autoflush pushes each println through at once.
        System.setOut(new PrintStream(new FilterOutputStream(stdout) {
            @Override
            public void write(int b) throws IOException {
                printed.write(b);
                super.write(b);
            }
        }, true));
    }

    @After
    public void restoreStdout() {
        // Without this, later tests would keep writing through this test's buffer.
        System.setOut(stdout);
    }

    @Test
    public void codeSentToTheEmailResetsThePassword() throws Exception {
        String email = Host.deviceId + "@example.com";
        resetPassword(email, () -> mailedCode(email));
    }

    @Test
    public void smsCodeResetsThePassword() throws Exception {
        // The number is "138" plus eight digits: the device id read as hex, modulo 100000000,
        // zero-padded; a device id of "ff" gives 255 and so "13800000255".
        String phone = String.format("138%08d", Long.parseLong(Host.deviceId, 16) % 100000000L);
        resetPassword(phone, () -> {
            // The newest SMSSDK entry is used; its text must start with the +86 number, and the
            // code is its last space-separated word.
            Host.waitFor(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty());
            List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
            String message = sms.get(sms.size() - 1).msg;
            assertTrue(message, message.startsWith("verification code for +86 " + phone + ": "));
            return message.substring(message.lastIndexOf(' ') + 1);
        });
    }

    /** The account forgets "old", gets a code, enters it and sets "new", which then logs in. */
    private void resetPassword(String user, Callable<String> code) throws Exception {
        assertEquals(0, account("register", user, "old"));
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.forget_input_phone, user);
        // code.call() runs only after this click, so the supplier reads the code this request
        // produced.
        forget.findViewById(R.id.forget_btn_ver).performClick();
        type(forget, R.id.forget_input_code, code.call());
        forget.findViewById(R.id.forget_btn_confirm).performClick();
        // waitForStart gives the intent the forget screen started; it must carry the user under
        // input_username, and the forget screen must be finishing.
        Intent next = Host.waitForStart(ResetPasswordActivity.class);
        assertEquals(user, next.getStringExtra("input_username"));
        assertTrue(forget.isFinishing());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.reset_password, "new");
        type(reset, R.id.reset_password_confirm, "new");
        reset.findViewById(R.id.reset_btn_).performClick();
        assertTrue(Host.waitFor(reset::isFinishing));
        assertEquals(0, account("login", user, "new"));
        // After the reset, "new" logs in with 0 and "old" is refused with -3.
        assertEquals(-3, account("login", user, "old"));
    }

    /** The last code the server "mailed" to the address; waits for it. */
    private String mailedCode(String email) throws InterruptedException {
        // Pattern.quote makes the address match literally, so its dots and other signs are not
        // read as regex syntax.
        Pattern line = Pattern.compile("check code for " + Pattern.quote(email) + ": (\\d+)");
        Host.waitFor(() -> line.matcher(printed.toString()).find());
        Matcher found = line.matcher(printed.toString());
        String code = null;
        // Walking to the last match picks the newest code when several were printed for the same
        // address.
        while (found.find()) {
            code = found.group(1);
        }
        return code;
    }

    @Test
    public void wrongInputAndWrongCodeShowTheirMessages() throws Exception {
        String email = Host.deviceId + "@example.com";
        account("register", email, "old");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        View getCode = forget.findViewById(R.id.forget_btn_ver);
        View confirm = forget.findViewById(R.id.forget_btn_confirm);
        // The get-code toasts come in order: empty account, the plain name "someone", an
        // unregistered address, then success for the registered one.
        assertEquals(app.getString(R.string.forget_password_account_empty), toastAfter(getCode));
        type(forget, R.id.forget_input_phone, "someone");
        assertEquals(app.getString(R.string.forget_password_account_error), toastAfter(getCode));
        type(forget, R.id.forget_input_phone, "nobody-" + email);
        assertEquals(app.getString(R.string.forget_password_activity_not_register), toastAfter(getCode));
        type(forget, R.id.forget_input_phone, email);
        assertEquals(app.getString(R.string.get_success), toastAfter(getCode));
        // Once a code was sent, confirm reports an empty code and then a wrong one.
        assertEquals(app.getString(R.string.input_code_empty), toastAfter(confirm));
        type(forget, R.id.forget_input_code, "wrong");
        assertEquals(app.getString(R.string.input_error), toastAfter(confirm));
        String phone = String.format("138%08d", Long.parseLong(Host.deviceId, 16) % 100000000L);
        // The same wrong code with the device's phone number as account is also refused, and the
        // forget screen stays open.
        type(forget, R.id.forget_input_phone, phone);
        assertEquals(app.getString(R.string.input_error), toastAfter(confirm));
        assertFalse(forget.isFinishing());

        // The reset screen's checks, and the server refusing a reset without a checked code.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(app, ResetPasswordActivity.class).putExtra("input_username", email)).setup().get();
        View button = reset.findViewById(R.id.reset_btn_);
        assertEquals(app.getString(R.string.password_not_empty), toastAfter(button));
        type(reset, R.id.reset_password, "new");
        assertEquals(app.getString(R.string.input_password_confirm_empty), toastAfter(button));
        type(reset, R.id.reset_password_confirm, "other");
        assertEquals(app.getString(R.string.input_not_same), toastAfter(button));
        type(reset, R.id.reset_password_confirm, "new");
        // With valid inputs the request reaches the server, which answers with reset_error; "new"
        // then fails to log in with -3.
        assertEquals(app.getString(R.string.reset_error), toastAfter(button));
        assertEquals(-3, account("login", email, "new"));
    }
}
