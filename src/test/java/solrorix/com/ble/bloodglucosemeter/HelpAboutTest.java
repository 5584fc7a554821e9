/*
 * Opens the More tab, then Help and About from it, checks the text each screen shows and that its
 * back image finishes it. open clicks the item, runs the main looper so the start request goes
 * out, waits for the started intent and builds that activity from it, so each screen is checked as
 * launched from the tab.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.AboutActivity;
import solrorix.com.ble.bloodglucosemeter.ui.HelpeActivity;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;

/** The Help and About screens of the More tab. */
public class HelpAboutTest extends AppTest {

    @Test
    public void moreTabOpensHelpAndAboutWithTheirTextsAndBackClosesThem() throws Exception {
        MainActivity main = mainScreen().get();
        tab(main, 2);
        // Idling the main looper lets the tab switch finish before its items are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        Activity help = open(main, R.id.more_helper_rela, HelpeActivity.class);
        // The screen's text is passed as the failure message, so a mismatch shows what was
        // actually displayed.
        assertTrue(Host.screen(help), Host.screen(help).contains(app.getString(R.string.help_content)));
        assertTrue(Host.screen(help).contains(app.getString(R.string.help)));
        help.findViewById(R.id.top_bar_ngvi_image).performClick();
        assertTrue(help.isFinishing());

        Activity about = open(main, R.id.more_about_rela, AboutActivity.class);
        // The About screen must show the app name, a newline, then about_version filled in with
        // the package's versionName.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(Host.screen(about), Host.screen(about).contains(app.getString(R.string.app_name) + "\n"
                + app.getString(R.string.about_version, version)));
        about.findViewById(R.id.top_bar_ngvi_image).performClick();
        assertTrue(about.isFinishing());
    }

    /** Taps the More tab's item and gives the screen it opened. */
    private static Activity open(MainActivity main, int item, Class<? extends Activity> type) throws Exception {
        main.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = Host.waitForStart(type);
        // Fails here when no start of that type was seen, before an activity is built from it.
        assertNotNull(started);
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
