/*
 * Drives the blood glucose measurement screen by binding to BluetoothLeService, listening for its
 * GATT broadcasts and turning the meter's notification bytes into a reading in mmol/L with a low,
 * normal or high rating. A frame flagged C6 puts the screen into the measuring state, and a later
 * C8 frame carries the value. That value is shown, stored in the member's before- or after-meal
 * slot, uploaded through the presenter or queued in preferences when offline, posted on EventBus
 * and saved as the last reading. The before/after-meal mode picked by the buttons decides both the
 * thresholds and which slot a result fills.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.mvp.MvpFragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.mvp.model.DelayedMeasureData;
import solrorix.com.ble.bloodglucosemeter.mvp.model.DelayedMeasureDataList;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetRecordParamBean;
import solrorix.com.ble.bloodglucosemeter.mvp.model.LastMeasureData;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberData;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberGloucose;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberGloucoseParam;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.push.bean.LastBloosugarData;
import solrorix.com.ble.bloodglucosemeter.service.BluetoothLeService;
import solrorix.com.ble.bloodglucosemeter.ui.MyApplication;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.TimeUntil;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

/**
 * 介绍 测量界面
 */

public class MeasureFragment extends MvpFragment<MeasurePresenter.MeasureView, MeasurePresenter> implements MeasurePresenter.MeasureView{

    @Bind(R.id.measure_tv_blue)
    TextView measureTvBlue;
    @Bind(R.id.measure_btn_before_meal)
    Button measureBtnBeforeMeal;
    @Bind(R.id.measure_btn_after_meal)
    Button measureBtnAfterMeal;
    @Bind(R.id.measure_progress)
    ImageView measureInImageProgress;
    @Bind(R.id.measure_tv_time)
    TextView measureTvTime;
    @Bind(R.id.tv_data)
    TextView tvData;
    @Bind(R.id.measure_in_container)
    FrameLayout measureInContainer;
    @Bind(R.id.member_finish_glouse_value)
    TextView memberFinishGlouseValue;
    @Bind(R.id.member_finish_glouse_dw)
    TextView memberFinishGlouseDw;
    @Bind(R.id.measure_finish_glouse_statu)
    TextView measureFinishGlouseStatu;
    @Bind(R.id.measure_finish_tv_time)
    TextView measureFinishTvTime;
    @Bind(R.id.measure_finish_container)
    FrameLayout measureFinishContainer;
    @Bind(R.id.measure_ble_connect_imageview)
    ImageView measureBleConnectImageview;

    /**
     * Read from preferences in onCreateView and passed with every upload; it is empty when no
     * login id is stored.
     */
    private String userId;           //用户id

    /**
     * True selects the before-meal thresholds in checkGloucoseStatu and the before-meal slot for
     * new results; setBeforeOrAfter keeps it in step with the button highlighting.
     */
    private boolean isBeforeMeal = true;  //当前餐前餐后

    /**
     * -1 when no member was selected; it is sent in the GetRecordParamBean posted after each saved
     * result.
     */
    private int memberId;                 //被测人id

    /**
     * Shared by setMeasureFragment so that callers reuse one fragment instance.
     */
    private static MeasureFragment measureFragment;  //实例

    /**
     * Created afresh each time a measurement starts; stopAnimation checks it before clearing the
     * progress image.
     */
    private Animation operatingAnim;  //旋转动画

    /**
     * Holds the latest before-meal and after-meal readings that the two buttons switch between; it
     * is built in onCreate with an empty MemberData.
     */
    private MemberListParam member;  //被测人的信息

    /**
     * Null or empty means there is no device to connect to; it is cleared on disconnect so that a
     * tap on the connect area starts a new search instead.
     */
    private String macAddress;       //当前连接设备的地址

    /**
     * The flag codes are compared with characters 6 to 7 of the frame, counted from its AA55
     * marker.
     */
    private static final String HAS_BLOOD = "C6";        //滴血了

    private static final String DEVICE_AWAKE = "C4";     //设备苏醒了

    private static final String INSERT_PAPER = "C5";     //插入试纸

    private static final String FINNISH = "C8";          //测试完成

    /**
     * Set on ACTION_GATT_CONNECTED and cleared on disconnect; it decides whether a tap on the
     * connect area connects or disconnects.
     */
    private boolean isConnect;                           //是否连接了设备

    /**
     * Filled from the discovered services; notifications are enabled on it so that the meter's
     * frames arrive as ACTION_DATA_AVAILABLE.
     */
    private BluetoothGattCharacteristic write_character; //设备属性

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private BluetoothLeService mBluetoothLeService;      //当前蓝牙服务

    /**
     * Rating codes held in status and mapped to text and colours in checkGloucoseStatu.
     */
    private static final int TEST_GLOUCOSE_LOW = 1;    //血糖低

    private static final int TEST_GLOUCOSE_HiGH = 2;    //血糖高

    private static final int TEST_NORMAL = 3;          //正常

    public MeasureFragment() {
    }

    /**
     * Stays -1 until the first reading is rated.
     */
    private int status = -1;                            //餐前餐后血糖状态

    //蓝牙的Service连接
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The binder is treated as BluetoothLeService.LocalBinder, and its getService returns
            // the running service instance.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // A failed initialize is only logged; the connect attempt below still runs.
            if (!mBluetoothLeService.initialize()) {
                Logger.e("Unable to initialize Bluetooth");
            }
            // Automatically connects to the device upon successful start-up
            // initialization.
            if (!TextUtils.isEmpty(macAddress)) {
                // Covers an address that connect() stored before the binding had finished.
                mBluetoothLeService.connect(macAddress);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * 广播接收器
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the flag changes here; the icon turns green once the services have been
            // discovered.
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                isConnect = true;
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED
                    .equals(action)) {
                // A disconnect resets the screen to not-connected, forgets the address, posts
                // start_re_search so that a new scan can begin, and leaves the measuring state.
                measureBleConnectImageview.setBackgroundResource(R.mipmap.bluetooth_red);
                measureTvBlue.setText(getString(R.string.not_connect));
                isConnect = false;
                macAddress = "";
                EventBus.getDefault().post(true,"start_re_search");
                stopAnimation();
                // MyApplication.connected is -1 after a disconnect and 1 once the services have
                // been discovered.
                MyApplication.connected = -1;
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED
                    .equals(action)) {
                MyApplication.connected=1;
                measureBleConnectImageview.setBackgroundResource(R.mipmap.bluetooth_green);
                measureTvBlue.setText(getString(R.string.has_connect));
                // Looks up the characteristic the meter reports on and subscribes to it.
                displayGattServices(mBluetoothLeService
                        .getSupportedGattServices());
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                // The raw notification bytes go to the frame parser; null extras are ignored in
                // displayData.
                displayData(intent
                        .getByteArrayExtra(BluetoothLeService.EXTRA_DATA));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定蓝牙的Service
        Intent gattServiceIntent = new Intent(getActivity(),
                BluetoothLeService.class);
        // Binding in onCreate starts the service before the view exists, so it can be ready when
        // connect() runs.
        getActivity().bindService(gattServiceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
        member = new MemberListParam();
        // An absent selection yields -1, which is stored as the string "-1".
        int id= PreferenceUtils.getPrefInt(getContext(),"select_member_id",-1);
        member.setMemberid(id+"");
        member.setName(MyApplication.getInstance().getUserName());
        MemberData memberData=new MemberData();
        // An empty MemberData lets the before- and after-meal slots be filled later without a null
        // check on getMemberData.
        member.setMemberData(memberData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound before EventBus delivers any event, because updateData and the
        // UI updates write to them.
        View view = inflater.inflate(R.layout.frament_measure, container, false);
        //绑定控件
        ButterKnife.bind(this, view);
        //注册EventBus
        EventBus.getDefault().register(this);
        //得到用户id
        userId = PreferenceUtils.getPrefString(getActivity(), "login_user_id", "");

        //得到被测人id
        memberId = PreferenceUtils.getPrefInt(getContext(), "select_member_id", -1);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The object stored under "befor_meal" holds the last before-meal and after-meal readings
        // and the mode of the last measurement; mode 0 restores the before-meal view, any other
        // value the after-meal view.
        LastBloosugarData bloosugarData= (LastBloosugarData) PreferenceUtils.getObjectFromShare(getContext(),"befor_meal");

        if(bloosugarData!=null) {
            MemberGloucoseParam paramBeforeMeal=new MemberGloucoseParam();
            paramBeforeMeal.setBloodsugar(bloosugarData.getBeforMealSugar());
            paramBeforeMeal.setDatetime(bloosugarData.getBeforMealSugarTime());

            MemberGloucoseParam memberGloucoseParam=new MemberGloucoseParam();
            memberGloucoseParam.setBloodsugar(bloosugarData.getAfterMealSugar());
            memberGloucoseParam.setDatetime(bloosugarData.getAfterMealSugarTime());
            member.getMemberData().setParamBeforeMeal(paramBeforeMeal);
            member.getMemberData().setParamAfterMeal(memberGloucoseParam);
            if(bloosugarData.getMode()==0){
                setBeforeOrAfter(true);
                initLatestTestResult(member.getMemberData().getParamBeforeMeal());
            }else{
                setBeforeOrAfter(false);
                initLatestTestResult(member.getMemberData().getParamAfterMeal());
            }
        }

        // Registered in every onStart and unregistered in onDestroyView, so broadcasts reach the
        // views only while they are bound.
        getContext().registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * View被销毁，解绑View
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        //解绑EventBus
        EventBus.getDefault().unregister(this);
        // The receiver is removed before the Bluetooth link is closed, so the resulting disconnect
        // broadcast does not touch views that are already unbound.
        getContext().unregisterReceiver(mGattUpdateReceiver);
        //断开并关闭蓝牙连接
        if (mBluetoothLeService != null) {
            // disconnect then close ends the GATT link, but the service itself stays bound until
            // onDestroy.
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
        }
    }
    /**
     * 退出销毁View
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        //解绑EventBus
        EventBus.getDefault().unregister(this);
        // The service is unbound only when onServiceConnected has set it.
        if (mBluetoothLeService != null) {
            getActivity().unbindService(mServiceConnection);
        }
    }

    /**
     * 得到实例
     * @return
     */
    public static MeasureFragment setMeasureFragment(){
        // Lazily creates the single shared instance on the first call and returns it on later
        // calls.
        if (measureFragment==null){
            measureFragment= new MeasureFragment();
        }
        return measureFragment;
    }

    /**
     * 连接蓝牙设备
     * @param address
     */
    public void connect(String address){
        // The address is stored first so that onServiceConnected can also use it if the binding
        // completes later.
        macAddress=address;
        Logger.e("macAddress "+macAddress);
        // The connect runs after 1000 ms and reads macAddress at that moment, so a setMacAddress
        // call or a disconnect within that second cancels it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(macAddress)) {
                    mBluetoothLeService.connect(macAddress);
                }
            }
        },1000);

    }

    public void setMacAddress(){
        // With a null address, the next tap on the connect area starts a search instead of
        // reconnecting.
        macAddress=null;
    }

    /**
     * 得到第一个被测量人的血糖数据
     * @param context
     */
    public void getLastData(Context context){
        // When online, the presenter fetches the data and replies through showLatestData; when
        // offline, the list cached by the last successful reply is shown instead.
        if (Tools.isNetworkConnected(context)){
            presenter.getLastTestData();
        }else{
            LastMeasureData lstMeasureData= (LastMeasureData) PreferenceUtils.getObjectFromShare(getContext(),"measure.glucose.data");
            if(lstMeasureData!=null){
                dealWithBloodGlucoseInformation(lstMeasureData.getGloucoseParamList());
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected MeasurePresenter createPresenter() {
        return new MeasurePresenter();
    }

    public void showToast(CharSequence msg){
        super.showToast(msg,Toast.LENGTH_SHORT);
    }

    /**
     * 初始化被测用户最新的测试结果
     */
    private void initLatestTestResult(MemberGloucoseParam memberGloucoseParam){
        // A missing reading or missing value shows the none placeholders with the normal colour.
        if(memberGloucoseParam==null || memberGloucoseParam.getBloodsugar()==null){
            memberFinishGlouseValue.setText(getString(R.string.none));
            memberFinishGlouseDw.setText("mmol/L");
            measureFinishTvTime.setText(getString(R.string.none));
            measureFinishGlouseStatu.setText(getString(R.string.none));
            memberFinishGlouseValue.setTextColor(getResources().getColor(R.color.tab_active));
        }else{
            String test_gloucose_value=memberGloucoseParam.getBloodsugar();
            memberFinishGlouseValue.setText(test_gloucose_value);
            memberFinishGlouseDw.setText("mmol/L");
            String mDate=memberGloucoseParam.getDatetime();
            // The stored time is parsed as an epoch number; the readings this class saves hold
            // seconds, and a non-numeric value throws NumberFormatException.
            String dateString= TimeUntil.convertTotime(Long.valueOf(mDate),"yyyy-MM-dd HH:mm:ss");
            measureFinishTvTime.setText(dateString);
            // Passing true keeps the stored time shown above instead of stamping the current time.
            checkGloucoseStatu(Float.valueOf(test_gloucose_value),true);
        }
    }

    /**
     * 最终展示数据的方法
     * 解析数据
     *
     * @param data 数据
     */

    private void displayData(byte[] data) {
        if (data != null) {
            parserGloucoseStatu(data);
        }
    }
    /**
     * 解析标志位
     */
    private void parserGloucoseStatu(byte[] data) {
        // Both start empty, so a frame without AA55 or one too short for the flag leaves motaiInt
        // empty, and the switch falls to default.
        String motaiInt = "";
        String validVaule="";
        try {
            String str = Tools.printHex(data);

            tvData.setText(str);
            // Everything before the first AA55 is dropped; characters 6 to 7 of what remains are
            // the flag, and the full remainder is passed on when the flag is C8.
            validVaule = str.substring(str.indexOf("AA55"));
            motaiInt = validVaule.substring(6, 8);
            Logger.i("数据标志位    " + motaiInt + "   有效字段" + validVaule);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        switch (motaiInt) {
            // Only the first C6 of a measurement starts the measuring state; isStartReceiverData
            // blocks repeated C6 frames until C8 arrives, and postTestData marks the coming result
            // to be saved and uploaded.
            case HAS_BLOOD:
                if(!isStartReceiverData) {
                    postTestData=true;
                    startReceiverData();
                }
                Logger.e("已经滴血 " + motaiInt);
                break;
            case INSERT_PAPER:
                Logger.e("插入试纸 " + motaiInt);
                break;
            case FINNISH:
                // Clearing the flag lets the next C6 begin a new measurement.
                isStartReceiverData=false;
                checkGloucoseMeter(validVaule);
                break;
            case DEVICE_AWAKE:
                // A wake-up frame is taken as proof of a live link and sets the connected look.
                measureBleConnectImageview.setBackgroundResource(R.mipmap.bluetooth_green);
                measureTvBlue.setText(getString(R.string.has_connect));

                Logger.i("设备苏醒 " + motaiInt);
                break;
            default:
                break;
        }
    }

    /**
     * 测量结束 检测血糖值
     * 从已解析的字串中提取血糖值
     * 血糖值除以18
     *
     * @param validVaule
     */
    private void checkGloucoseMeter(String validVaule) {
        float test_value = 0;
        String glucose_bin = null;
        try {
            // Removes the eight characters up to and including the flag; characters 2 to 3 of the
            // rest hold the high byte and characters 4 to 5 hold the low byte.
            String value = validVaule.substring(8);
            Logger.e(value);
            String high = value.substring(2, 4);
            String low = value.substring(4, 6);
            String temp_high = Tools.hexString2binaryString(high);
            String temp_low = Tools.hexString2binaryString(low);
            // substring(6) drops the first six binary digits of the high byte. With eight digits
            // per byte, a high byte of 01 and a low byte of 2C give 01 + 00101100 = 300, and
            // 300/18 ≈ 16.67.
            String glucose_high = temp_high.substring(6);
            String glucose_low = temp_low;
            glucose_bin = glucose_high + glucose_low;
            // Dividing by 18 converts the meter's mg/dL count to mmol/L, the unit shown on screen.
            test_value = (float) (1.0 * Integer.parseInt(glucose_bin, 2) / 18);
        } catch (RuntimeException e) {
            Logger.e(e.getMessage());
            return;
        }
        Logger.e(test_value + "    " + glucose_bin);
        // The pattern keeps one decimal, rounded half-even, with no forced integer digit: 16.67
        // becomes "16.7" and 0.5 becomes ".5".
        DecimalFormat format = new DecimalFormat(".0");
        String test_gloucose_value = format.format(test_value);
        memberFinishGlouseValue.setText(test_gloucose_value);
        memberFinishGlouseDw.setText("mmol/L");
        stopAnimation();
        checkGloucoseStatu(test_value,false);
        // The upload and the offline queue use milliseconds, while the stored param, the saved
        // record and the EventBus bean use seconds.
        long CurDateTime = System.currentTimeMillis();
        MemberGloucoseParam paramCurrentTest=new MemberGloucoseParam();
        paramCurrentTest.setDatetime(String.valueOf(CurDateTime/1000));
        paramCurrentTest.setBloodsugar(test_gloucose_value);
        // Sign 0 marks a before-meal reading and 1 an after-meal reading, following the current
        // mode.
        if(isBeforeMeal){
            paramCurrentTest.setSign(0);
            member.getMemberData().setParamBeforeMeal(paramCurrentTest);
        }else{
            paramCurrentTest.setSign(1);
            member.getMemberData().setParamAfterMeal(paramCurrentTest);
        }

        // Only a result whose measurement began with a C6 seen here is stored; a C8 arriving
        // without one is only displayed.
        if(postTestData) {

            if(Tools.isNetworkConnected(getContext()))
                submitTestData(test_gloucose_value, CurDateTime);
            else{
                // Offline results are queued newest-first at index 0 under "measure.clucose" and
                // are sent later by updateData.
                DelayedMeasureDataList delayedMeasureDataList= (DelayedMeasureDataList) PreferenceUtils.getObjectFromShare(getContext(),"measure.clucose");
                if(delayedMeasureDataList==null){
                    delayedMeasureDataList=new DelayedMeasureDataList();
                }
                delayedMeasureDataList.getMeasureDataList().add(0,new DelayedMeasureData(test_gloucose_value,CurDateTime,paramCurrentTest.getSign()));
                PreferenceUtils.setObjectToShare(getContext(),delayedMeasureDataList,"measure.clucose");
            }
            GetRecordParamBean recordParamBean=new GetRecordParamBean(memberId,CurDateTime/1000,test_gloucose_value,paramCurrentTest.getSign());
            // Other subscribers receive the new reading tagged "measure_data".
            EventBus.getDefault().post(recordParamBean,"measure_data");
            postTestData=false;
            Logger.e("保存餐前餐后数据"+isBeforeMeal);
            // This record is what onStart restores, including which mode was measured last.
            LastBloosugarData bloosugarData= (LastBloosugarData) PreferenceUtils.getObjectFromShare(getContext(),"befor_meal");
            if(bloosugarData==null){
                bloosugarData=new LastBloosugarData();
            }
            if(paramCurrentTest.getSign()==0){
                bloosugarData.setBeforMealSugar(test_gloucose_value);
                bloosugarData.setBeforMealSugarTime(paramCurrentTest.getDatetime());
                bloosugarData.setMode(0);
            }else{
                bloosugarData.setAfterMealSugar(test_gloucose_value);
                bloosugarData.setAfterMealSugarTime(paramCurrentTest.getDatetime());
                bloosugarData.setMode(1);
            }
            PreferenceUtils.setObjectToShare(getContext(),bloosugarData,"befor_meal");
        }
    }

    /**
     * 测量完成
     * 动画停止
     */
    private void stopAnimation() {
        measureInContainer.setVisibility(View.GONE);
        measureFinishContainer.setVisibility(View.VISIBLE);
        // hasStarted is false when no measurement ever started, so the clear is skipped.
        if (operatingAnim != null && operatingAnim.hasStarted()) {
            measureInImageProgress.clearAnimation();
        }
    }

    /**
     * 检测血糖状态
     */
    @NonNull
    private Date checkGloucoseStatu(float test_value,boolean isFirst) {
        // Before meals, 3.8 to 6.1 is normal; after meals, 4.4 to 7.8. For example, 7.0 rates high
        // before a meal and normal after one, and 4.0 rates normal before and low after.
        if (isBeforeMeal) {
            if (test_value >= 3.8f && test_value <= 6.1) {
                status = TEST_NORMAL;
            } else if (test_value < 3.8f) {
                status = TEST_GLOUCOSE_LOW;
            } else if (test_value > 6.1) {
                status = TEST_GLOUCOSE_HiGH;
            }
        } else {
            if (test_value >= 4.4 && test_value <= 7.8f) {
                status = TEST_NORMAL;
            } else if (test_value < 4.4) {
                status = TEST_GLOUCOSE_LOW;
            } else if (test_value > 7.8f) {
                status = TEST_GLOUCOSE_HiGH;
            }
        }
        // Neither caller in this class uses the returned date.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // A fresh reading is stamped with the current time as MM-dd HH:mm; a restored one keeps
        // its own time.
        if(!isFirst){
            String timedate = format.format(date);
            measureFinishTvTime.setText(timedate);
        }
        if (status == TEST_NORMAL) {
            measureFinishGlouseStatu.setText(getString(R.string.glucose_normal));
            memberFinishGlouseValue.setTextColor(getResources().getColor(R.color.tab_active));
        } else if (status == TEST_GLOUCOSE_HiGH) {
            memberFinishGlouseValue.setTextColor(getResources().getColor(R.color.gloucose_high));
            measureFinishGlouseStatu.setText(getString(R.string.glucose_high));
        } else if (status == TEST_GLOUCOSE_LOW) {
            memberFinishGlouseValue.setTextColor(getResources().getColor(R.color.gloucose_low));
            measureFinishGlouseStatu.setText(getString(R.string.glucose_low));
        }
        return date;
    }

    /**
     * 上传数据给服务器
     *
     */
    private boolean isPostTestDataSuccessful=true;
    /**
     * While one upload is in flight, a further result is neither sent nor queued. Both presenter
     * callbacks reset the guard.
     */
    private void submitTestData(String testGloucoseValuel,long time){
        if (isPostTestDataSuccessful) {
            isPostTestDataSuccessful=false;
            presenter.postTestData(userId, testGloucoseValuel, time, isBeforeMeal);
        }
    }

    private boolean isStartReceiverData=false;
    private boolean postTestData=false;
    /**
     * 已滴血，测量开始
     * 显示测量中页面
     */
    private void startReceiverData() {
        Date date = new Date();
        String s;
        // Chinese locales get month and day words from resources; other locales get MM-dd HH:mm.
        if(Tools.getLanguage().contains("zh")) {
             s= "MM"+getString(R.string.month)+"dd"+getString(R.string.day)+" HH:mm";
        }else{
             s = "MM-dd HH:mm";
        }
        Logger.e(s);
        SimpleDateFormat format = new SimpleDateFormat(s);
        String timedate = format.format(date);
        measureTvTime.setText(timedate);
        measureInContainer.setVisibility(View.VISIBLE);
        measureFinishContainer.setVisibility(View.GONE);
        // The rotation is loaded anew for each measurement, and the linear interpolator keeps its
        // speed even.
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        measureInImageProgress.startAnimation(operatingAnim);
        isStartReceiverData=true;
        // The counter under page_total_sy_size drops by one for each measurement. "16" becomes
        // "15" with no toast, while "15" becomes "14" and shows a low-supply toast if
        // set_up_page_notify allows. An empty or non-numeric value leaves it untouched.
        String pagetLeft = PreferenceUtils.getPrefString(getContext(), "page_total_sy_size", "");
        try {
            int ledtleft = Integer.parseInt(pagetLeft);
            if(ledtleft>15) {
                PreferenceUtils.setPrefString(getContext(), "page_total_sy_size", (ledtleft - 1) + "");
            }else{
                PreferenceUtils.setPrefString(getContext(), "page_total_sy_size", (ledtleft - 1) + "");
                boolean isNotify=PreferenceUtils.getPrefBoolean(getContext(),"set_up_page_notify",true);
                if (isNotify) {
                    showToast(getString(R.string.measure_f_lack_of_paper));
                }
            }
            Logger.e("剩余纸张数" + ledtleft);
        } catch (NumberFormatException e) {

        }
    }

    @Override
    public void postTestDataSuccessful() {
        isPostTestDataSuccessful=true;
    }

    /**
     * 上传失败，下次测量仍可上传
     */
    @Override
    public void postTestDataFailed() {
        isPostTestDataSuccessful=true;
    }

    /**
     * 显示获取到的最新血糖值
     * @param beanT
     */
    @Override
    public void showLatestData(Object beanT) {
        // The presenter reply is expected to be a MemberGloucose.
        MemberGloucose bean= (MemberGloucose) beanT;
        // Placeholders are shown first; an empty list with error 0 still continues below and is
        // cached.
        if(bean.getParams()==null || bean.getParams().size()==0){
            memberFinishGlouseValue.setText(getString(R.string.none));
            memberFinishGlouseDw.setText("mmol/L");
            measureFinishTvTime.setText(getString(R.string.none));
            measureFinishGlouseStatu.setText(getString(R.string.none));
        }
        if (bean.getError()==0) {
            List<MemberGloucoseParam> params = bean.getParams();
            LastMeasureData lastMeasureData=new LastMeasureData();
            lastMeasureData.setGloucoseParamList(params);
            // Cached so that getLastData can show this list when the device is offline.
            PreferenceUtils.setObjectToShare(getContext(),lastMeasureData,"measure.glucose.data");
            dealWithBloodGlucoseInformation(params);
        }
    }



    @Override
    public void getLatesDataError() {

    }

    private void dealWithBloodGlucoseInformation(List<MemberGloucoseParam> params) {
        MemberData memberData = member.getMemberData();
        if (params != null && params.size() > 0) {
            // A single reading goes to the slot and mode given by its sign.
            if (params.size() == 1) {
                int sign = params.get(0).getSign();
                if (sign == 0) {
                    setBeforeOrAfter(true);
                    memberData.setParamBeforeMeal(params.get(0));
                } else {
                    setBeforeOrAfter(false);
                    memberData.setParamAfterMeal(params.get(0));
                }
                initLatestTestResult(params.get(0));
            } else if (params.size() == 2) {
                String dateTime0 = params.get(0).getDatetime();
                String dateTime1 = params.get(1).getDatetime();
                if(Long.valueOf(dateTime0)>Long.valueOf(dateTime1)){
                    setBeforeOrAfter(true);
                    initLatestTestResult(params.get(0));
                }else {
                    setBeforeOrAfter(false);
                    initLatestTestResult(params.get(1));
                }

                memberData.setParamAfterMeal(params.get(1));
                memberData.setParamBeforeMeal(params.get(0));
            }
        }else{
            memberFinishGlouseValue.setText(getString(R.string.none));
            memberFinishGlouseDw.setText("mmol/L");
            measureFinishTvTime.setText(getString(R.string.none));
            measureFinishGlouseStatu.setText(getString(R.string.none));
        }

    }

    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null)
            return;
        // Every characteristic of every service is scanned, and the last one matching the fixed
        // UUID is kept.
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if (gattCharacteristic.getUuid()
                        .toString()
                        .equals("0000fff6-0000-1000-8000-00805f9b34fb")) {
                    write_character = gattCharacteristic;
                } else if (gattCharacteristic
                        .getUuid()
                        .toString()
                        .equals("0000fff6-0000-1000-8000-00805f9b34fb")) {
                }
            }
        }
        // Enabling notification and reading once make the meter's data arrive through
        // ACTION_DATA_AVAILABLE.
        if (write_character != null) {
            mBluetoothLeService.setCharacteristicNotificationOther(
                    write_character, true);
            mBluetoothLeService.readCharacteristic(write_character);
        }
    }
    @OnClick(R.id.measure_connect_ble_rela)
    public void onConenctBle(){
        // When disconnected, it reconnects to the known address or, if there is none, asks for a
        // new search; when connected, a tap disconnects.
        if (!isConnect) {
            if(TextUtils.isEmpty(macAddress)) {
                EventBus.getDefault().post(true,"start_re_search");
            }else {
                mBluetoothLeService.connect(macAddress);
            }
        }else{
            mBluetoothLeService.disconnect();
        }
    }
    @OnClick(R.id.measure_btn_before_meal)
    public void onBeforeMealMeasure() {//餐前测量
        try {
            MemberData memberData = member.getMemberData();
            // The shown reading is reloaded only when the mode actually changes; setBeforeOrAfter
            // below always refreshes the buttons.
            if (!isBeforeMeal && memberData != null) {
                isBeforeMeal = true;
                initLatestTestResult(memberData.getParamBeforeMeal());

            }
        } catch (Exception e) {

        }
        setBeforeOrAfter(true);
    }

    private void setBeforeOrAfter(boolean isBefore) {
        // The active button gets the button_before_meals image with white text and the other gets
        // button_postprandial with black text, so the two buttons trade the same pair of images.
        if (isBefore) {
            isBeforeMeal = true;
            measureBtnBeforeMeal.setBackgroundResource(R.mipmap.button_before_meals);
            measureBtnBeforeMeal.setTextColor(0XFFFFFFFF);
            measureBtnAfterMeal.setBackgroundResource(R.mipmap.button_postprandial);
            measureBtnAfterMeal.setTextColor(0XFF000000);
        } else {
            isBeforeMeal = false;
            measureBtnAfterMeal.setBackgroundResource(R.mipmap.button_before_meals);
            measureBtnAfterMeal.setTextColor(0XFFFFFFFF);
            measureBtnBeforeMeal.setBackgroundResource(R.mipmap.button_postprandial);
            measureBtnBeforeMeal.setTextColor(0XFF000000);
        }
    }

    @OnClick(R.id.measure_btn_after_meal)
    public void onAfterMealMeasure() {//餐后测量
        try {
            MemberData memberData = member.getMemberData();
            // Loads the stored after-meal reading only when switching from before-meal mode.
            if (isBeforeMeal && memberData != null) {
                isBeforeMeal = false;
                initLatestTestResult(memberData.getParamAfterMeal());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBeforeOrAfter(false);
    }
    /**
     * 动态注册ACTION_GATT_CONNECTED, ACTION_DATA_AVAILABLE,
     * ACTION_GATT_DISCONNECTED, ACTION_GATT_SERVICES_DISCOVERED
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Matches the four broadcasts that mGattUpdateReceiver handles.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter
                .addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter
                .addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter
                .addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        return intentFilter;
    }


    /**
     * EventBus事件响应
     * @param isConnected
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "update_not_network_data")
    public void updateData(boolean isConnected){
        Logger.i("测量界面处理本地缓存数据");
        // Every queued offline reading is sent through the presenter, which bypasses the in-flight
        // guard of submitTestData, and then the latest data is refreshed.
        DelayedMeasureDataList delayedMeasureDataList= (DelayedMeasureDataList) PreferenceUtils.getObjectFromShare(getContext(),"measure.clucose");
        if (delayedMeasureDataList!=null){
            List<DelayedMeasureData> dataList=delayedMeasureDataList.getMeasureDataList();
            for(DelayedMeasureData measureData:dataList) {
                // A queued sign of 0 is sent as a before-meal reading.
                presenter.postTestData(userId,measureData.getBloodsugarValue(),measureData.getDateTime(),measureData.getSign()==0);
                Logger.e("上传本地测量缓存");
            }
            getLastData(getContext());
        }
    }
}
