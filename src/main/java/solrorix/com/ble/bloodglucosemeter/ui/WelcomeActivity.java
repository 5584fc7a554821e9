/*
 * Startup screen that exits at once if the device lacks Bluetooth LE. Otherwise it asks the user
 * to turn Bluetooth on, requests phone, storage and location permissions, and then routes the user
 * after a one-second delay. Routing reads two saved flags. If the user has registered before, or
 * the device is offline, it opens MainActivity directly or logs in. Otherwise the presenter checks
 * the account, registers or logs in, and calls back into saveUserData, startActivityToMainActivity
 * or readyGoThenKill. After a successful login that callback runs routing again: both flags are
 * now true, so after one more second MainActivity opens.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import app.mvp.MvpActivity;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends MvpActivity<WelcomActivityPresenter.WelcomeView, WelcomActivityPresenter>
        implements WelcomActivityPresenter.WelcomeView {

    /**
     * Kept in a field because the delayed routing callback reads it after the flags are loaded.
     */
    private boolean loginAlready;

    /**
     * Request code used to recognise the result of the enable-Bluetooth prompt in
     * onActivityResult.
     */
    private int  REQUEST_ENABLE_BT = 100;

    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getTitleView().setVisibility(View.GONE);
        // Without BLE, the toast stays visible for one second before the activity finishes. The
        // return skips the Bluetooth and permission steps.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this,R.string.ble_not_supported,Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WelcomeActivity.this.finish();
                }
            },1000);
            return;
        }

        //判断是否打开Bluetooth
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        assert bluetoothManager != null;
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()){
            //若没有打开Bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // In this branch, permissions are requested only once the prompt returns its result.
            startActivityForResult(enableBtIntent,REQUEST_ENABLE_BT);
        }else {
            //如果蓝牙已经打开，即开始获取权限操作
            initPermission();
        }
    }

    @Override
    protected WelcomActivityPresenter createPresenter() {
        return new WelcomActivityPresenter();
    }

    /**
     * 初始化权限
     */
    private void initPermission() {
        String permissions[] = {
                //电话
                Manifest.permission.READ_PHONE_STATE,
                //存储
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                //定位
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // The granted and denied paths both go on to routing; a denial only adds a toast first.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(permissions)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        startActivityToMainActivity();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        showToast(getString(R.string.welcome_lack_permission_tip));
                        startActivityToMainActivity();
                        Logger.e("授权失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // initPermission runs whatever resultCode is, so the flow continues even if the user
        // leaves Bluetooth off.
        if (requestCode==REQUEST_ENABLE_BT){
            initPermission();
            Logger.e("蓝牙没开启");
        }
    }

    @Override
    public void startActivityToMainActivity() {
        loginAlready = PreferenceUtils.getPrefBoolean(this, "has_login_already", false);
        boolean registerAlready = PreferenceUtils.getPrefBoolean(this, "has_register_already", false);
        // Worked cases: not registered and online gives false, which leads to checkAccount.
        // Registered with the login flag set gives MainActivity. Offline gives true, and the
        // callback then opens MainActivity without sending any request. The network is checked
        // again after the delay, so the two checks can disagree.
        subscription = Observable.just(registerAlready || !Tools.isNetworkConnected(getContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if (loginAlready || !Tools.isNetworkConnected(getContext())) {
                                readyGoThenKill(MainActivity.class);
                            } else {
                                presenter.login();
                            }
                        } else {
                            //查询账号后注册或登陆
                            presenter.checkAccount();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels a routing step that is still waiting, so no activity is started
        // after this one is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Used both for direct routing and for the presenter's failed-login paths. finish keeps the
     * welcome screen out of the back stack.
     */
    public void readyGoThenKill(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }

    @Override
    public void saveUserData(String accountId) {
        // Setting both flags changes later startups: when online they go straight to MainActivity
        // without contacting the server.
        PreferenceUtils.setPrefString(this, "login_user_id", accountId);
        PreferenceUtils.setPrefString(this, "login_user_name", MyApplication.getInstance().getUserName());
        PreferenceUtils.setPrefString(this, "login_user_password", MyApplication.getInstance().getUserPassword());
        PreferenceUtils.setPrefBoolean(this, "has_login_already", true);
        PreferenceUtils.setPrefBoolean(this, "has_register_already", true);
    }

    @Override
    public void showToast(String msg) {
        // Messages from this screen always use the short toast duration.
        super.showToast(msg, Toast.LENGTH_SHORT);
    }
}
