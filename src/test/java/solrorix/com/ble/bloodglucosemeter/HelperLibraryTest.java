/*
 * Exercises the helper library and the wheel popup inside a plain Robolectric activity. Each test
 * drives one widget or utility directly. Views are switched or clicked, and their visibility, text
 * or started intent is checked. The JSON and Gson helpers are fed literal objects, and the disk
 * and memory image caches are written and then read back. The listener tests record callbacks into
 * the shared calls list, whose order the assertions compare; the popup test reaches its window
 * through shownWindow after showLocation.
 */
package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import app.net.ImageCache;
import app.net.JsonUtils;
import app.net.MemoryImageCache;
import app.net.core.GsonResultParse;
import app.net.model.Job;
import app.ui.WebViewWithErrorView;
import app.widget.NetErrorView;
import solrorix.com.ble.bloodglucosemeter.widget.MyPopupWindow;

/** The helper library under app/ and the wheel popup. */
public class HelperLibraryTest extends AppTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own fully set-up activity
     * and an empty calls list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listeners append to this callback log, and the assertions compare it with the expected order
     * of events.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void webViewWithErrorViewShowsOneStateAtATimeAndItsErrorViewOpensTheNetworkSettings() {
        WebViewWithErrorView view = new WebViewWithErrorView(activity);
        // The array order gives visible() its meaning: web view, error view, then progress. So
        // "--+" means only the progress view is shown.
        View[] states = {view.findViewById(R.id.webview), view.findViewById(R.id.v_net_error), view.findViewById(R.id.lv_progress)};
        view.showLoadingView();
        assertEquals("--+", visible(states));
        view.showErrorView();
        assertEquals("-+-", visible(states));
        // The error view shows its message from the resource string.
        assertEquals(activity.getString(R.string.net_error_view_message), ((TextView) view.findViewById(R.id.net_error_view_message)).getText().toString());
        view.showWebView();
        assertEquals("+--", visible(states));
        // The settings button on the embedded error view launches the system wireless settings;
        // the test reads the started intent from the application's shadow.
        view.findViewById(R.id.net_error_view_settings).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void netErrorViewReportsRetryAndSettingsApart() {
        NetErrorView view = new NetErrorView(activity);
        view.setOnNetErrorListener(new NetErrorView.OnNetErrorListener() {
            @Override
            public void onRetry() {
                calls.add("retry");
            }

            @Override
            public void onSettingNet() {
                calls.add("settings");
            }
        });
        // Retry is clicked before settings, so the expected list also shows that each button calls
        // only its own callback.
        view.findViewById(R.id.net_error_view_retry).performClick();
        view.findViewById(R.id.net_error_view_settings).performClick();
        assertEquals(Arrays.asList("retry", "settings"), calls);
    }

    @Test
    public void jsonUtilsReadNullsNumbersBooleansAndArrays() throws JSONException {
        // Each key covers one case: a JSON null, a number held as a string, an empty string, "1"
        // read as a boolean, a pipe-joined string and a real JSON array.
        JSONObject json = new JSONObject("{\"s\":null,\"n\":\"42\",\"e\":\"\",\"b\":\"1\",\"l\":\"a|b\",\"a\":[\"x\",\"y\"]}");
        assertNull(JsonUtils.getString(json, "s"));
        assertEquals(42, JsonUtils.getInt(json, "n", -1));
        // An empty string cannot be parsed as a number, so the default -1 comes back.
        assertEquals(-1, JsonUtils.getInt(json, "e", -1));
        assertTrue(JsonUtils.getBoolean(json, "b", false));
        // The separator is a regex, so the pipe is escaped, and "a|b" yields two elements.
        assertArrayEquals(new String[]{"a", "b"}, JsonUtils.getStringArray(json, "l", "\\|"));
        assertArrayEquals(new String[]{"x", "y"}, JsonUtils.getStringArray(json, "a"));
    }

    @Test
    public void gsonResultParseFollowsTheKeysAndMapsSnakeCase() throws JSONException {
        JSONObject response = new JSONObject("{\"data\":{\"job\":{\"job_id\":\"7\",\"last_level\":true}}}");
        // The keys are followed in order, data then job, and the snake_case job_id and last_level
        // fields land on id and lastLevel.
        Job job = new GsonResultParse<>(Job.class, "data", "job").parse(response);
        assertEquals("7", job.getId());
        assertTrue(job.isLastLevel());
        try {
            // The reply has no top-level "nothing" key, so parse must throw JSONException.
            // Reaching the next line means no exception was thrown, and the test fails.
            new GsonResultParse<>(Job.class, "nothing").parse(response);
            throw new AssertionError("a missing key must fail");
        } catch (JSONException expected) {
            // the reply lacks the key
        }
    }

    @Test
    public void imageCachesGiveBackWhatWasSaved() {
        // The phone has 100 MB free on its storage (4096-byte blocks).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
        ImageCache disk = ImageCache.getInstance(activity);
        // The disk cache starts empty, so the load returns null before the save.
        assertNull(disk.loadFromFile("http://img.example/a.png"));
        disk.saveImage("http://img.example/a.png", new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, disk.loadFromFile("http://img.example/a.png"));

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The memory cache must hand back the very same Bitmap instance, checked with assertSame,
        // while an unsaved URL gives null.
        MemoryImageCache.getInstance().saveImage("http://img.example/a.png", bitmap);
        assertSame(bitmap, MemoryImageCache.getInstance().loadFromCache("http://img.example/a.png"));
        assertNull(MemoryImageCache.getInstance().loadFromCache("http://img.example/b.png"));
    }

    @Test
    public void wheelPopupHandsOverThePickedIndicesOrTheCancel() {
        MyPopupWindow popup = new MyPopupWindow(activity);
        // The same ten digits feed all three wheels, so each wheel's value equals its index.
        ArrayList<String> digits = new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
        popup.setWheelYdata(digits);
        popup.setWheelMdata(digits);
        popup.setWheelDdata(digits);
        popup.setOnTitleClickListener(new MyPopupWindow.OnTitleClickListener() {
            @Override
            public void clickOk(int year, int month, int day) {
                calls.add(year + "," + month + "," + day);
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        });
        popup.showLocation(activity.getWindow().getDecorView());
        View shown = shownWindow(R.id.pop_window_ok);
        int[] wheels = {R.id.pop_window_wheel_year, R.id.pop_window_wheel_month, R.id.pop_window_wheel_day};
        // Sets the year, month and day wheels to 1, 2 and 3, which clickOk must report as "1,2,3".
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) shown.findViewById(wheels[i])).setValue(i + 1);
        }
        shown.findViewById(R.id.pop_window_ok).performClick();
        // After OK the popup is dismissed, so no shown window holds the OK button any more.
        assertNull(shownWindow(R.id.pop_window_ok));
        // Showing the popup a second time checks that cancel also dismisses it, and that it calls
        // cancel() rather than clickOk.
        popup.showLocation(activity.getWindow().getDecorView());
        shownWindow(R.id.pop_window_cancel).findViewById(R.id.pop_window_cancel).performClick();
        assertNull(shownWindow(R.id.pop_window_ok));
        assertEquals(Arrays.asList("1,2,3", "cancel"), calls);
    }

    /** "+" for each visible view, "-" for each hidden one. */
    private static String visible(View... views) {
        // Adds one character per view, in argument order.
        StringBuilder shown = new StringBuilder();
        for (View view : views) {
            shown.append(view.getVisibility() == View.VISIBLE ? '+' : '-');
        }
        return shown.toString();
    }
}
