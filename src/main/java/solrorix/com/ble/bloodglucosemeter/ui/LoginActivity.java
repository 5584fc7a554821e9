/*
 * Runs the login screen as the view side of LoginPresenter. The presenter reads the username and
 * password through the getters. It then calls back success, setSave or error, which drive this
 * screen's next step. A progress dialog is shown when login starts and dismissed on success, error
 * or destroy. A local flag toggles the password field between hidden and plain text.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.mvp.presenter.LoginPresenter;
import solrorix.com.ble.bloodglucosemeter.mvp.view.LoginView;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class LoginActivity extends BaseActivity implements LoginView {

    private LoginPresenter loginPresenter;

    @Bind(R.id.login_et_username)
    EditText loginEtUsername;
    @Bind(R.id.login_et_password)
    EditText loginEtPassword;
    /**
     * Starts false, so the first tap reveals the password and the next hides it again.
     */
    private boolean mbDisplayFlg;//记录是否要显示密码
    @Bind(R.id.login_show_password_btn)
    ImageButton loginShowPasswordBtn;
    @Bind(R.id.login_btn)
    Button loginBtn;
    @Bind(R.id.login_go_to_tv_register)
    TextView loginGoToTvRegister;
    @Bind(R.id.login_go_to_tv_forget)
    TextView loginGoToTvForget;

    /**
     * Set only in goToLogin. It may still be null when error or onDestroy run, hence the null
     * checks before dismiss.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘弹出时平移窗口, 保持输入框可见
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The presenter is created after binding, so the fields it reads through getUsername and
        // getPassword already exist.
        this.loginPresenter=new LoginPresenter(this);
        loginShowPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the icon and the transformation method according to the current flag, then
                // flips the flag for the next tap.
                if(!mbDisplayFlg){
                    loginShowPasswordBtn.setBackgroundResource(R.mipmap.preview);
                    loginEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    loginShowPasswordBtn.setBackgroundResource(R.mipmap.preview_off);
                    loginEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mbDisplayFlg = !mbDisplayFlg;
                loginEtPassword.postInvalidate();
            }
        });
    }

    @OnClick(R.id.login_go_to_tv_register)
    public void goToRegister(){
        readyGo(RegisterActivity.class);
    }
    @OnClick(R.id.login_go_to_tv_forget)
    public void goToForget(){
        readyGo(ForgetPasswordActivity.class);
    }

    @OnClick(R.id.login_btn)
    public void goToLogin(){
        // Without a network connection, only a toast appears and no dialog is shown. Otherwise the
        // dialog is shown before checkInput so it covers the whole presenter round trip.
        if (Tools.isNetworkConnected(this)) {
            progressDialog = ProgressDialog.show(LoginActivity.this, "", getString(R.string.login_activity_login_wait));
            loginPresenter.checkInput();
        } else {
            Toast.makeText(this, getStr(R.string.net_error), Toast.LENGTH_SHORT).show();

        }
    }
    @Override
    public String getUsername() {
        return loginEtUsername.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Trimmed like the username, so leading and trailing spaces are never sent or stored.
        return loginEtPassword.getText().toString().trim();
    }

    @Override
    public void setSave(String userId) {
        // Stores the server user id together with the entered username and password, and sets the
        // logged-in flag.
        PreferenceUtils.setPrefString(this,"login_user_id",userId);
        PreferenceUtils.setPrefString(this,"login_user_name",getUsername());
        PreferenceUtils.setPrefString(this,"login_user_password",getPassword());
        PreferenceUtils.setPrefBoolean(this,"has_login_already",true);
    }

    @Override
    public void success() {
        // Dismisses the dialog before opening MainActivity and finishing this screen.
        if(progressDialog != null)progressDialog.dismiss();
        readyGoThenKill(MainActivity.class);
    }

    @Override
    public void successEditer(MemberListParam param) {

    }

    @Override
    public void error(int errorMsg) {
        if (progressDialog!=null)
            progressDialog.dismiss();
        // Each known presenter code maps to one toast. An unknown code only dismisses the dialog
        // and shows nothing.
        if (errorMsg== LoginPresenter.USERNAME_EMPTY){
            Toast.makeText(this,getStr(R.string.user_not_empty),Toast.LENGTH_SHORT).show();
        }else if (errorMsg== LoginPresenter.PASSWORD_EMPTY){
            Toast.makeText(this,getStr(R.string.password_not_empty),Toast.LENGTH_SHORT).show();
        }else if (errorMsg== LoginPresenter.INPUT_ERROR){
            Toast.makeText(this,getStr(R.string.input_error),Toast.LENGTH_SHORT).show();
        }else if (errorMsg==LoginPresenter.USER_NOT_EXIST){
            Toast.makeText(this,getStr(R.string.user_has_not_exist),Toast.LENGTH_SHORT).show();
        }else if (errorMsg==LoginPresenter.USERNAME_OR_PASSWORD_ERROR){
            Toast.makeText(this,getStr(R.string.username_error_or_password_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog first keeps it from outliving the activity's window, and unbind
        // then clears the bound fields.
        if (progressDialog != null)
            progressDialog.dismiss();
        ButterKnife.unbind(this);
    }
}
