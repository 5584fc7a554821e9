/*
 * Lets the user set a new password for an account whose name arrives in the launching intent.
 * reset checks the two fields locally. If they pass, it posts a "reset_password" request holding
 * the username and the MD5 of the new password. The reply is handled on the main thread: error
 * code 0 closes the screen, while any other code or a failed request shows a toast. Unlike
 * registration, there is no presenter and no progress dialog here.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.ResetPassword;
import solrorix.com.ble.bloodglucosemeter.mvp.model.ResultInfo;
import solrorix.com.ble.bloodglucosemeter.util.Tools;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class ResetPasswordActivity extends BaseActivity {

    @Bind(R.id.reset_topbar)
    TopTitleBar resetTopbar;
    @Bind(R.id.reset_password)
    EditText resetPassword;
    @Bind(R.id.reset_password_confirm)
    EditText resetPasswordConfirm;
    @Bind(R.id.reset_btn_)
    Button resetBtn;
    private String input_username;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        //获取用户名
        Bundle bundle = getIntent().getExtras();
        // Without extras, input_username stays null and the request below carries that null
        // username.
        if (bundle != null) {
            input_username = bundle.getString("input_username");
        }
        ButterKnife.bind(this);
        resetTopbar.setTitle(R.string.reset);
        // The back arrow closes the screen with a slide animation instead of the default
        // transition.
        resetTopbar.setOnTopBackListener(new TopTitleBar.OnTopBackClickListener() {
            @Override
            public void onTopBackClick(View view) {
                // overridePendingTransition applies to the exit only when it is called right after
                // finish.
                finish();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });
    }

    @OnClick(R.id.reset_btn_)
    public void reset() {
        String confirm = resetPasswordConfirm.getText().toString().trim();
        String password = resetPassword.getText().toString().trim();
        // The checks run in this order and stop at the first failure, so one tap shows at most one
        // toast.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getStr(R.string.password_not_empty), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirm)) {
            Toast.makeText(this, getStr(R.string.input_password_confirm_empty), Toast.LENGTH_SHORT).show();
        } else if (!confirm.equals(password)) {
            Toast.makeText(this, getStr(R.string.input_not_same), Toast.LENGTH_SHORT).show();
        } else {
            //更新密码
            ResetPassword reset = new ResetPassword();
            reset.setAction("reset_password");
            ResetPassword.ParamsBean params = new ResetPassword.ParamsBean();
            // Only the MD5 hash of the trimmed password goes into the request.
            params.setNewpassword(Tools.md5(password));
            params.setUsername(input_username);
            reset.setParams(params);
            OkHttpUtil.getInstance()
                    .postRequestByRX(reset, ResultInfo.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(ResetPasswordActivity.this, getStr(R.string.reset_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            ResultInfo info = (ResultInfo) o;
                            // A code of 0 means the reset worked; the screen closes with no
                            // confirmation toast.
                            if (info.getError() == 0) {
                                finish();
                            } else {
                                Toast.makeText(ResetPasswordActivity.this, getStr(R.string.reset_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views after the base class teardown.
        ButterKnife.unbind(this);
    }
}
