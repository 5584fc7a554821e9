/*
 * Asks a SOAP web service whether an access code is allowed, and reports device details, each on a
 * new background thread. getCode sends a CheckAccess request and hands the reply to pocess. When
 * access is 0, pocess writes "0" under StringKey in the "info" preferences and shows a dialog that
 * cannot be cancelled on the UI thread; otherwise it dismisses the dialog. The dialog button
 * repeats getCode with the remembered mCode and starts a two-second MyTimeUtils countdown, whose
 * onFinish shows the dialog again or dismisses it according to errorCode. The Context passed to
 * getCode must be an Activity, because pocess casts it.
 */
package solrorix.com.ble.bloodglucosemeter.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.mvp.model.JavaBean;

public class WebserviceUtils {
    /**
     * errorCode is only ever assigned "0", in pocess. mCode keeps the last code given to getCode
     * so that the dialog button can resend it.
     */
    private String errorCode,mCode;//errorCode为"0"时无访问权限
    /**
     * Null until showMyDialog first runs. pocess shows a dialog only while this is null.
     */
    private AlertDialog dialog;
    private MyTimeUtils t;
    public SharedPreferences sp;

    public WebserviceUtils(Context context){
        // A 2000 ms countdown; its 1000 ms ticks do nothing.
        t = new MyTimeUtils(2000, 1000,context);
         sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
    }
    //获取服务器请求
    @SuppressLint("NewApi")
    public void getCode(final Context context,final String code) {
         // Set before the thread starts, so a retry from the dialog sends the same code.
         mCode=code;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String nameSpace = "http://service.example/";
                    String methodName = "AppSumApi";
                    String url = System.getProperty("bgm.access.url", "http://api.service.example/WebService.asmx");
                    String soapAction = "http://service.example/AppSumApi";
                    // 使用SoapObject对象，创建SoapObject对象
                    SoapObject soapObject = new SoapObject(nameSpace, methodName);
                    // 向SoapObject中添加属性
                    String str = "{action:CheckAccess,params:{code:" + code + "}}";
                    soapObject.addProperty("appsumjson", str);
                    // 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.setOutputSoapObject(soapObject);
                    // 设置是否调用的是.Net开发的WebService
                    envelope.dotNet = true;
                    // 创建HttpTransportSE对象，传递WebService服务器地址
                    HttpTransportSE ht = new HttpTransportSE(url);
                    // 调用WebService
                    ht.call(soapAction, envelope);
                    // The first property of the response body is taken as the reply text for
                    // pocess.
                    if (envelope.getResponse() != null) {
                        SoapObject jsonResource = (SoapObject) envelope.bodyIn;
                        String result = jsonResource.getProperty(0).toString();
                        // Runs on this worker thread; pocess sends only the dialog work to the UI
                        // thread.
                        pocess(result,context);
                        Log.e("info", result);
                    }
                } catch (Exception e) {
                    // Network, parsing and cast failures are only printed, so the caller gets no
                    // result and no callback.
                    e.printStackTrace();//有些是完全正确的，也出现了异常
                }
            }
        }).start();
    }
    //联网提交数据
    @SuppressLint("NewApi")
    public void setCode(final Context context,final String id,final String code,final String type,final String  modle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String nameSpace = "http://service.example/";
                    String methodName = "AppSumApi";
                    String url = System.getProperty("bgm.access.url", "http://api.service.example/WebService.asmx");
                    String soapAction = "http://service.example/AppSumApi";
                    // 使用SoapObject对象，创建SoapObject对象
                    SoapObject soapObject = new SoapObject(nameSpace, methodName);
                    // 向SoapObject中添加属性
                    String str = "{action:DeviceSum,params:{code:"+code+",device:" + id + ",type:"+type+",model:"+modle+"}}";
                    soapObject.addProperty("appsumjson", str);
                    // 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.setOutputSoapObject(soapObject);
                    // 设置是否调用的是.Net开发的WebService
                    envelope.dotNet = true;
                    // 创建HttpTransportSE对象，传递WebService服务器地址
                    HttpTransportSE ht = new HttpTransportSE(url);
                    // 调用WebService
                    ht.call(soapAction, envelope);
                    if (envelope.getResponse() != null) {
                        SoapObject jsonResource = (SoapObject) envelope.bodyIn;
                        String result = jsonResource.getProperty(0).toString();
                        Log.e("info", result);
                    }
                } catch (Exception e) {
                    //有些是完全正确的，也出现了异常
                }
            }
        }).start();
    }
    public void pocess(String result,final Context context){
            Gson gson = new Gson();
            // Gson maps the reply onto JavaBean. An access value that is not a number throws
            // NumberFormatException, which getCode's catch absorbs.
            JavaBean fromJson = gson.fromJson(result, JavaBean.class);
            String i = fromJson.getParams().getAccess();
            if (Integer.parseInt(i)==0){
                errorCode="0";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("StringKey","0");
                edit.apply();
                // dialog is never set back to null in this class, so after the first dialog a
                // later denial does not show it again here; MyTimeUtils.onFinish does that
                // instead.
                if (dialog==null){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMyDialog(context);
                            Log.e("info", "sho");
                        }
                    });
                }


            }  else {
                // Any non-zero access closes an open dialog, but errorCode keeps any "0" it
                // already had.
                if (dialog!=null){
                    dialog.dismiss();
                }

            }
    }
    public  void showMyDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.version_upload_alert, null);
        builder.setView(view);
        // Not cancelable, so back and outside touches cannot close it; only a later access check
        // can.
        builder.setCancelable(false);
        Button bt = (Button) view.findViewById(R.id.bt_closeLight);
        dialog = builder.show();
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the check, then after two seconds onFinish decides whether the dialog
                // stays, based on whatever errorCode is by then.
                getCode(context,mCode);
                t.start();
            }
        });
    }
/**
 * An inner class, so it reads the enclosing instance's errorCode and dialog and can call its
 * showMyDialog.
 */
class MyTimeUtils extends CountDownTimer {
    private Context context;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public MyTimeUtils(long millisInFuture, long countDownInterval,Context context) {
        super(millisInFuture, countDownInterval);
        this.context =context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // If the last answer was a denial, the dialog is dismissed and a new one is built, giving
        // a fresh retry button. Otherwise it is only dismissed.
        if (errorCode.equals("0")){
            dialog.dismiss();
            showMyDialog(context);
        }else {
            dialog.dismiss();
        }
    }
}
}
