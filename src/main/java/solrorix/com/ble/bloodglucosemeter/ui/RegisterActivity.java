/*
 * Shows a sign-up form and acts as the view of a RegisterPresenter. It exposes the trimmed field
 * values through the RegisterView getters and gets the outcome back through success or error. A
 * tap on the button first checks the network, then opens a progress dialog and calls the
 * presenter's check. The callbacks dismiss that dialog and then either close the screen or show a
 * toast chosen from an error code. The bound fields are null until ButterKnife.bind runs in
 * onCreate.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.mvp.presenter.RegisterPresenter;
import solrorix.com.ble.bloodglucosemeter.mvp.view.RegisterView;
import solrorix.com.ble.bloodglucosemeter.util.Tools;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class RegisterActivity extends BaseActivity implements RegisterView, TopTitleBar.OnTopBackClickListener {

    @Bind(R.id.register_topbar)
    TopTitleBar registerTopbar;
    @Bind(R.id.register_username)
    EditText registerUsername;
    @Bind(R.id.register_password)
    EditText registerPassword;
    @Bind(R.id.register_password_confirm)
    EditText registerPasswordConfirm;
    @Bind(R.id.register_btn_)
    Button registerBtn;
    private RegisterPresenter registerPresenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, and the top bar calls below depend on the field it
        // fills.
        ButterKnife.bind(this);
        registerTopbar.setTitle(R.string.register);
        registerTopbar.setOnTopBackListener(this);
        // The presenter gets this activity as its view, so the getters and the success or error
        // callbacks all run against this instance.
        registerPresenter = new RegisterPresenter(this);
    }

    @Override
    public String getUsername() {
        // Trimming means a name made only of spaces comes back as an empty string; the two
        // password getters trim the same way.
        return registerUsername.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return registerPassword.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return registerPasswordConfirm.getText().toString().trim();
    }

    @OnClick(R.id.register_btn_)
    public void register() {
        if (Tools.isNetworkConnected(this)) {
            // The dialog is kept in a field so that success or error can dismiss it. The empty
            // title gives a dialog that shows only the message.
            progressDialog = ProgressDialog.show(this, "", "正在注册请稍等");
            registerPresenter.check();
        } else {
            // Offline, the presenter is never called and no dialog opens; only the network-error
            // toast appears.
            Toast.makeText(this, getStr(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success() {
        // The success toast is shown only when a dialog exists, but the screen finishes in either
        // case.
        if (progressDialog != null) {
            progressDialog.dismiss();

            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void successEditer(MemberListParam param) {

    }

    @Override
    public void error(int errorMsg) {
        // The dialog is dismissed before any code is matched, so a code not listed below closes it
        // and shows no toast.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (errorMsg == RegisterPresenter.USERNAME_EMPTY) {
            Toast.makeText(this, getStr(R.string.user_not_empty), Toast.LENGTH_SHORT).show();
        } else if (errorMsg == RegisterPresenter.PASSWORD_EMPTY) {
            Toast.makeText(this, getStr(R.string.password_not_empty), Toast.LENGTH_SHORT).show();
        } else if (errorMsg == RegisterPresenter.CONFIRM_PASSWORD_EMPTY) {
            Toast.makeText(this, getStr(R.string.input_password_confirm_empty), Toast.LENGTH_SHORT).show();
        } else if (errorMsg == RegisterPresenter.INPUT_NOT_SAME) {
            Toast.makeText(this, getStr(R.string.input_not_same), Toast.LENGTH_SHORT).show();
        } else if (errorMsg == RegisterPresenter.OPERATE_ERROR) {
            Toast.makeText(this, getStr(R.string.register_error), Toast.LENGTH_SHORT).show();
        } else if (errorMsg == RegisterPresenter.REGISTER_ERROR) {
            // REGISTER_ERROR is shown to the user as the user-already-exists message, while
            // OPERATE_ERROR gets the general register-failed text.
            Toast.makeText(this, getStr(R.string.user_has_exist), Toast.LENGTH_SHORT).show();
        } else if (errorMsg == RegisterPresenter.INPUT_ERROR) {
            Toast.makeText(this, getStr(R.string.input_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views through the generated binder once the base class has finished
        // its own teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public void onTopBackClick(View view) {
        // The top bar's back arrow closes the screen the same way as the system back key.
        finish();
    }
}
