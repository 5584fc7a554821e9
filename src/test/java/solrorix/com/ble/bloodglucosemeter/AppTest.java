package solrorix.com.ble.bloodglucosemeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import solrorix.com.ble.bloodglucosemeter.stubs.HealthServer;
import solrorix.com.ble.bloodglucosemeter.stubs.Host;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.WelcomeActivity;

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
}
