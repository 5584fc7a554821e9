/*
 * Screen where the logged-in user types the old password and a new password twice, then submits
 * the change to the server. onCreate binds the views, shows the stored login name and wires the
 * title bar: back closes the screen, and the right button validates the fields and posts a
 * change_password request. The result arrives on the main thread: a zero error code closes the
 * screen, while any other code or a failed request shows an error toast. The progress dialog and
 * the subscription sit in fields so onDestroy can release them.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.ChangePassword;
import solrorix.com.ble.bloodglucosemeter.mvp.model.LoginResult;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

/**
 * Lets the logged-in user change their password.
 */

public class ModifyUserPasswordActivity extends BaseActivity {
    @Bind(R.id.activity_modify_psd_topbar)
    TopTitleBar activityModifyPsdTopbar;
    @Bind(R.id.modify_user_name)
    TextView modifyUserName;
    @Bind(R.id.modify_et_change_psd_old)
    EditText modifyEtChangePsdOld;
    @Bind(R.id.modify_et_change_psd_new)
    EditText modifyEtChangePsdNew;
    @Bind(R.id.modify_et_change_psd_new_confirm)
    EditText modifyEtChangePsdNewConfirm;
    /**
     * Shown while a change request is pending. It is dismissed by either subscriber callback or by
     * onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Handle to the latest request, kept so onDestroy can unsubscribe and stop callbacks reaching
     * a destroyed activity.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psd);
        ButterKnife.bind(this);
        // Read once and captured by the click listener, so the name sent with the request is the
        // one shown on screen.
        final String login_user_name = PreferenceUtils.getPrefString(this, "login_user_name", "");
        modifyUserName.setText(login_user_name);
        activityModifyPsdTopbar.setTitle(R.string.modify_password);
        activityModifyPsdTopbar.setRightImage(R.drawable.comfirm_selector);
        activityModifyPsdTopbar.setOnTopBackListener(new TopTitleBar.OnTopBackClickListener() {
            @Override
            public void onTopBackClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        activityModifyPsdTopbar.setOnTopMoreListener(new TopTitleBar.OnTopMoreClickListener() {
            @Override
            public void onTopImageBtnClick(View view) {
                final String old_psd = modifyEtChangePsdOld.getText().toString();
                final String new_psd = modifyEtChangePsdNew.getText().toString();
                final String confirm_psd = modifyEtChangePsdNewConfirm.getText().toString();
                // Checks run in order and only the first failure is toasted. For example, old "a",
                // new "abc" and confirm "abd" pass the emptiness checks and stop at the mismatch
                // toast without sending anything.
                if (TextUtils.isEmpty(old_psd)) {
                    Toast.makeText(ModifyUserPasswordActivity.this, getStr(R.string.input_old_password), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(new_psd)) {
                    Toast.makeText(ModifyUserPasswordActivity.this, getStr(R.string.input_new_password), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(confirm_psd)) {
                    Toast.makeText(ModifyUserPasswordActivity.this, getStr(R.string.input_confirm_new_password), Toast.LENGTH_SHORT).show();
                } else if (!new_psd.equals(confirm_psd)) {
                    Toast.makeText(ModifyUserPasswordActivity.this, getStr(R.string.not_equal_psd), Toast.LENGTH_SHORT).show();
                } else {
                    ChangePassword change = new ChangePassword();
                    change.setAction("change_password");
                    ChangePassword.ParamsBean param = new ChangePassword.ParamsBean();
                    param.setUsername(login_user_name);
                    // Only the Tools.md5 results of the old and new passwords go into the request
                    // parameters, not the typed text.
                    param.setOldpassword(Tools.md5(old_psd));
                    param.setNewpassword(Tools.md5(new_psd));
                    change.setParams(param);
                    progressDialog = ProgressDialog.show(ModifyUserPasswordActivity.this, "", "");
                    // The response is parsed as LoginResult and delivered on the main thread,
                    // which the toasts, dialog and finish calls below require.
                    subscription = OkHttpUtil.getInstance().postRequestByRX(change, LoginResult.class)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The dialog is dismissed on both the error path and the
                                    // result path, so it closes whichever way the request ends.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(ModifyUserPasswordActivity.this, getStr(R.string.modify_error), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(Object o) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    LoginResult loginResult = (LoginResult) o;
                                    // An error code of 0 means success, and the screen closes with
                                    // the same slide animation as the back button. Any non-zero
                                    // code gets the generic modify_error toast.
                                    if (loginResult.getError() == 0) {
                                        finish();
                                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    } else {
                                        Toast.makeText(ModifyUserPasswordActivity.this, getStr(R.string.modify_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late response from dismissing dialogs or finishing an activity
        // that is already destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
