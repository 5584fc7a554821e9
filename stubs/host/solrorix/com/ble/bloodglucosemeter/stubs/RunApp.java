package solrorix.com.ble.bloodglucosemeter.stubs;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.WelcomeActivity;

/**
 * Starts the app in its host, Robolectric, as a phone does (README: start command): the stand-in
 * servers and meter, then the launcher screen, followed to the main screen; prints each screen,
 * then lets the meter take one measurement and prints the measure screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        Host.health();
        Host.push();
        Application app = Host.boot();
        GlucoseMeter meter = new GlucoseMeter(app, "00:11:22:33:44:55");
        meter.advertise();

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        System.out.println(Host.screen(welcome.get()));
        Intent main = Host.waitForStart(MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        Host.waitForMeasureScreen(app, meter);
        System.out.println(Host.screen(controller.get()));

        meter.measure(Integer.getInteger("mgdl", 108));
        TextView value = controller.get().findViewById(R.id.member_finish_glouse_value);
        Host.waitFor(() -> !"--".equals(value.getText().toString()));
        System.out.println(Host.screen(controller.get()));
    }
}
