/*
 * Uploads one blood glucose reading for the selected member and fetches a member's latest reading,
 * reporting each outcome to the attached MeasureView. Both requests go through OkHttpUtil's Rx
 * post, and results are observed on the Android main thread. After a successful upload,
 * postTestData also edits the queue of unsent readings kept in shared preferences under
 * "measure.clucose". Every callback checks isViewAttached before touching the view, so replies
 * that arrive after the view detaches are dropped.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import app.mvp.MvpBasePresenter;
import app.mvp.MvpView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import org.litepal.LitePalApplication;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.AddMemberGloucouse;
import solrorix.com.ble.bloodglucosemeter.mvp.model.DelayedMeasureDataList;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetMemberGluocose;
import solrorix.com.ble.bloodglucosemeter.mvp.model.LoginResult;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberGloucose;
import solrorix.com.ble.bloodglucosemeter.ui.MyApplication;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class MeasurePresenter extends MvpBasePresenter<MeasurePresenter.MeasureView> {


    /**
     * Callbacks the presenter uses to hand upload and latest-reading results back to the screen.
     */
    public interface MeasureView extends MvpView {

        void showLatestData(Object latestData);

        void getLatesDataError();

        void postTestDataSuccessful();

        void postTestDataFailed();
    }

    /**
     * Sends an add_bloodsugar request for the member stored under "select_member_id", or -1 when
     * none is stored. The time is in milliseconds and is sent as whole seconds, so 1700000000123
     * becomes "1700000000". The sign field is 0 for before a meal and 1 otherwise.
     */
    public void postTestData(String user_id, String test_gloucose_valuel, long time, boolean isBeforeMeal) {
        // Final so the value can be captured by the anonymous subscriber.
        final int memberid = PreferenceUtils.getPrefInt(LitePalApplication.getContext(), "select_member_id", -1);
        AddMemberGloucouse addGloucose = new AddMemberGloucouse();
        AddMemberGloucouse.ParamsBean param = new AddMemberGloucouse.ParamsBean();
        addGloucose.setAction("add_bloodsugar");
        param.setAccountid(user_id);
        param.setBloodsugar(test_gloucose_valuel);
        param.setDatetime(String.valueOf(time / 1000));
        param.setMemberid(String.valueOf(memberid));
        param.setSign(isBeforeMeal ? 0 : 1);
        // The token is the device id, read through the view's context, so a view must be attached
        // when this method is called.
        param.setToken(Tools.getDeviceId(getView().getContext()));
        addGloucose.setParams(param);
        // The reply is parsed as LoginResult, and only its error code is read.
        OkHttpUtil.getInstance().postRequestByRX(addGloucose, LoginResult.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e("数据上传失败" + e.getMessage());
                if (isViewAttached()) {
                    getView().postTestDataFailed();
                }
            }

            @Override
            public void onNext(Object o) {
                LoginResult result = (LoginResult) o;
                // Error code 0 counts as success. Any other code is reported as a failed upload,
                // and the queue is left untouched.
                if (result.getError() == 0) {
                    Logger.e("数据上传成功");
                    // a reading queued offline leaves the queue once the server has it
                    DelayedMeasureDataList queued = (DelayedMeasureDataList) PreferenceUtils.getObjectFromShare(LitePalApplication.getContext(), "measure.clucose");
                    // Entries match when their dateTime equals the exact time passed to this
                    // method. Preferences are rewritten only when at least one entry was removed.
                    if (queued != null && queued.getMeasureDataList().removeIf(data -> data.getDateTime() == time)) {
                        // An emptied queue is stored as null rather than as an empty list.
                        PreferenceUtils.setObjectToShare(LitePalApplication.getContext(), queued.getMeasureDataList().isEmpty() ? null : queued, "measure.clucose");
                    }
                    if (isViewAttached()) {
                        getView().postTestDataSuccessful();
                    }
                } else if (isViewAttached()) {
                    getView().postTestDataFailed();
                }
            }
        });

    }

    /**
     * Requests the last recorded reading for MyApplication.memberId, not for the id kept in
     * preferences.
     */
    public void getLastTestData() {
        GetMemberGluocose get = new GetMemberGluocose();
        GetMemberGluocose.ParamsBean param = new GetMemberGluocose.ParamsBean();
        get.setAction("get_last_bloodsugar");
        int memberId = MyApplication.memberId;
        param.setMemberid(memberId);
        get.setParams(param);
        Gson gson = new Gson();
        gson.toJson(get);
        // The parsed MemberGloucose object is passed to the view as an uncast Object.
        OkHttpUtil.getInstance().postRequestByRX(get, MemberGloucose.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logging and the error callback both happen only while a view is
                        // attached.
                        if (isViewAttached()) {
                            Logger.e(e.getMessage());
                            getView().getLatesDataError();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        if (isViewAttached()) {

                            getView().showLatestData(o);
                        }

                    }
                });
    }

}
