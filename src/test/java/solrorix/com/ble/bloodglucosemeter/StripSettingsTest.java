/*
 * Tests PageSetUpActivity: the strip-count dialog saves the count under both page_total_size and
 * page_total_sy_size, the low-strip toggle saves set_up_page_notify, and a fresh instance shows
 * the saved values again. An empty count is refused with a toast and leaves both the screen and
 * the preferences as they were.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import solrorix.com.ble.bloodglucosemeter.ui.PageSetUpActivity;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** The test strip settings. */
public class StripSettingsTest extends AppTest {

    @Test
    public void stripCountAndLowStripNoticeAreKeptAndShownAgain() {
        PageSetUpActivity screen = Robolectric.buildActivity(PageSetUpActivity.class).setup().get();
        screen.findViewById(R.id.page_setup_size).performClick();
        // Tapping the size row opens the dialog, which is then the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_number)).setText("50");
        dialog.findViewById(R.id.btn_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("50", PreferenceUtils.getPrefString(app, "page_total_size", ""));
        // One entry of 50 sets both keys.
        assertEquals("50", PreferenceUtils.getPrefString(app, "page_total_sy_size", ""));
        screen.findViewById(R.id.page_setup_toggle_notify).performClick();
        assertTrue(PreferenceUtils.getPrefBoolean(app, "set_up_page_notify", false));

        PageSetUpActivity again = Robolectric.buildActivity(PageSetUpActivity.class).setup().get();
        // The shown text is the number followed by the page_ string.
        String strips = "50" + app.getString(R.string.page_);
        assertEquals(strips, ((TextView) again.findViewById(R.id.page_total_size_tv)).getText().toString());
        assertEquals(strips, ((TextView) again.findViewById(R.id.page_total_sy_tv)).getText().toString());
        ToggleButton notice = again.findViewById(R.id.page_setup_toggle_notify);
        assertTrue(notice.isChecked());
        notice.performClick();
        // The read defaults to true, so this passes only if clicking the checked toggle stored
        // false.
        assertFalse(PreferenceUtils.getPrefBoolean(app, "set_up_page_notify", true));
    }

    @Test
    public void emptyStripCountIsRefusedAndChangesNothing() throws Exception {
        PageSetUpActivity screen = Robolectric.buildActivity(PageSetUpActivity.class).setup().get();
        screen.findViewById(R.id.page_setup_size).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count field is left empty before tapping done.
        assertEquals(app.getString(R.string.page_set_paper_empty), toastAfter(dialog.findViewById(R.id.btn_done)));
        assertEquals(app.getString(R.string.none), ((TextView) screen.findViewById(R.id.page_total_sy_tv)).getText().toString());
        // The key stays unset, so the default "" comes back.
        assertEquals("", PreferenceUtils.getPrefString(app, "page_total_sy_size", ""));
    }
}
