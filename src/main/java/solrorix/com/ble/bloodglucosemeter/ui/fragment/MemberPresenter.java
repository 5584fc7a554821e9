/*
 * Wraps the two server calls the member screen needs: the account's member list, and the latest
 * glucose reading for one member. getMemberData reads the saved login id and password from
 * preferences. It sends the id and an MD5 of the password with action get_member and hands the raw
 * reply to showMemberData. loadMemberData sends get_last_bloodsugar for one member and passes the
 * reply's params list to showLoadMemberDataSuccessful. Both observe on the main thread and call
 * the view only while it is attached. Each failure has its own error callback, which lets the
 * fragment's one-member-at-a-time chain keep going.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.mvp.MvpBasePresenter;
import app.mvp.MvpView;

import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetMemberGluocose;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetMemberInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberGloucose;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberGloucoseParam;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberList;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class MemberPresenter extends MvpBasePresenter<MemberPresenter.MemberView> {


    /**
     * Methods ending in "MembersDataError" and "MemberDataError" report failures of the list call
     * and of the single-member call respectively.
     */
    public interface MemberView extends MvpView {

        void showMemberData(Object memberData);

        void showLoadMembersDataError();

        void showLoadMemberDataError();

        void showLoadMemberDataSuccessful(List<MemberGloucoseParam> params);

    }

    public void getMemberData() {
        final Context context = getView().getContext();
        GetMemberInfo getInfo = new GetMemberInfo();
        getInfo.setAction("get_member");
        GetMemberInfo.ParamsBean param = new GetMemberInfo.ParamsBean();
        String user_id = PreferenceUtils.getPrefString(context, "login_user_id", "");
        String user_password = PreferenceUtils.getPrefString(context, "login_user_password", "");
        // If either credential is missing, only a toast is shown. No request is made and the view
        // receives no callback.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_password)) {
            Toast.makeText(context, context.getString(R.string.login_please), Toast.LENGTH_SHORT).show();
        } else {
            param.setAccountid(user_id);
            // The password is hashed with Tools.md5 before it is put in the request.
            param.setPassword(Tools.md5(user_password));
            getInfo.setParams(param);
            OkHttpUtil.getInstance().postRequestByRX(getInfo, MemberList.class).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isViewAttached()) {
                                Logger.e(e.getMessage());
                                getView().showLoadMembersDataError();
                            }

                        }

                        @Override
                        public void onNext(Object o) {
                            if (isViewAttached()) {
                                // The MemberList reply is forwarded uncast. The fragment
                                // interprets its error code.
                                getView().showMemberData(o);
                            }
                        }
                    });
        }
    }

    public void loadMemberData(MemberListParam memberListParam) {
        GetMemberGluocose getInfo = new GetMemberGluocose();
        getInfo.setAction("get_last_bloodsugar");
        GetMemberGluocose.ParamsBean param = new GetMemberGluocose.ParamsBean();
        // The member id string is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before any request is made.
        param.setMemberid(Integer.valueOf(memberListParam.getMemberid()));
        getInfo.setParams(param);
        OkHttpUtil.getInstance().postRequestByRX(getInfo, MemberGloucose.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(isViewAttached()) {
                            // Reported so the caller can skip this member and continue its
                            // sequence.
                            getView().showLoadMemberDataError();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if(isViewAttached()){
                            MemberGloucose number = (MemberGloucose) o;
                            // The params list is passed on as returned and may be empty.
                            List<MemberGloucoseParam> params = number.getParams();
                            getView().showLoadMemberDataSuccessful(params);
                        }

                    }
                });

    }
}
