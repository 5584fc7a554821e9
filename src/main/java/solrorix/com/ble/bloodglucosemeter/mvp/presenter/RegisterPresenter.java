/*
 * Validates the registration form behind RegisterView and posts a register request with the
 * username and an MD5 hash of the password. check runs the form rules and calls startRegister only
 * when all of them pass. The reply's error code is then mapped to success or to one of the error
 * constants on the main thread. A network or parse failure is reported as REGISTER_ERROR.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.ResultInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.model.UserRegisterInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.view.RegisterView;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class RegisterPresenter {
    /**
     * Codes passed to RegisterView.error; for example, 17 means an empty username here but an
     * empty password in LoginPresenter.
     */
    public static final int USERNAME_EMPTY = 17;
    private RegisterView registerView;
    public static final int PASSWORD_EMPTY = 18;
    public static final int CONFIRM_PASSWORD_EMPTY = 19;
    public static final int INPUT_NOT_SAME = 20;
    public static final int REGISTER_ERROR = 21;
    public static final int REGISTER_SUCCESS = 22;
    public static final int OPERATE_ERROR = 23;
    public static final int INPUT_ERROR = 24;

    public RegisterPresenter(RegisterView registerView) {
        this.registerView = registerView;
    }

    /**
     * Unlike the login check, the username format is tested before the password fields. After that
     * come empty password, empty confirmation and a mismatch between them, and only the first
     * failure is reported.
     */
    public void check() {
        if (TextUtils.isEmpty(registerView.getUsername())) {
            registerView.error(USERNAME_EMPTY);
        } else if (!Tools.isMobileNO(registerView.getUsername()) && !Tools.isEmail(registerView.getUsername())) {
            registerView.error(INPUT_ERROR);
        } else if (TextUtils.isEmpty(registerView.getPassword())) {
            registerView.error(PASSWORD_EMPTY);
        } else if (TextUtils.isEmpty(registerView.getConfirmPassword())) {
            registerView.error(CONFIRM_PASSWORD_EMPTY);
        } else if (!registerView.getPassword().equals(registerView.getConfirmPassword())) {
            registerView.error(INPUT_NOT_SAME);
        } else {
            startRegister();
        }
    }

    private void startRegister() {
        UserRegisterInfo userRegisterInfo = new UserRegisterInfo();
        userRegisterInfo.setAction("register");
        UserRegisterInfo.ParamsBean paramsBean = new UserRegisterInfo.ParamsBean();
        paramsBean.setUsername(registerView.getUsername());
        // Only the MD5 hash of the password goes to the server.
        paramsBean.setPassword(Tools.md5(registerView.getPassword()));
        userRegisterInfo.setParams(paramsBean);
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "ERROr " + e.getMessage());
                registerView.error(REGISTER_ERROR);
            }

            @Override
            public void onNext(Object o) {
                ResultInfo resultInfo = (ResultInfo) o;
                Log.e("TAG", "UserRegisterInfo " + resultInfo);
                // Error 0 signals success, -1 maps to OPERATE_ERROR and -2 to REGISTER_ERROR; any
                // other code produces no view callback.
                if (resultInfo.getError() == 0) {
                    registerView.success();
                } else if (resultInfo.getError() == -1) {
                    registerView.error(OPERATE_ERROR);
                } else if (resultInfo.getError() == -2) {
                    registerView.error(REGISTER_ERROR);
                }
            }
        };

        OkHttpUtil.getInstance().postRequestByRX(userRegisterInfo, ResultInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
