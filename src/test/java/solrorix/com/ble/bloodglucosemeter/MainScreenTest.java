/*
 * Checks the main screen's first start against the test servers, and its teardown. On a fresh
 * account it binds the push token, adds a default member named after the device id, and asks for
 * that member's latest reading. It shows four bottom tabs, and a locale change finishes it. After
 * the screen is destroyed, a re-search event must not start a Bluetooth LE scan.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.simple.eventbus.EventBus;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MeasureFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MemberManagerFragment;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/** The main screen. */
public class MainScreenTest extends AppTest {

    @Test
    public void firstStartBindsPushAddsADefaultMemberAsksItsLatestReadingAndOffersFourTabs() throws Exception {
        MainActivity main = mainScreen().get();
        String account = PreferenceUtils.getPrefString(app, "login_user_id", "");
        // The binding request pairs the saved account id with the device id as the token.
        assertTrue(Host.waitFor(() -> received("token_banding", "accountid", account, "token", Host.deviceId)));
        assertTrue(Host.waitFor(() -> memberId() != -1));
        String member = String.valueOf(memberId());
        // the server now has the default member, named after the account, and was asked its latest reading
        JsonObject added = health("get_member", Map.of("accountid", account)).getAsJsonArray("params").get(0).getAsJsonObject();
        assertEquals(member, added.get("memberid").getAsString());
        assertEquals(Host.deviceId, added.get("name").getAsString());
        assertTrue(Host.waitFor(() -> received("get_last_bloodsugar", "memberid", member)));

        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        assertEquals(4, tabs.getChildCount());
        // The fourth tab, index 3, is the member manager; selecting it shows that fragment and
        // hides the measure fragment.
        assertEquals(main.getString(R.string.member_manager), ((TextView) tabs.getChildAt(3)
                .findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_title)).getText().toString());
        tab(main, 3);
        assertTrue(Host.waitFor(() -> MemberManagerFragment.setMemberManagerFragment().isVisible()));
        assertFalse(MeasureFragment.setMeasureFragment().isVisible());

        // a new language closes the screen, so that it is built again in that language
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertTrue(Host.waitFor(main::isFinishing));
    }

    @Test
    public void closedMainScreenSearchesTheMeterNoMore() throws Exception {
        mainScreen().pause().stop().destroy();
        // The event is posted after destroy, and no scan callback may be registered on the LE
        // scanner.
        EventBus.getDefault().post(true, "start_re_search");
        assertTrue(shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                .getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
