/*
 * Turns the add-member form behind AddMemberView into JSON requests that OkHttpUtil posts, and
 * maps the server's reply codes to view callbacks. submit checks the name and avatar, then sends
 * an add_member request. edit sends a set_member request for an existing id and clears the
 * matching local MemberListParam rows when it succeeds. Both first call startSubmit, which refills
 * the shared gloucoseInfo field from the form. Both also build a MemberListParam from the same
 * form values and hand it to the view on success.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GloucoseInfo;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberResult;
import solrorix.com.ble.bloodglucosemeter.mvp.view.AddMemberView;
import solrorix.com.ble.bloodglucosemeter.ui.AddMemberActivity;

public class AddPresenter {

    /**
     * Codes passed to AddMemberView.error; they only mean something to that view, since the other
     * presenters use the same numbers for different errors.
     */
    public static final int ADD_MEMBER_ERROR = 17;
    public static final int MEMBER_HAD_EXISTE = 18;
    public static final int MEMBER_NOT_EXISTE = 19;
    public static final int INPUT_EMTPY = 20;
    private AddMemberView addMemberView;
    /**
     * Replaced on every submit or edit call by startSubmit, and persisted only through save.
     */
    private GloucoseInfo gloucoseInfo;
    private AddMemberActivity activity;


    public AddPresenter(AddMemberView addMemberView, AddMemberActivity activity) {
        this.addMemberView = addMemberView;
        this.activity = activity;
    }

    /**
     * Copies the form fields into a new GloucoseInfo, replacing any earlier one, and stamps it
     * with the current wall-clock time in milliseconds.
     */
    private void startSubmit() {
        String name = addMemberView.getName();
        int height = addMemberView.getHeight();
        int weihgt = addMemberView.getWeight();
        int birthday_day = addMemberView.birthday_day();
        int birthday_month = addMemberView.birthday_month();
        int birthday_year = addMemberView.birthday_year();
        String picturesPath = addMemberView.picturesPath();

        gloucoseInfo = new GloucoseInfo();
        gloucoseInfo.setBirthday_day(birthday_day);
        gloucoseInfo.setBirthday_month(birthday_month);
        gloucoseInfo.setBirthday_year(birthday_year);
        gloucoseInfo.setHeight(height);
        gloucoseInfo.setWeight(weihgt);
        gloucoseInfo.setPictures(picturesPath);
        gloucoseInfo.setName(name);
        gloucoseInfo.setRecord_time(System.currentTimeMillis());

    }

    /**
     * Checks the name first and then the avatar, and shows a toast for the first one that is
     * empty. A request is posted only when both are present.
     */
    public void submit() {
        startSubmit();
        // Built before validation so the success callback can hand the view these values plus the
        // member id the server assigns.
        final MemberListParam param = new MemberListParam();
        param.setName(addMemberView.getName());
        param.setWeight(String.valueOf(addMemberView.getWeight()));
        param.setHeight(String.valueOf(addMemberView.getHeight()));
        param.setBirthday(String.valueOf(addMemberView.getBirthdayTime()));
        param.setAvatar(addMemberView.picturesPath());


        if (TextUtils.isEmpty(addMemberView.getName())) {
            Toast.makeText(activity, "名字不能为空", Toast.LENGTH_SHORT).show();
            // No request follows on this path, so the progress dialog is closed here or it would
            // stay open.
            activity.dismissProgressDialog();
        } else if (TextUtils.isEmpty(addMemberView.picturesPath())) {
            Toast.makeText(activity, "头像不能为空", Toast.LENGTH_SHORT).show();
            activity.dismissProgressDialog();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "add_member");
                JSONObject params = new JSONObject();
                // The account id links the new member to the logged-in account; weight, height and
                // birthday go out as JSON numbers, while param holds them as strings.
                params.put("accountid", addMemberView.getAccountId());
                params.put("name", addMemberView.getName());
                params.put("weight", addMemberView.getWeight());
                params.put("height", addMemberView.getHeight());
                params.put("birthday", addMemberView.getBirthdayTime());
                params.put("avatar", addMemberView.picturesPath());
                jsonObject.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("TAG", "jsonObject " + jsonObject.toString());
            Subscriber subscriber = new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("TAG", "ADD_MEMBER_ERROR " + e.getMessage());
                    addMemberView.error(ADD_MEMBER_ERROR);
                }

                @Override
                public void onNext(Object o) {
                    MemberResult memberResult = (MemberResult) o;
                    if (memberResult.getError() == 0) {
                        // The new member id comes from the first entry of the reply's params list.
                        // Error -2 means the member already exists and -1 means the add failed.
                        // Any other code calls neither success nor error.
                        param.setMemberid(memberResult.getParams().get(0).getMemberid());
                        addMemberView.success(param);
                    } else if (memberResult.getError() == -2) {
                        addMemberView.error(MEMBER_HAD_EXISTE);
                    } else if (memberResult.getError() == -1) {
                        addMemberView.error(ADD_MEMBER_ERROR);
                    }
                }
            };

            // Replies are observed on the main thread so the view callbacks can update widgets; a
            // network or parse failure reaches onError and is shown as ADD_MEMBER_ERROR.
            OkHttpUtil.getInstance().postRequestByRXByJSON(jsonObject, MemberResult.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);

        }

    }

    private void save() {
        gloucoseInfo.save();
    }

    /**
     * Posts a set_member request for the given id using the current form values; unlike submit, it
     * checks no fields first.
     */
    public void edit(final String memebrId) {
        startSubmit();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "set_member");
            JSONObject params = new JSONObject();
            params.put("memberid", memebrId);
            params.put("name", addMemberView.getName());
            params.put("weight", addMemberView.getWeight());
            params.put("height", addMemberView.getHeight());
            params.put("birthday", addMemberView.getBirthdayTime());
            params.put("avatar", addMemberView.picturesPath());
            jsonObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final MemberListParam param = new MemberListParam();
        param.setName(addMemberView.getName());
        param.setWeight(String.valueOf(addMemberView.getWeight()));
        param.setHeight(String.valueOf(addMemberView.getHeight()));
        param.setBirthday(String.valueOf(addMemberView.getBirthdayTime()));
        param.setAvatar(addMemberView.picturesPath());

        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "ADD_MEMBER_ERROR " + e.getMessage());
                addMemberView.error(ADD_MEMBER_ERROR);
            }

            @Override
            public void onNext(Object o) {
                MemberResult memberResult = (MemberResult) o;
                // Only error 0 removes the local rows and reports success; -3 reports that the
                // member does not exist, and other codes produce no callback.
                if (memberResult.getError() == 0) {
                    // drop the locally cached copy of the edited member
                    DataSupport.deleteAll(MemberListParam.class, "memberId=?", memebrId);
                    addMemberView.successEditer(param);
                } else if (memberResult.getError() == -3) {
                    addMemberView.error(MEMBER_NOT_EXISTE);
                }
            }
        };

        OkHttpUtil.getInstance().postRequestByRXByJSON(jsonObject, MemberResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
