/*
 * Runs the forgotten-password flow for an account given as either an email or a phone number.
 * getCode checks the input format, and checkAccount then asks the server whether the account
 * exists. If it does, getCheckCode starts a countdown and requests a code, from the server for
 * email or through SMSSDK for phone. vertify checks the typed code the same two ways; the phone
 * result comes back asynchronously through eventHandler. On success, startResetPassword opens
 * ResetPasswordActivity with the account and ends this screen. The timer, the isTimeOut flag and
 * the single reused toast are shared across these steps.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.orhanobut.logger.Logger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.CheckAccount;
import solrorix.com.ble.bloodglucosemeter.mvp.model.CheckAccountResult;
import solrorix.com.ble.bloodglucosemeter.mvp.model.CheckCode;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetCode;
import solrorix.com.ble.bloodglucosemeter.mvp.model.ResultInfo;
import solrorix.com.ble.bloodglucosemeter.util.Tools;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class ForgetPasswordActivity extends BaseActivity {
    @Bind(R.id.forget_topbar)
    TopTitleBar forgetTopBar;

    @Bind(R.id.forget_input_phone)
    EditText forgetInputPhone;

    @Bind(R.id.forget_input_code)
    EditText forgetInputCode;

    @Bind(R.id.forget_btn_ver)
    Button getCodeBtn;
    /**
     * Created lazily by showToast and then reused, so a new message replaces the visible text
     * instead of stacking toasts.
     */
    private Toast mToast;
    /**
     * Receives SMSSDK results for both requesting and submitting a phone code. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private EventHandler eventHandler=new EventHandler(){
        @Override
        public void afterEvent(int event, int result, Object data) {

            super.afterEvent(event, result, data);
            // Only a complete result counts as success. Every other result is treated as failure,
            // and data is expected to be a Throwable in that case.
            if (result== SMSSDK.RESULT_COMPLETE){
                //回调完成
                if (event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                    //提交验证码成功
                    Logger.e("检验验证码");
                    // A successful code submission moves on to the reset screen, using the trimmed
                    // account from the input field.
                    startResetPassword(getUserName());
                }else if (event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
                    //获取验证码成功
                    Logger.e("获取验证码成功");
                }
            }else {
                //获取或校验验证码失败，提示用户
                ((Throwable) data).printStackTrace();
                // This one failure branch covers both a failed code request and a rejected code,
                // so both show the same input-error toast.
                Logger.e("验证码 验证错误");
                showToast(getString(R.string.input_error));
            }
        }
    };
    /**
     * Starts false and is reset to false by getCheckCode. Only the timer's onFinish sets it to
     * true, which makes vertify refuse to check a code after the countdown ends.
     */
    private boolean isTimeOut =false;
    /**
     * Counts down 61 seconds in one-second ticks while keeping the code button disabled and grey.
     */
    private CountDownTimer timer = new CountDownTimer(61000, 1000) {
        public void onTick(long millisUntilFinished) {
            getCodeBtn.setEnabled(false);
            getCodeBtn.setTextColor(Color.GRAY);
            // Shows whole seconds left using integer division; for example, 45999 ms remaining
            // displays as "45秒".
            getCodeBtn.setText(millisUntilFinished / 1000 + "秒");
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onFinish() {
            getCodeBtn.setTextColor(Color.WHITE);
            getCodeBtn.setEnabled(true);
            getCodeBtn.setText(R.string.forget_password_re_obtain_verification_code);
            // Re-enables the button for a fresh request and marks the current code as expired for
            // vertify.
            isTimeOut=true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Must run after setContentView so the annotated fields are filled before forgetTopBar is
        // used just below.
        ButterKnife.bind(this);
        forgetTopBar.setOnTopBackListener(new TopTitleBar.OnTopBackClickListener() {
            @Override
            public void onTopBackClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        forgetTopBar.setTitle(R.string.forget_password);
        // Registers the handler before any code can be requested, so SMS results always have a
        // listener.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventHandler!=null){
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        // Cancelling the timer stops further ticks from updating the button after the activity is
        // gone.
        timer.cancel();
    }
    @OnClick(R.id.forget_btn_ver)
    public void getCode(){
        String account=forgetInputPhone.getText().toString();
        // An empty field stops here with a toast. Otherwise the input must look like an email or a
        // mobile number before the server is contacted.
        if (TextUtils.isEmpty(account)){
            showToast(getString(R.string.forget_password_account_empty));
        }else {
            //根据账号类型进行验证
            if (Tools.isEmail(account)||Tools.isMobileNO(account)){
                //检验账号
                checkAccount(account);
            }else {
                showToast(getString(R.string.forget_password_account_error));
            }
        }
    }

    /**
     * 通过toast 类弹出提示
     * @param msg
     */
    public void showToast(String msg){
        // The first call creates the toast. Later calls only swap its text and show it again.
        if (mToast==null){
            mToast=Toast.makeText(this,msg, Toast.LENGTH_SHORT);
        }else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * 检验帐号是否存在
     * @param username
     */
    public void checkAccount(String username){
        // Builds a request with action "checkaccount" and the username. Its reply decides whether
        // a code is requested at all.
        CheckAccount account=new CheckAccount();
        account.setAction("checkaccount");
        CheckAccount.ParamsBean param=new CheckAccount.ParamsBean();
        param.setUsername(username);
        account.setParams(param);
        // Results are observed on the main thread, so the callbacks can show toasts and touch
        // views directly.
        OkHttpUtil.getInstance().<CheckAccountResult>postRequestByRX(account,CheckAccountResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(Object o) {
                        CheckAccountResult result= (CheckAccountResult) o;
                        Log.d("TAG", "result " + result.getError());
                        // An error value of -2 means the account exists, which leads on to
                        // getCheckCode. Any other value shows the not-registered toast.
                        if (result.getError()== -2){//账号存在
                            Logger.e("号码已注册");
                            getCheckCode();
                        }else {
                            Logger.e("号码未注册");
                            showToast(getString(R.string.forget_password_activity_not_register));
                        }

                    }
                });
    }
    public void getCheckCode(){
        // Clearing the flag and restarting the timer happen before the request is sent, so each
        // new request gets a full 61-second window.
        isTimeOut=false;
        timer.start();
        String receiver=forgetInputPhone.getText().toString();
        // Email addresses get their code through the server's "get_checkcode" action. Mobile
        // numbers use SMSSDK with the fixed "86" first argument.
        if (Tools.isEmail(receiver)){//通过服务器接口获取验证码
            GetCode getc=new GetCode();
            getc.setAction("get_checkcode");
            GetCode.ParamsBean bean=new GetCode.ParamsBean();
            bean.setEmail(receiver);
            // The codepage sent with the email request depends on Tools.isLunarSetting().
            String codepage= Tools.isLunarSetting()?"936":"437";
            bean.setCodepage(codepage);
            getc.setParams(bean);
            OkHttpUtil.getInstance().<ResultInfo>postRequestByRX(getc,ResultInfo.class)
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
                            ResultInfo result= (ResultInfo) o;
                            Log.d("TAG", "result " + result.getError());
                            // An error value of 0 means the email was sent. Any other value shows
                            // the input-error toast.
                            if (result.getError()==0){
                                Toast.makeText(ForgetPasswordActivity.this,getStr(R.string.get_success),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(ForgetPasswordActivity.this,getStr(R.string.input_error),Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }else if (Tools.isMobileNO(receiver)){//使用短信接口获取验证码
            // Only the request is made here. The outcome arrives later in eventHandler as
            // EVENT_GET_VERIFICATION_CODE.
            SMSSDK.getVerificationCode("86", receiver);
        }else {
            Toast.makeText(this,getStr(R.string.input_correct),Toast. LENGTH_SHORT).show();
        }
    }
    @OnClick(R.id.forget_btn_confirm)
    public void vertify(){
        // Once the countdown has finished, no check is attempted until a new code is requested.
        if (isTimeOut){
            showToast(getString(R.string.forget_password_activity_verification_code_timeout));
        }else {
            // The code must be non-empty. An empty account field returns silently with no message.
            String inputCode=forgetInputCode.getText().toString();
            final String receivier=forgetInputPhone.getText().toString();
            if (TextUtils.isEmpty(inputCode)){//验证码为空
                Toast.makeText(this,getStr(R.string.input_code_empty),Toast. LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(receivier)){

            }else {
                // The email case checks the code with the server's "check_code" action and goes to
                // the reset screen only when the returned error is 0.
                if (Tools.isEmail(receivier)){//发送给邮箱的验证码 通过服务器接口校验
                    CheckCode check=new CheckCode();
                    check.setAction("check_code");
                    CheckCode.ParamsBean bean=new CheckCode.ParamsBean();
                    bean.setEmail(receivier);
                    bean.setCheckcode(inputCode);
                    check.setParams(bean);
                    OkHttpUtil.getInstance().<ResultInfo>postRequestByRX(check,ResultInfo.class)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast(getString(R.string.net_error));
                                }

                                @Override
                                public void onNext(Object o) {
                                    ResultInfo info= (ResultInfo) o;
                                    if (info.getError()==0){//验证成功
                                        startResetPassword(receivier);
                                    }else {
                                        Toast.makeText(ForgetPasswordActivity.this,getStr(R.string.input_error),Toast. LENGTH_SHORT).show();
                                    }
                                }
                            });
                }else if (Tools.isMobileNO(receivier)){//发送给手机的验证码
                    // For phones, success or failure is reported through eventHandler, which then
                    // calls startResetPassword or shows an error.
                    SMSSDK.submitVerificationCode("86", receivier, inputCode);
                }else {
                    Toast.makeText(this,getStr(R.string.input_correct),Toast. LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 验证成功之后 跳转到重置密码页面
     * @param account
     */
    private void startResetPassword(String account){
        // ResetPasswordActivity reads the account from the "input_username" key.
        Bundle bundle=new Bundle();
        bundle.putString("input_username",account);
        // Opens the next screen and finishes this one, so going back from the reset page does not
        // return here.
        readyGoThenKill(ResetPasswordActivity.class,bundle);
    }
    /**
     * Trimmed, unlike the raw text that vertify passes for email accounts.
     */
    public String getUserName(){
        return forgetInputPhone.getText().toString().trim();
    }
}
