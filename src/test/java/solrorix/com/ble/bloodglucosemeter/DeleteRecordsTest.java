/*
 * Checks deleting readings from the history tab's list and on the health server, online, refused
 * and offline. historyList stores three readings of the device member, 5.0 and 4.0 before a meal
 * and 7.0 after, and opens the list, which shows them newest first. The same top-bar icon first
 * enters edit mode and then deletes the checked rows. onServer reads both meal signs over the
 * whole time range and sorts the values, so the server's order does not matter, while listed reads
 * the shown rows in order. Offline, the list changes at once and the server only after a
 * connectivity broadcast.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import solrorix.com.ble.bloodglucosemeter.stubs.Host;

/** Deleting history records, online and offline. */
public class DeleteRecordsTest extends AppTest {
    /**
     * Set by historyList and read by onServer when it queries the server.
     */
    private int member;
    private Activity main;

    @Test
    public void checkedRecordsVanishFromTheServerAndTheList() throws Exception {
        historyList();
        editIcon().performClick();
        // The row check boxes show only in edit mode, so the clicks wait for them.
        assertTrue(Host.waitFor(() -> checkBox(0).isShown()));
        checkBox(0).performClick();
        // In the newest-first list rows 0 and 2 are 7.0 and 4.0, which leaves 5.0 on the server
        // and in the list.
        checkBox(2).performClick();
        assertEquals("Records deleted", toastAfter(editIcon()));
        assertEquals(List.of("5.0"), onServer());
        listShows("5.0");
        // A finished deletion leaves edit mode, which hides the check boxes again.
        assertTrue(Host.waitFor(() -> !checkBox(0).isShown()));
    }

    @Test
    public void aRefusedDeletionKeepsTheRecordsAndSaysSo() throws Exception {
        historyList();
        editIcon().performClick();
        assertTrue(Host.waitFor(() -> checkBox(0).isShown()));
        checkBox(0).performClick();
        // refuseNext makes the server refuse one delete_bloodsugar_muilt request, so the list must
        // keep its three rows and the server all three readings.
        health.refuseNext("delete_bloodsugar_muilt");
        assertEquals("The records could not be deleted", toastAfter(editIcon()));
        assertEquals(3, ((ListView) main.findViewById(R.id.record_list_listiew)).getAdapter().getCount());
        assertEquals(List.of("4.0", "5.0", "7.0"), onServer());
    }

    @Test
    public void offlineDeletionIsSentWhenTheNetworkReturns() throws Exception {
        historyList();
        // Offline, unchecking nothing else, row 1 (5.0) disappears from the list at once while the
        // server still holds it.
        setOnline(false);
        editIcon().performClick();
        assertTrue(Host.waitFor(() -> checkBox(1).isShown()));
        checkBox(1).performClick();
        assertEquals("Records deleted", toastAfter(editIcon()));
        listShows("7.0", "4.0");
        assertEquals(List.of("4.0", "5.0", "7.0"), onServer());

        setOnline(true);
        // The broadcast carries the now-connected network info; after it is sent the test waits
        // until the server has lost 5.0.
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connected.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        app.sendBroadcast(connected);
        assertTrue(Host.waitFor(() -> onServer().equals(List.of("4.0", "7.0"))));
    }

    @Test
    public void deletingWithNothingCheckedOnlyAsksForARecord() throws Exception {
        historyList();
        editIcon().performClick();
        // With nothing checked the delete icon only toasts; top_left_title then leaves edit mode,
        // and neither the list nor the server changes.
        assertEquals("Please choose at least one record", toastAfter(editIcon()));
        main.findViewById(R.id.record_topbar).findViewById(R.id.top_left_title).performClick();
        assertTrue(Host.waitFor(() -> !checkBox(0).isShown()));
        listShows("7.0", "5.0", "4.0");
        assertEquals(List.of("4.0", "5.0", "7.0"), onServer());
    }

    /** Three readings of this week on the server, shown in the history tab's list. */
    private void historyList() throws Exception {
        member = deviceMember();
        reading(member, 0, "5.0", daysAgo(1, 8));
        reading(member, 1, "7.0", daysAgo(1, 18));
        reading(member, 0, "4.0", daysAgo(2, 8));
        // historyTab waits until the app's cache holds all three readings, which come from one and
        // two days ago, and the default choice is made.
        main = historyTab(3);
        // Clicking record_group_list brings up the list that listShows and checkBox read.
        main.findViewById(R.id.record_group_list).performClick();
        listShows("7.0", "5.0", "4.0");
    }

    /** The edit icon of the history tab, which turns into the delete icon in edit mode. */
    private View editIcon() {
        return main.findViewById(R.id.record_topbar).findViewById(R.id.top_bar_navi_mor);
    }

    private View checkBox(int row) {
        // getChildAt counts only the rows laid out on screen, so these indexes hold while all
        // three rows are shown.
        return ((ListView) main.findViewById(R.id.record_list_listiew)).getChildAt(row).findViewById(R.id.list_item_delte_cb);
    }

    /** Waits until the list shows the readings, then checks it does. */
    private void listShows(String... values) throws InterruptedException {
        // The wait's result is not used; the assertion after it fails with the actual list in its
        // message.
        Host.waitFor(() -> listed().equals(Arrays.asList(values)));
        assertEquals(Arrays.asList(values), listed());
    }

    private List<String> listed() {
        ListView list = main.findViewById(R.id.record_list_listiew);
        List<String> values = new ArrayList<>();
        // A hidden list gives an empty result, so listShows also waits for the list to appear.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            values.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_gloucose_value)).getText().toString());
        }
        return values;
    }

    /** The member's readings the server keeps, both meals, sorted. */
    private List<String> onServer() {
        List<String> values = new ArrayList<>();
        try {
            for (int sign = 0; sign <= 1; sign++) {
                // A range from 0 to Long.MAX_VALUE asks for every reading; signs 0 and 1 cover
                // before and after meals.
                for (JsonElement reading : health("get_bloodsugar", Map.of("memberid", member, "sign", sign,
                        "startdatetime", 0, "stopdatetime", Long.MAX_VALUE)).getAsJsonArray("params")) {
                    values.add(reading.getAsJsonObject().get("bloodsugar").getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Sorted as strings, the values come out as "4.0", "5.0", "7.0", matching the expected
        // lists.
        Collections.sort(values);
        return values;
    }
}
