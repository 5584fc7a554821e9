/*
 * Drives the automatic sign-in at startup for the username and password held by MyApplication.
 * checkAccount asks the server whether the name exists: a -2 reply leads to login, and any other
 * reply leads to register. register in turn calls login on a reply of 0 or -2. login sends the MD5
 * of the password and, while a view is attached, either has the view save the returned account id
 * and open the main screen, or sends the user to LoginActivity. A failed network call in
 * checkAccount or login is dropped without telling the view.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.util.Log;

import app.mvp.MvpBasePresenter;
import app.mvp.MvpBaseView;

import com.orhanobut.logger.Logger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.CheckAccount;
import solrorix.com.ble.bloodglucosemeter.mvp.model.CheckAccountResult;
import solrorix.com.ble.bloodglucosemeter.mvp.model.LoginResult;
import solrorix.com.ble.bloodglucosemeter.mvp.model.ResultInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.model.UserRegisterInfo;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class WelcomActivityPresenter extends MvpBasePresenter<WelcomActivityPresenter.WelcomeView> {
    /**
     * 查询账号是否已经注册
     */
    public void checkAccount() {
        CheckAccount checkAccount = new CheckAccount();
        // The action string picks the server operation; the username is the only parameter sent.
        checkAccount.setAction("checkaccount");
        CheckAccount.ParamsBean paramsBean = new CheckAccount.ParamsBean();
        paramsBean.setUsername(MyApplication.getInstance().getUserName());
        checkAccount.setParams(paramsBean);
        OkHttpUtil.getInstance()
                .postRequestByRX(checkAccount, CheckAccountResult.class)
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
                        CheckAccountResult result = (CheckAccountResult) o;
                        Log.d("TAG", "result " + result.getError());
                        // Per the comment, -2 means the account already exists. Every other code,
                        // including unrelated errors, is treated as not registered and goes on to
                        // register.
                        if (result.getError() == -2) {
                            //已经注册
                            Logger.e("号码已注册");
                            login();
                        } else {
                            //没有注册
                            Logger.e("号码未注册");
                            register();
                        }
                    }
                });
    }

    /**
     * 注册
     */
    private void register() {
        Logger.e("开始注册");
        UserRegisterInfo userRegisterInfo = new UserRegisterInfo();
        userRegisterInfo.setAction("register");
        UserRegisterInfo.ParamsBean paramsBean = new UserRegisterInfo.ParamsBean();
        paramsBean.setUsername(MyApplication.getInstance().getUserName());
        // The password is hashed with the same Tools.md5 call that login uses, so a fresh account
        // can log in straight after with the same value.
        paramsBean.setPassword(Tools.md5(MyApplication.getInstance().getUserPassword()));
        userRegisterInfo.setParams(paramsBean);
        OkHttpUtil.getInstance()
                .postRequestByRX(userRegisterInfo, ResultInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "ERROr " + e.getMessage());
                        Logger.e(e.getMessage() + "注册失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        ResultInfo resultInfo = (ResultInfo) o;
                        Log.e("TAG", "UserRegisterInfo " + resultInfo);
                        // Both 0 (created) and -2 (already registered) lead to login. -1 is only
                        // logged, and any other code does nothing.
                        if (resultInfo.getError() == 0) {
                            login();
                        } else if (resultInfo.getError() == -1) {
                            Logger.e("操作从错误");
                        } else if (resultInfo.getError() == -2) {
                            Logger.e("用户已注册");
                            login();
                        }
                    }
                });
    }

    /**
     * 登陆
     */
    public void login() {
        UserRegisterInfo userRegisterInfo = new UserRegisterInfo();
        userRegisterInfo.setAction("login");
        UserRegisterInfo.ParamsBean paramsBean = new UserRegisterInfo.ParamsBean();
        paramsBean.setUsername(MyApplication.getInstance().getUserName());
        paramsBean.setPassword(Tools.md5(MyApplication.getInstance().getUserPassword()));
        userRegisterInfo.setParams(paramsBean);
        OkHttpUtil.getInstance()
                .postRequestByRX(userRegisterInfo, LoginResult.class)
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
                        // The activity may have been destroyed while the request was running; this
                        // check keeps getView calls from reaching a detached view.
                        if (isViewAttached()) {
                            LoginResult resultInfo = (LoginResult) o;
                            if (resultInfo.getError() == 0) {
                                //保存userId
                                getView().saveUserData(resultInfo.getParams().get(0).getAccountid());
                                getView().startActivityToMainActivity();
                                Logger.e("登陆成功");
                            } else if (resultInfo.getError() == -9) {
                                Logger.e("用户不存在");
                                getView().readyGoThenKill(LoginActivity.class);
                            } else if (resultInfo.getError() == -3 || resultInfo.getError() == -10) {
                                Logger.e("不存在或密码错误");
                                getView().readyGoThenKill(LoginActivity.class);
                            }
                        }
                    }
                });
    }

    /**
     * The contract WelcomeActivity implements so that login can store the account and switch
     * screens.
     */
    public interface WelcomeView extends MvpBaseView {
        /**
         * 保存用户数据
         */
        void saveUserData(String accountId);

        /**
         * 跳转至Main
         */
        void startActivityToMainActivity();

        /**
         * Opens the given activity and closes the current one.
         */
        void readyGoThenKill(Class<?> clazz);
    }
}
