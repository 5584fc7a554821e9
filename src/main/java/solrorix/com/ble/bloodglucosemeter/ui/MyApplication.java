package solrorix.com.ble.bloodglucosemeter.ui;

import android.content.Intent;
import android.text.TextUtils;

import org.litepal.LitePalApplication;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.push.MyService;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

/**
 * The application: sets up the HTTP client, starts the push service once MainActivity asks for
 * it, and gives the account to log in with.
 */
public class MyApplication extends LitePalApplication {

    private static MyApplication instance;

    /** Id of the family member being measured; -1 before one is chosen. */
    public static int memberId = -1;

    /** 1 while the meter is connected, -1 when it is not. */
    public static int connected = -1;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpUtil.init();
        EventBus.getDefault().register(this);
    }

    /**
     * MainActivity posts itself under this tag once it is open.
     */
    @Subscriber(tag = "reciver_start", mode = ThreadMode.MAIN)
    public void startPushService(MainActivity activity) {
        startService(new Intent(activity, MyService.class));
    }

    /**
     * The saved login name; before any login, the device's id, under which the welcome screen
     * registers and logs in the device account.
     */
    public String getUserName() {
        String name = PreferenceUtils.getPrefString(this, "login_user_name", "");
        return TextUtils.isEmpty(name) ? Tools.getDeviceId(this) : name;
    }

    /**
     * The saved login password; before any login, the device account's password, which is the
     * device's id as well.
     */
    public String getUserPassword() {
        String password = PreferenceUtils.getPrefString(this, "login_user_password", "");
        return TextUtils.isEmpty(password) ? Tools.getDeviceId(this) : password;
    }
}
