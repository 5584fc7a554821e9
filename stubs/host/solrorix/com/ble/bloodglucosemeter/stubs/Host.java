package solrorix.com.ble.bloodglucosemeter.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

import solrorix.com.ble.bloodglucosemeter.service.BluetoothLeService;
import solrorix.com.ble.bloodglucosemeter.ui.MyApplication;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.LineFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MeasureFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MemberManagerFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MoreFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.RecordHistoryFragment;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;

/**
 * Stand-in for what the phone does around the app under Robolectric: the stand-in servers at the
 * addresses the settings give, a device id, granted permissions, the system's binding of the
 * Bluetooth service, a fresh process for each run, and the main looper turning while replies
 * arrive from the servers.
 */
public final class Host {
    /** This phone's id (ANDROID_ID): a new phone at each boot. */
    public static String deviceId;

    private static HealthServer health;
    private static PushServer push;
    private static AccessServer access;

    /** The app's Rx work, on RxJava's schedulers and on the main thread, scheduled and not yet run through. */
    private static final Set<Action0> rxInFlight = ConcurrentHashMap.newKeySet();
    private static boolean rxCounted;

    private Host() {
    }

    /** The health server stand-in at the address of the setting bgm.health.url. */
    public static synchronized HealthServer health() throws IOException {
        if (health == null) {
            health = HealthServer.start(URI.create(System.getProperty("bgm.health.url")).getPort());
        }
        return health;
    }

    /** The push server stand-in at the setting bgm.push.port. */
    public static synchronized PushServer push() throws IOException {
        if (push == null) {
            push = PushServer.start(Integer.getInteger("bgm.push.port"));
        }
        return push;
    }

    /** The access (licence) server stand-in at the address of the setting bgm.access.url. */
    public static synchronized AccessServer access() throws IOException {
        if (access == null) {
            access = AccessServer.start(URI.create(System.getProperty("bgm.access.url")).getPort());
        }
        return access;
    }

    /**
     * A phone with the app freshly started: a new process (no screens, no event subscribers), a
     * new device id, Bluetooth (LE) on, the app's permissions granted and its Bluetooth service bound as
     * the system does.
     */
    public static Application boot() throws Exception {
        for (Class<?> type : new Class<?>[]{MeasureFragment.class, RecordHistoryFragment.class,
                MoreFragment.class, MemberManagerFragment.class, LineFragment.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((Map<?, ?>) subscribers.get(EventBus.getDefault())).clear();
        // Butter Knife's click debouncer (one click per frame) starts enabled in a new process
        Field debouncer = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncer.setAccessible(true);
        debouncer.set(null, true);
        // once per sandbox: RxAndroid takes its schedulers hook only once
        if (!rxCounted) {
            rxCounted = true;
            RxJavaHooks.setOnScheduleAction(Host::counted);
            RxAndroidPlugins.getInstance().reset();
            RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
                @Override
                public Action0 onSchedule(Action0 action) {
                    return counted(action);
                }
            });
        }
        // a new process: what the last one left on its main looper never runs
        rxInFlight.clear();
        MyApplication.memberId = -1;
        MyApplication.connected = -1;
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(app);
        deviceId = Long.toHexString(System.nanoTime());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        return app;
    }

    /** Turns the main looper, with the clock, until the condition holds or ten seconds passed. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static Action0 counted(Action0 action) {
        Action0 counted = new Action0() {
            @Override
            public void call() {
                try {
                    action.call();
                } finally {
                    rxInFlight.remove(this);
                }
            }
        };
        rxInFlight.add(counted);
        return counted;
    }

    /**
     * Turns the main looper until the app has subscribed to the meter, has asked the health server
     * for the chosen member's latest reading and has handled every answer (none of its Rx work is
     * scheduled or running), so that a late answer cannot overwrite a reading; false after ten seconds.
     */
    public static boolean waitForMeasureScreen(Context app, GlucoseMeter meter) throws Exception {
        HealthServer health = health();
        return waitFor(() -> {
            String member = String.valueOf(PreferenceUtils.getPrefInt(app, "select_member_id", -1));
            return meter.isSubscribed() && !member.equals("-1") && health.received("get_last_bloodsugar").stream()
                    .anyMatch(params -> member.equals(params.getAsJsonObject().get("memberid").getAsString()))
                    && rxInFlight.isEmpty();
        });
    }

    /** Waits for the app to start an activity of the given class, and gives its intent. */
    public static Intent waitForStart(Class<? extends Activity> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The texts of the screen's visible views, one line each, as a user reads them. */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
