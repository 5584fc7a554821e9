/*
 * Drives the access check from AboutActivity against the access server and inspects the requests
 * it received. A refused code must raise a dialog that cannot be cancelled, whose "check again"
 * button only sends the request once more and shows a fresh dialog while the server keeps
 * refusing. The device report is then checked by the exact body it sends. Requests are counted
 * from the size seen before the activity starts, so requests made during setup never shift the
 * indexes used below.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import solrorix.com.ble.bloodglucosemeter.stubs.AccessServer;
import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.AboutActivity;
import solrorix.com.ble.bloodglucosemeter.util.WebserviceUtils;

/** The access (licence) check. */
public class AccessCheckTest extends AppTest {

    @Test
    public void refusedAccessShowsABlockingDialogThatCheckingAgainDoesNotLift() throws Exception {
        AccessServer access = Host.access();
        // asked marks the requests made before this test's own, so get(asked) is the first request
        // getCode sends and asked + 2 is reached once "check again" has sent the second.
        int asked = access.getRequests().size();
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new WebserviceUtils(activity).getCode(activity, "A1B2");
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        View again = dialog.findViewById(R.id.bt_closeLight);
        // The message is read as the first child of the button's parent, so this holds only while
        // the layout keeps the text ahead of the button in the same group.
        assertEquals(app.getString(R.string.access_refused),
                ((TextView) ((ViewGroup) again.getParent()).getChildAt(0)).getText().toString());
        assertTrue(access.getRequests().get(asked).contains("code:A1B2"));
        assertEquals("0", app.getSharedPreferences("info", Context.MODE_PRIVATE).getString("StringKey", null));

        // "Check again" asks the server again; refused, the dialog comes back.
        again.performClick();
        // Both conditions must hold: a different latest dialog alone could appear before the
        // second request is counted, and the request alone says nothing about the dialog.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && access.getRequests().size() == asked + 2));
        assertFalse(dialog.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The device report goes to the same server, with the given fields.
        new WebserviceUtils(activity).setCode(activity, "dev42", "Z9", "phone", "M1");
        // setCode takes device, code, type, model, but the body must list code, device, type,
        // model, e.g. "Z9" before "dev42"; anyMatch is used because the report's position among
        // the requests is not fixed.
        assertTrue(Host.waitFor(() -> access.getRequests().stream().anyMatch(r -> r.contains(
                "{action:DeviceSum,params:{code:Z9,device:dev42,type:phone,model:M1}}"))));
    }
}
