/*
 * Validates the login form behind LoginView, then posts a login request with the username and an
 * MD5 hash of the password. It maps the server's error code to either a saved account id plus
 * success, or one of the error constants. The request goes through OkHttpUtil, and its reply is
 * observed on the main thread so the view can react directly.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.LoginResult;
import solrorix.com.ble.bloodglucosemeter.mvp.model.UserRegisterInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.view.LoginView;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class LoginPresenter {
    /**
     * Codes passed to LoginView.error; their values overlap with those in the other presenters, so
     * they only mean something to this view.
     */
    public static final int USERNAME_EMPTY = 16;
    public static final int PASSWORD_EMPTY = 17;
    public static final int INPUT_ERROR = 19;
    public static final int OPERATE_ERROR = 23;
    public static final int USERNAME_OR_PASSWORD_ERROR = 22;
    public static final int USER_NOT_EXIST = 21;

    private LoginView loginView;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * Checks run in order: empty username, empty password, then a username that is neither an
     * email address nor a mobile number. The first failure is reported, and no request is made.
     */
    public void checkInput(){
        if (TextUtils.isEmpty(loginView.getUsername())) {
            loginView.error(USERNAME_EMPTY);
        } else if (TextUtils.isEmpty(loginView.getPassword())) {
            loginView.error(PASSWORD_EMPTY);
        } else if (!Tools.isEmail(loginView.getUsername()) && !Tools.isMobileNO(loginView.getUsername())) {
            loginView.error(INPUT_ERROR);
        } else {
            UserRegisterInfo userRegisterInfo = new UserRegisterInfo();
            userRegisterInfo.setAction("login");
            UserRegisterInfo.ParamsBean paramsBean = new UserRegisterInfo.ParamsBean();
            paramsBean.setUsername(loginView.getUsername());
            // Only the MD5 hash of the password is sent, never the plain text.
            paramsBean.setPassword(Tools.md5(loginView.getPassword()));
            userRegisterInfo.setParams(paramsBean);
            Subscriber subscriber = new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("TAG", "LoginPresenter " + e.getMessage());
                    loginView.error(OPERATE_ERROR);
                }

                @Override
                public void onNext(Object o) {
                    LoginResult resultInfo = (LoginResult) o;
                    if (resultInfo.getError() == 0) {
                        // The account id from the first params entry is saved before success is
                        // signalled. -9 means an unknown user, -3 or -10 means wrong credentials,
                        // and every other nonzero code becomes OPERATE_ERROR.
                        loginView.setSave(resultInfo.getParams().get(0).getAccountid());
                        loginView.success();
                    } else if (resultInfo.getError() == -9) {
                        loginView.error(USER_NOT_EXIST);
                    }else if (resultInfo.getError()==-3||resultInfo.getError()==-10){
                        loginView.error(USERNAME_OR_PASSWORD_ERROR);
                    } else {
                        loginView.error(OPERATE_ERROR);
                    }

                }
            };
            OkHttpUtil.getInstance().postRequestByRX(userRegisterInfo, LoginResult.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }
}
