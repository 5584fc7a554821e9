package solrorix.com.ble.bloodglucosemeter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import solrorix.com.ble.bloodglucosemeter.stubs.GlucoseMeter;
import solrorix.com.ble.bloodglucosemeter.stubs.HealthServer;
import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.WelcomeActivity;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

/** A freshly started phone with the health server stand-in; helpers the app's tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected HealthServer health;

    @Before
    public void bootPhone() throws Exception {
        health = Host.health();
        app = Host.boot();
    }

    /** Starts the app from its launcher and follows it to the main screen. */
    protected ActivityController<MainActivity> mainScreen() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = Host.waitForStart(MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Connects the phone to, or cuts it from, the network. */
    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Sends "register" or "login" to the health server as the app does; gives the reply's error code. */
    protected static int account(String action, String username, String password) throws IOException {
        return health(action, Map.of("username", username, "password", Tools.md5(password))).get("error").getAsInt();
    }

    /** Clicks the view and waits for a toast: gives its text (null if none came). */
    protected String toastAfter(View view) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        Host.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** Types the text into the screen's field. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Posts {"action":A,"params":P} to the health server stand-in, as the app does; gives the reply. */
    protected static JsonObject health(String action, Object params) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("action", action);
        body.put("params", params);
        Request request = new Request.Builder().url(System.getProperty("bgm.health.url"))
                .post(RequestBody.create(MediaType.get("application/json"), new Gson().toJson(body))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** This phone's device account, as a first start registers it, with one member; gives the member id. */
    protected static int deviceMember() throws IOException {
        Map<String, String> login = Map.of("username", Host.deviceId, "password", Tools.md5(Host.deviceId));
        health("register", login);
        String account = health("login", login).getAsJsonArray("params").get(0).getAsJsonObject().get("accountid").getAsString();
        return health("add_member", Map.of("accountid", account, "name", "Ann", "weight", "60", "height", "170",
                "birthday", "1990-01-01", "avatar", "")).getAsJsonArray("params").get(0).getAsJsonObject().get("memberid").getAsInt();
    }

    /** Stores a reading of the member on the server: sign 0 before, 1 after a meal; time in Unix seconds. */
    protected static void reading(int member, int sign, String mmol, long time) throws IOException {
        health("add_bloodsugar", Map.of("memberid", member, "sign", sign, "bloodsugar", mmol, "datetime", time));
    }

    /** The given hour of the day that many days before today, in Unix seconds (the app's clock). */
    protected static long daysAgo(int days, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DATE, -days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        return time.getTimeInMillis() / 1000;
    }

    /** Taps the main screen's bottom bar tab (0 measure, 1 history, 2 more, 3 members). */
    protected static void tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(index).performClick();
    }

    /**
     * The main screen on its history tab once the app holds the member's readings (that many) from the
     * server (it caches what it shows) and has made its default choice, the week, 1.5 s after building the tab.
     */
    protected Activity historyTab(int readings) throws Exception {
        Activity main = mainScreen().get();
        tab(main, 1);
        assertTrue(Host.waitFor(() -> PreferenceUtils.getPrefString(app, "history.clucose", "")
                .split("\"bloodsugar\"").length - 1 == readings));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return main;
    }

    /** The root of the shown window (screen, dialog, popup) that holds a view of the given id, or null. */
    protected static View shownWindow(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    /** The glucose meter stand-in, in reach of the phone once measureScreen has run. */
    protected GlucoseMeter meter;

    /**
     * The main screen with the meter advertising before (true) or after it opens; waits until the
     * app has subscribed to the meter, asked the chosen member's latest reading and handled the answer.
     */
    protected MainActivity measureScreen(boolean advertiseFirst) throws Exception {
        meter = new GlucoseMeter(app, "00:11:22:33:44:55");
        if (advertiseFirst) {
            meter.advertise();
        }
        MainActivity main = mainScreen().get();
        if (!advertiseFirst) {
            meter.advertise();
        }
        assertTrue(Host.waitForMeasureScreen(app, meter));
        return main;
    }

    /** The member the app measures (select_member_id), -1 before one is chosen. */
    protected int memberId() {
        return PreferenceUtils.getPrefInt(app, "select_member_id", -1);
    }

    /** Lets the meter measure the value (mg/dL); gives the measure screen's reading and band. */
    protected String measure(Activity main, int mgdl) {
        meter.measure(mgdl);
        shadowOf(Looper.getMainLooper()).idle();
        return measured(main);
    }

    /** The reading and band the measure screen shows, e.g. "6.0 Normal". */
    protected static String measured(Activity main) {
        return ((TextView) main.findViewById(R.id.member_finish_glouse_value)).getText() + " "
                + ((TextView) main.findViewById(R.id.measure_finish_glouse_statu)).getText();
    }

    /** True once the health server has had a request of the action whose params hold all the key/value pairs. */
    protected boolean received(String action, String... pairs) {
        for (JsonElement params : health.received(action)) {
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement value = params.getAsJsonObject().get(pairs[i]);
                all &= value != null && pairs[i + 1].equals(value.getAsString());
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The member's latest readings as the health server gives them (get_last_bloodsugar), null when none. */
    protected static JsonArray latest(int member) {
        try {
            return health("get_last_bloodsugar", Map.of("memberid", member)).getAsJsonArray("params");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
