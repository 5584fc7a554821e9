/*
 * Main screen of a blood glucose meter app. It hosts four tab fragments in one container and scans
 * over Bluetooth LE for a device with one fixed name, handing its address to the measurement
 * fragment to connect. It also checks the server for a newer app version, downloads and installs
 * the APK with a progress dialog and notification, and loads the member list from the server, or
 * from the local database when offline, creating a default member when the list is empty. onCreate
 * wires all of this up and starts a one-minute timer that restarts scanning while disconnected and
 * retries a failed member request. onResume and onPause start and stop scanning, and onDestroy
 * unregisters the receivers and cancels the timer, pending requests and the progress subscription.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.AddPush;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetMemberInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberList;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberResult;
import solrorix.com.ble.bloodglucosemeter.mvp.model.ResultInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.model.Version;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.BaseFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MeasureFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MemberManagerFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.MoreFragment;
import solrorix.com.ble.bloodglucosemeter.ui.fragment.RecordHistoryFragment;
import solrorix.com.ble.bloodglucosemeter.util.AppUtils;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;
import solrorix.com.ble.bloodglucosemeter.util.downLoad.BGADownloadProgressEvent;
import solrorix.com.ble.bloodglucosemeter.util.downLoad.BGAUpgradeUtil;
import solrorix.com.ble.bloodglucosemeter.util.downLoad.PermissionUtil;
import solrorix.com.ble.bloodglucosemeter.widget.DownloadingDialog;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    @Bind(R.id.main_content)
    FrameLayout mainContent;
    @Bind(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Both scan callbacks compare the advertised name with this value exactly; only a device with
     * this name is connected.
     */
    public static final String DEVICE_NAME = "000Glucometer01";

    /**
     * The fragment currently shown in main_content. switchContent hides it before showing another,
     * so initFragment must set it before any tab switch.
     */
    private BaseFragment baseFragment;
    /**
     * Address of the last matched device; it stays empty until a scan finds DEVICE_NAME.
     */
    private String deviceMacAddress = "";

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Created on the first API 23+ scan and then reused, so stopSearching passes the same instance
     * to stopScan that startScan received.
     */
    private ScanCallback scanCallback;
    private static final int REQUEST_ENABLE_BT = 0x11;

    /**
     * Start, progress and cancel calls all use this id, so they replace or remove one and the same
     * notification.
     */
    private int NOTIFY_ID = 1;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * mNewVersion and mApkUrl are overwritten by getVersonData when the server answers with error
     * 0; downloadApkFile reads both.
     */
    private String mNewVersion = "1";
    private String mApkUrl = "http://gdown.baidu.com/data/wisegame/fc328fa3a33efe57/QQ_482.apk";
    private DownloadingDialog mDownloadingDialog;
    /**
     * Last percentage handled by updateNotification; a new value is posted only when it exceeds
     * this one.
     */
    private double preProgress = 0;
    /**
     * Set only when a download delivers a file; from then on updateNotification attaches an
     * install intent to the notification.
     */
    private File mApkFile;


    private CountDownTimer mCountDownTimer;
    private Subscription downloadProgressSubscription;
    /**
     * Set when a member request fails while the network is up; the timer's next tick clears it and
     * requests again.
     */
    private boolean retryMemberData;

    private int exitPressState = 0;//0:初始状态，没有按返回键  1:按了一次返回键后的状态

    /**
     * Limits the member loading in onStart to the first onStart after creation.
     */
    private boolean isStart = true;
    private LocaleChangeReceiver localeChangeReceiver;

    @SuppressLint("CommitTransaction")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering lets reSearch receive "start_re_search" events; this activity is then posted
        // under the tag "reciver_start".
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(this, "reciver_start");
        // Must come before any use of bottomNavigationBar below, since the field is null until
        // bound.
        ButterKnife.bind(this);
        // Besides the push binding, initPush calls initFragment, so the first three fragments are
        // added here.
        initPush();
        // Either asks the user to enable Bluetooth or starts scanning right away.
        initBle();
        setLanguageChangeListener();
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        // Tab order must match the fragments array and onTabSelected: 0 measure, 1 history, 2
        // more, 3 members.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.measuring_green, getString(R.string.glucose_check))
                        .setInActiveColorResource(R.color.tab_in)
                        .setActiveColorResource(R.color.tab_active))
                .addItem(new BottomNavigationItem(R.mipmap.recording_green, getString(R.string.history_record))
                        .setInActiveColorResource(R.color.tab_in)
                        .setActiveColorResource(R.color.tab_active))
                .addItem(new BottomNavigationItem(R.mipmap.more_green, getString(R.string.more_manager))
                        .setInActiveColorResource(R.color.tab_in)
                        .setActiveColorResource(R.color.tab_active))
                .addItem(new BottomNavigationItem(R.mipmap.member_green, getString(R.string.member_manager))
                        .setInActiveColorResource(R.color.tab_in)
                        .setActiveColorResource(R.color.tab_active))
                .initialise();

        bottomNavigationBar.setTabSelectedListener(this);

        initReceiver();

        // Every download progress event updates the dialog while it is showing and turns the byte
        // counts into a percentage for the notification. Multiplying before dividing keeps
        // precision in long arithmetic: 300 of 1200 bytes gives 100*300/1200 = 25, whereas
        // 300/1200 alone would be 0.
        downloadProgressSubscription = BGAUpgradeUtil.getDownloadProgressEventObservable().subscribe(new Action1<BGADownloadProgressEvent>() {
            @Override
            public void call(BGADownloadProgressEvent downloadProgressEvent) {
                long total = downloadProgressEvent.getTotal();
                long progress = downloadProgressEvent.getProgress();
                Logger.e(String.valueOf(total == progress) + "是否相等");
                if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
                    mDownloadingDialog.setProgress(progress, total);
                }
                updateNotification(100 * progress / total);

            }
        });

        // The version check runs once per activity creation.
        getVersonData();
        // Runs for 999999999 ms, about 11.5 days, and ticks every 60000 ms. Each tick is one
        // chance to rescan or retry the member request.
        mCountDownTimer = new CountDownTimer(999999999, 1000 * 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (MyApplication.connected == -1) {//说明不是连接状态
                    // Stopping before starting avoids stacking a second scan on one that may still
                    // be running.
                    stopSearching();
                    searchBluetoothDevice();
                }
                if (retryMemberData) {
                    // Cleared before the request, so a new failure inside getMemberData can set it
                    // again.
                    retryMemberData = false;
                    getMemberData();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mCountDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity comes to the front; the isStart flag restricts this
        // block to the first time.
        if (isStart) {
            if (Tools.isNetworkConnected(getBaseContext())) {
                int member_id = PreferenceUtils.getPrefInt(LitePalApplication.getContext(), "select_member_id", -1);
                // With no saved member the list is fetched from the server. Otherwise the saved id
                // becomes current and the measure fragment loads its last data.
                if (member_id == -1) {
                    getMemberData();
                } else {
                    MyApplication.memberId = member_id;
                    MeasureFragment.setMeasureFragment().getLastData(LitePalApplication.getContext());
                }
            } else {
                // Offline, the first locally stored member becomes current and is saved as the
                // selection. An empty table leaves the selection unchanged. A non-numeric id makes
                // parseInt throw NumberFormatException.
                List<MemberListParam> memberListParamList = DataSupport.findAll(MemberListParam.class);
                if (memberListParamList.size() > 0) {
                    int member_id = Integer.parseInt(memberListParamList.get(0).getMemberid());
                    PreferenceUtils.setPrefInt(LitePalApplication.getContext(), "select_member_id", member_id);
                    MyApplication.memberId = member_id;
                }
            }
            // The history fragment loads in both the online and the offline case.
            RecordHistoryFragment.getRecord().initData();
        }
        isStart = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning only runs while the activity is in the foreground; onPause stops it.
        searchBluetoothDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSearching();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so they are unregistered here exactly once.
        unregisterReceiver(networkConnectChangedReceiver);
        unregisterReceiver(localeChangeReceiver);
        stopSearching();
        mCountDownTimer.cancel();
        OkHttpUtil.getInstance().cancle();
        EventBus.getDefault().unregister(this);
        // Ends the progress subscription made in onCreate, so later events no longer reach this
        // activity.
        downloadProgressSubscription.unsubscribe();
    }

    /**
     * The dialog is created on first use and reused for later downloads.
     */
    private void showDownloadingDialog() {
        if (mDownloadingDialog == null) {
            mDownloadingDialog = new DownloadingDialog(this);
        }
        mDownloadingDialog.show();
    }

    private void dismissDownloadingDialog() {
        if (mDownloadingDialog != null) {
            mDownloadingDialog.dismiss();
        }
    }

    public void downloadApkFile() {
        // When the APK is already there it is installed directly, with no dialog and no
        // notification.
        if (!BGAUpgradeUtil.isApkFileDownloaded(mNewVersion)) {//判断当前版本号的APK是否已下载
            Logger.e(mApkUrl + " \n" + mNewVersion);
            // onStart shows the dialog and creates the notification before any progress event
            // arrives, which updateNotification needs because it uses builder. onCompleted and
            // onError both remove the notification and close the dialog.
            BGAUpgradeUtil.downloadApkFile(mApkUrl, mNewVersion).subscribe(new Subscriber<File>() {
                @Override
                public void onStart() {
                    showDownloadingDialog();
                    initNotification();
                    Logger.e("开始");
                }

                @Override
                public void onCompleted() {
                    Logger.e("完成");
                    notificationManager.cancel(NOTIFY_ID);
                    dismissDownloadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    Logger.e("错误");
                    notificationManager.cancel(NOTIFY_ID);
                    dismissDownloadingDialog();
                }

                @Override
                public void onNext(File apkFile) {
                    // A null file is ignored. Otherwise the file is kept in mApkFile, so later
                    // progress events add an install action, and installation starts.
                    if (apkFile != null) {
                        dismissDownloadingDialog();
                        mApkFile = apkFile;
                        BGAUpgradeUtil.installApk(apkFile);
                    }
                }
            });
        } else {
            BGAUpgradeUtil.installApk(BGAUpgradeUtil.getApkFile(mNewVersion));
        }
    }

    /**
     * 删除之前下载的APK
     */
    public void deleteApkFile() {
        BGAUpgradeUtil.deleteOldApk();
    }

    public void initNotification() {
        // Progress starts at 0 of 100 and shows "0%". The builder and manager are fields because
        // updateNotification reuses them for each later percentage.
        builder = new NotificationCompat.Builder(getBaseContext())
                .setSmallIcon(R.mipmap.ioc_144)
                .setContentText("0%")
                .setContentTitle(getStr(R.string.app_name))
                .setProgress(100, 0, false);//第三个参数指示是否使用模糊进度条
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Expects a percentage from 0 to 100, as computed by the progress subscriber in onCreate.
     */
    public void updateNotification(long progress) {

        if (mApkFile != null) {
            Intent installApkIntent = new Intent();
            installApkIntent.setAction(Intent.ACTION_VIEW);
            installApkIntent.addCategory(Intent.CATEGORY_DEFAULT);
            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Above API 23, that is from API 24 on, a FileProvider content URI with a read grant
            // is used; older versions get a plain file URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri contentUri = FileProvider.getUriForFile(LitePalApplication.getContext(), PermissionUtil.getFileProviderAuthority(), mApkFile);
                installApkIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                installApkIntent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
            }
            // FLAG_UPDATE_CURRENT with request code 0 replaces the data of any earlier pending
            // intent, so the notification opens the latest file.
            PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, installApkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(mainPendingIntent);
        }
        // For example, events at 25, 25, 26 post 25 and 26 only. An event at 0 posts nothing,
        // because initNotification already shows 0%.
        if (preProgress < (int) progress) {//防止无效更新
            builder.setContentText(progress + "%");
            builder.setProgress(100, (int) progress, false);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        // Stored even when lower than the previous value, so a restarted download posts again once
        // it climbs past its new low.
        preProgress = (int) progress;
    }

    /**
     * 网络切换获取
     */
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;

    /**
     * Listens for Wi-Fi state, network state and connectivity broadcasts; the receiver stays
     * registered until onDestroy.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkConnectChangedReceiver, filter);
    }

    /**
     * 初始化fragment
     */
    private BaseFragment[] fragments = new BaseFragment[]{
            MeasureFragment.setMeasureFragment(), RecordHistoryFragment.getRecord()
            , MoreFragment.getMoreFragment(), MemberManagerFragment.setMemberManagerFragment()};

    /**
     * All three are added in one transaction and only the first stays visible.
     * commitAllowingStateLoss does not throw if the activity's state has already been saved.
     */
    private void initFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        baseFragment = fragments[0];
        fragmentTransaction.add(R.id.main_content, baseFragment);
        fragmentTransaction.add(R.id.main_content, fragments[1]);
        fragmentTransaction.hide(fragments[1]);

        fragmentTransaction.add(R.id.main_content, fragments[2]);
        fragmentTransaction.hide(fragments[2]);

        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Scan callback used below API 23. A device with an empty name emits nothing. A name equal to
     * DEVICE_NAME stops the scan, records the address and hands it to the measure fragment on the
     * main thread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    if (!TextUtils.isEmpty(device.getName())) {
                        subscriber.onNext(device.getName().equals(DEVICE_NAME));
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                deviceMacAddress = device.getAddress();
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                MeasureFragment.setMeasureFragment().connect(deviceMacAddress);
                            }
                        }
                    });

        }
    };

    /**
     * Uses BluetoothLeScanner from API 23 and the older startLeScan below it. Without an adapter,
     * nothing happens.
     */
    private void searchBluetoothDevice() {
        if (mBluetoothAdapter != null) {
            Logger.e("搜索设备中");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (scanCallback == null) {
                    scanCallback = new ScanCallback() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void onScanResult(int callbackType, ScanResult result) {
                            super.onScanResult(callbackType, result);
                            BluetoothDevice device = result.getDevice();
                            Logger.i(device.getName());
                            // stopScan(this) ends the scan that delivered this result, so only the
                            // first match connects.
                            if (!TextUtils.isEmpty(device.getName()) && device.getName().equals(DEVICE_NAME)) {
                                deviceMacAddress = device.getAddress();
                                mBluetoothAdapter.getBluetoothLeScanner().stopScan(this);
                                MeasureFragment.setMeasureFragment().connect(deviceMacAddress);
                            }
                        }

                        @Override
                        public void onScanFailed(int errorCode) {
                            super.onScanFailed(errorCode);
                            stopSearching();
                            searchBluetoothDevice();
                        }
                    };
                }
                // getBluetoothLeScanner returns null while Bluetooth is off, so no scan starts
                // then; the timer or onActivityResult tries again later.
                if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                    mBluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
                }
            } else {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Mirrors searchBluetoothDevice, using the same API split so each scan is stopped through the
     * API that started it.
     */
    private void stopSearching() {
        if (mBluetoothAdapter != null) {
            Logger.e("停止搜索中");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                    mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                }
            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Asks the server for the latest version and ignores errors. With error 0 the update dialog is
     * shown only when the server code is greater: local 5 and server 6 shows it, server 5 does
     * not. A non-numeric version makes parseInt throw inside onNext.
     */
    private void getVersonData() {
        Version version = new Version();
        version.setAction("get_version");
        Version.ParamsBean params = new Version.ParamsBean();
        version.setParams(params);
        OkHttpUtil.getInstance().postRequestByRX(version, Version.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        Version result = (Version) o;
                        if (result.getError() == 0) {
                            int localVersionCode = AppUtils.getVerCode(LitePalApplication.getContext());
                            int currentVersionCode = Integer.parseInt(result.getParams().getVer());
                            // Stored even when no update is offered, so downloadApkFile always
                            // uses the server's latest values.
                            mNewVersion = result.getParams().getVer();
                            mApkUrl = result.getParams().getUrl();
                            if (localVersionCode < currentVersionCode) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(getStr(R.string.version_update_tip))
                                        .setMessage(getStr(R.string.version_update_msg))
                                        .setNegativeButton(getStr(R.string.version_update_later), null)
                                        .setPositiveButton(getStr(R.string.version_update_now), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                downloadApkFile();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
    }

    private void initPush() {
        // Called first so the fragments are added whether or not a user id is saved.
        initFragment();
        AddPush addPush = new AddPush();
        addPush.setAction("token_banding");
        String user_id = PreferenceUtils.getPrefString(MainActivity.this, "login_user_id", "");

        AddPush.ParamsBean param = new AddPush.ParamsBean();
        // The push binding is sent only when a login user id is saved. The language code depends
        // on Tools.isLunarSetting, and the result is only logged.
        if (!TextUtils.isEmpty(user_id)) {
            param.setAccountid(user_id);
            param.setPush("1");
            param.setToken(Tools.getDeviceId(this));
            param.setTpe("android");
            if (Tools.isLunarSetting()) {
                param.setLang("937");
            } else {
                param.setLang("437");
            }
            addPush.setParams(param);
            OkHttpUtil.getInstance().postRequestByRX(addPush, ResultInfo.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            ResultInfo result = (ResultInfo) o;
                            if (result.getError() == 0) {
                                Log.d("TAG", "push add success");
                            } else {
                                Log.d("TAG", "push add failed");
                            }
                        }
                    });


        }
    }

    /**
     * Needs a saved user id and password; without either it only shows a toast asking the user to
     * log in. The password is sent as Tools.md5 of the saved value.
     */
    public void getMemberData() {
        GetMemberInfo getInfo = new GetMemberInfo();
        getInfo.setAction("get_member");
        GetMemberInfo.ParamsBean param = new GetMemberInfo.ParamsBean();
        String userId = PreferenceUtils.getPrefString(LitePalApplication.getContext(), "login_user_id", "");
        String userPassword = PreferenceUtils.getPrefString(LitePalApplication.getContext(), "login_user_password", "");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userPassword)) {
            Toast.makeText(LitePalApplication.getContext(), LitePalApplication.getContext().getString(R.string.login_please), Toast.LENGTH_SHORT).show();
        } else {
            param.setAccountid(userId);
            param.setPassword(Tools.md5(userPassword));
            getInfo.setParams(param);
            OkHttpUtil.getInstance().postRequestByRX(getInfo, MemberList.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A retry is scheduled only when the network is up; failures while offline
                    // leave onStart's local fallback to decide the member.
                    if (Tools.isNetworkConnected(LitePalApplication.getContext())) {
                        retryMemberData = true;//下一分钟再取
                    }
                    Logger.e("获取成员出错");
                }

                @Override
                public void onNext(Object o) {
                    MemberList memberList = (MemberList) o;
                    // Error codes 0 and -3 are both treated as a usable answer. An empty or
                    // missing list triggers addMember to create a first member.
                    if (memberList.getError() == 0 || memberList.getError() == -3) {
                        List<MemberListParam> memberListParams = memberList.getParams();
                        if (memberListParams == null || memberListParams.size() == 0) {
                            addMember();
                        } else {
                            // The local table is replaced rather than merged: all rows are deleted
                            // and the server list is saved. The first member becomes the
                            // selection.
                            DataSupport.deleteAll(MemberListParam.class);
                            int member_id = Integer.parseInt(memberListParams.get(0).getMemberid());
                            PreferenceUtils.setPrefInt(LitePalApplication.getContext(), "select_member_id", member_id);
                            MyApplication.memberId = member_id;
                            DataSupport.saveAll(memberListParams);
                            Logger.i("获取成员成功" + member_id);
                            MeasureFragment.setMeasureFragment().getLastData(LitePalApplication.getContext());
                            RecordHistoryFragment.getRecord().initData();
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates one member for the logged-in account, built as hand-made JSON with the user's name
     * and fixed weight, height and birthday values. On error 0 the first returned member id
     * becomes the saved selection, the name is stored, the icon is cleared, and the history and
     * measure fragments reload. Codes -1 and -2 are only logged.
     */
    public void addMember() {

        Logger.e("添加成员");
        JSONObject jsonObject = new JSONObject();
        String accountId = PreferenceUtils.getPrefString(this,"login_user_id","");
        try {
            jsonObject.put("action", "add_member");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("accountid",accountId );
            jsonObject1.put("name", MyApplication.getInstance().getUserName());
            jsonObject1.put("weight", "67");
            jsonObject1.put("height", "180");
            jsonObject1.put("birthday", "711849600");
            jsonObject1.put("avatar", "");
            jsonObject.put("params", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "jsonObject " + jsonObject.toString());
        OkHttpUtil.getInstance().postRequestByRXByJSON(jsonObject, MemberResult.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("ADD_MEMBER_ERROR " +e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        MemberResult result = (MemberResult) o;
                        if (result.getError() == 0) {
                            Logger.e("添加成功");
                            PreferenceUtils.setPrefInt(LitePalApplication.getContext(), "select_member_id", Integer.parseInt(result.getParams().get(0).getMemberid()));
                            MyApplication.memberId = Integer.parseInt(result.getParams().get(0).getMemberid());
                            PreferenceUtils.setPrefString(LitePalApplication.getContext(), "select_member_name", MyApplication.getInstance().getUserName());
                            PreferenceUtils.setPrefString(LitePalApplication.getContext(), "select_member_user_icon", "");
                            RecordHistoryFragment.getRecord().initData();
                            MeasureFragment.setMeasureFragment().getLastData(LitePalApplication.getContext());
                        } else if (result.getError() == -2) {
                            Logger.e("错误代码-2");
                        } else if (result.getError() == -1) {
                            Logger.e("错误代码-1");
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (exitPressState != 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressState = 0;
                }
            }, 2000);
            Toast.makeText(this, R.string.main_activity_press_twice_exit, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
            MeasureFragment.setMeasureFragment().setMacAddress();
        }
        exitPressState = 1;
    }

    private void initBle() {
        // The adapter is looked up once and kept. When the device has none, scanning later does
        // nothing.
        if (mBluetoothAdapter == null) {
            BluetoothManager mBleManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBleManager != null) {
                mBluetoothAdapter = mBleManager.getAdapter();
            }
        }
        // When Bluetooth is off, the user is asked to enable it and scanning starts from
        // onActivityResult; otherwise it starts now.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            searchBluetoothDevice();
        }
    }

    /**
     * @param reSearch 重连的标志为
     */
    @org.simple.eventbus.Subscriber(tag = "start_re_search")
    public void reSearch(boolean reSearch) {
        // Delivered by EventBus under the "start_re_search" tag; only true re-runs initBle, which
        // may ask again to enable Bluetooth.
        Logger.i("reSearch " + reSearch);
        if (reSearch) {
            initBle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scans whatever the user chose. If Bluetooth stays off, the scanner is null on API 23+
        // and no scan starts.
        if (requestCode == REQUEST_ENABLE_BT) {
            searchBluetoothDevice();
        }
    }

    public void switchContent(BaseFragment to) {

        // Selecting the visible fragment does nothing. A fragment not yet added is added on first
        // show, otherwise it is shown, and baseFragment follows the switch.
        if (baseFragment != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(baseFragment).add(R.id.main_content, to).commit();
            } else {
                transaction.hide(baseFragment).show(to).commit();
            }
            baseFragment = to;
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Positions 0 to 3 map directly to the fragments array; any other position is ignored.
        switch (position) {
            case 0:
                switchContent(fragments[0]);
                break;
            case 1:
                switchContent(fragments[1]);
                break;
            case 2:
                switchContent(fragments[2]);
                break;
            case 3:
                switchContent(fragments[3]);
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    public void setLanguageChangeListener() {
        localeChangeReceiver = new LocaleChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeChangeReceiver, filter);
    }

    /**
     * Finishes the activity when the system reports a locale change.
     */
    public class LocaleChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive (Context context, Intent intent){
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                MainActivity.this.finish();
            }
        }
    }

}
