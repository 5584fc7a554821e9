/*
 * Shows stored glucose readings. Year, month and week buttons, plus list and curve buttons,
 * broadcast an index under the "select_index" tag, and a LineFragment is hosted once in
 * record_container_curvse. Events that carry a GetRecordParamBean fill in a reading's time, value
 * and a normal, low or high verdict. The top bar's right image drives a two-step edit mode tracked
 * in isDeleteData, posting "show_delte" and then "START_DELETE". Event registration lasts from
 * onCreate to onDestroy, while the view fields exist only from onCreateView to onDestroyView.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.mvp.MvpFragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetRecordParamBean;
import solrorix.com.ble.bloodglucosemeter.util.TimeUntil;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

/**
 * RecordView declares no methods, so the readings shown here arrive through the EventBus
 * subscribers below, not through presenter calls.
 */
public class RecordHistoryFragment extends MvpFragment<RecordPresenter.RecordView, RecordPresenter> implements RecordPresenter.RecordView {

    @Bind(R.id.record_topbar)
    TopTitleBar recordTopbar;
    @Bind(R.id.record_user_icon)
    ImageView recordUserIcon;
    @Bind(R.id.record_user_name)
    TextView recordUserName;
    @Bind(R.id.record_user_before)
    TextView recordUserBefore;
    @Bind(R.id.record_gloucose_value)
    TextView recordGloucoseValue;
    @Bind(R.id.record_group_year)
    RadioButton recordGroupYear;
    @Bind(R.id.record_group_month)
    RadioButton recordGroupMonth;
    @Bind(R.id.record_group_week)
    RadioButton recordGroupWeek;
    @Bind(R.id.record_group_list)
    RadioButton recordGroupList;
    @Bind(R.id.record_group_curve)
    RadioButton recordGroupCurve;
    @Bind(R.id.record_group)
    RadioGroup recordGroup;
    @Bind(R.id.record_tv_times)
    TextView recordTvTimes;
    @Bind(R.id.record_container_curvse)
    FrameLayout recordContainerCurvse;
    @Bind(R.id.record_gloucose_normal)
    TextView recordGloucoseNormal;

    // 单例管理
    private static RecordHistoryFragment record;

    // 是否删除纪录
    private boolean isDeleteData = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sticky registration also delivers the latest sticky events already posted for the
        // subscribed tags, not just events posted from now on.
        EventBus.getDefault().registerSticky(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_recrod, container, false);
        // Binding has to come before the top bar calls below, which would otherwise touch null
        // fields.
        ButterKnife.bind(this, view);
        // 初始化 菜单
        recordTopbar.setTitle(R.string.history_record); // 标题
        recordTopbar.setRightImage(R.drawable.compile_selector);
        recordTopbar.hideNavigate();
        // fragmemt curve
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fx = fm.beginTransaction();
        // commit() is asynchronous, so the child fragment is attached on a later main-thread pass.
        // A rebuilt view finds it still there: the child manager makes its view again.
        if (fm.findFragmentById(R.id.record_container_curvse) == null) {
            fx.add(R.id.record_container_curvse, LineFragment.setLineFragment());
        }
        fx.commit();
        // 默认 选择 week
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // the view may be gone by now
                if (recordGroupWeek != null) {
                    selectWeek();
                }
            }
        }, 1500);

        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onCreateView each time a view is made, so the name label is refilled for
        // every new view.
        initUserData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listeners are set again on every start, and both closures read and write the shared
        // isDeleteData flag.
        recordTopbar.setOnTopMoreListener(new TopTitleBar.OnTopMoreClickListener() {
            @Override
            public void onTopImageBtnClick(View v) {

                // On the first tap the flag is false: edit mode is entered, with the cancel title
                // and the delete icon. The second tap posts START_DELETE and clears the flag but
                // leaves the delete icon and cancel title in place; those are reset by the
                // DELETE_RECORD_SUCCESS subscriber or by cancel.
                if (isDeleteData) {// 删除数据
                    EventBus.getDefault().post(true, "START_DELETE");
                    isDeleteData = false;
                } else {
                    EventBus.getDefault().post(true, "show_delte");
                    recordTopbar.showLeftTitle();
                    recordTopbar.setRightImage(R.drawable.delete_selector);
                    recordTopbar.setLeftTitle(getString(R.string.cancel));
                    isDeleteData = true;
                }

            }
        });
        recordTopbar.setOnTopLeftTitleClickListener(new TopTitleBar.OnTopLeftTitleClickListener() {
            @Override
            public void onTopLeftTtitleClick(View v) {
                // Cancel leaves edit mode without deleting: it hides the selection UI, restores
                // the edit icon and clears the flag.
                EventBus.getDefault().post(false, "show_delte");
                recordTopbar.HideLeftTitle();
                recordTopbar.setRightImage(R.drawable.compile_selector);
                isDeleteData = false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, while the subscribers stay registered until
        // onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the sticky registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 单例
     */
    public static RecordHistoryFragment getRecord() {
        // The instance is created lazily on the first call and then returned on every later call,
        // held in the static field.
        if (record == null) {
            record = new RecordHistoryFragment();
        }
        return record;
    }

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("TAG", "onHiddenChanged " + hidden);
    }

    public void initData() {
        // This only posts the request; loading is left to whichever subscriber handles LOAD_DATA.
        EventBus.getDefault().post(true, "LOAD_DATA");
    }

    private void initUserData() {// 初始化用户数据
        // The name label shows the device maker from Build.MANUFACTURER.
        String username = Build.MANUFACTURER;
        recordUserName.setText(username);
    }


    // 删除数据成功
    @Subscriber(tag = "DELETE_RECORD_SUCCESS")
    public void recevierDeleteRecordSuccess(boolean isSuccess) {
        // This mirrors the cancel handler's UI reset. isDeleteData is not touched here because the
        // second tap already cleared it.
        EventBus.getDefault().post(false, "show_delte");
        recordTopbar.HideLeftTitle();
        recordTopbar.setRightImage(R.drawable.compile_selector);
    }

    // 查看前
    @Subscriber(mode = ThreadMode.MAIN, tag = "GET_SELECT_LINE_INDEX_BEFORE")
    public void getLineSelectBefore(GetRecordParamBean getRecordParamBean) {
        Log.d("TAG", "getLineSelectBefore " + getRecordParamBean.toString());
        // The raw string is shown as-is and is also parsed below to choose the verdict.
        String bloodsugar = getRecordParamBean.getBloodsugar();
        long datetime = getRecordParamBean.getDatetime();
        Locale locale = Locale.getDefault();
        String month, day, hour_minutes;
        // Any language code containing "zh" uses the localized month and day suffixes. Other
        // locales get an MM-dd form with a dash between month and day.
        if (locale.getLanguage().contains("zh")) {
            month = TimeUntil.convertTotime(datetime, "MM") + getString(R.string.month);
            day = TimeUntil.convertTotime(datetime, "dd") + getString(R.string.day);
        } else {
            month = TimeUntil.convertTotime(datetime, "MM") + "-";
            day = TimeUntil.convertTotime(datetime, "dd");
        }
        hour_minutes = TimeUntil.convertTotime(datetime, "HH:mm");
        Log.d("TAG", month + day + hour_minutes);
        // The label reads "<before_meal>: <month><day> <HH:mm> <news>". When isFirst is false, the
        // last slot is empty and leaves a trailing space.
        recordUserBefore.setText(String.format("%s: %s%s %s %s", getString(R.string.before_meal), month, day, hour_minutes, getRecordParamBean.isFirst() ? getString(R.string.news) : ""));
        // Float.valueOf throws NumberFormatException on non-numeric text. A "NaN" string matches
        // none of the branches, so the previous verdict text and colors stay.
        float value = Float.valueOf(bloodsugar);
        recordGloucoseValue.setText(bloodsugar);
        // Before a meal: 5.2 is normal, 3.5 is low and 6.5 is high. "6.1" becomes a float of about
        // 6.0999999 when widened against the double 6.1, so it still counts as normal.
        if (value >= 3.8f && value <= 6.1) {
            recordGloucoseNormal.setText(getString(R.string.glucose_normal));
            recordGloucoseNormal.setTextColor(getResources().getColor(R.color.tab_active));
            recordGloucoseValue.setTextColor(getResources().getColor(R.color.tab_active));
        } else if (value < 3.8f) {
            recordGloucoseNormal.setText(getString(R.string.glucose_low));
            recordGloucoseNormal.setTextColor(getResources().getColor(R.color.gloucose_low));
            recordGloucoseValue.setTextColor(getResources().getColor(R.color.gloucose_low));
        } else if (value > 6.1) {
            recordGloucoseNormal.setText(getString(R.string.glucose_high));
            recordGloucoseNormal.setTextColor(getResources().getColor(R.color.gloucose_high));
            recordGloucoseValue.setTextColor(getResources().getColor(R.color.gloucose_high));
        }
    }

    // 参看后 Eventbus
    @Subscriber(mode = ThreadMode.MAIN, tag = "GET_SELECT_LINE_INDEX_AFTER")
    public void getLineSelectAfer(GetRecordParamBean getRecordParamBean) {
        String bloodsugar = getRecordParamBean.getBloodsugar();
        long datetime = getRecordParamBean.getDatetime();
        Locale locale = Locale.getDefault();
        String month, day, hour_minutes;
        if (locale.getLanguage().contains("zh")) {
            month = TimeUntil.convertTotime(datetime, "MM") + getString(R.string.month);
            day = TimeUntil.convertTotime(datetime, "dd") + getString(R.string.day);
        } else {
            month = TimeUntil.convertTotime(datetime, "MM") + "-";
            day = TimeUntil.convertTotime(datetime, "dd");
        }
        hour_minutes = TimeUntil.convertTotime(datetime, "HH:mm");
        Log.d("TAG", month + day + hour_minutes);
        recordUserBefore.setText(String.format("%s: %s%s %s %s", getString(R.string.after_meal), month, day, hour_minutes, getRecordParamBean.isFirst() ? getString(R.string.news) : ""));
        float value = Float.valueOf(bloodsugar);
        recordGloucoseValue.setText(bloodsugar);
        // After a meal the normal band is 4.4 to 7.8. "4.4" as a float widens to about 4.4000001,
        // which is at least 4.4, so it counts as normal; 4.3 is low and 8.0 is high.
        if (value >= 4.4 && value <= 7.8f) {
            recordGloucoseNormal.setText(getString(R.string.glucose_normal));
            recordGloucoseNormal.setTextColor(getResources().getColor(R.color.tab_active));
            recordGloucoseValue.setTextColor(getResources().getColor(R.color.tab_active));
        } else if (value < 4.4) {
            recordGloucoseNormal.setText(getString(R.string.glucose_low));
            recordGloucoseNormal.setTextColor(getResources().getColor(R.color.gloucose_low));
            recordGloucoseValue.setTextColor(getResources().getColor(R.color.gloucose_low));
        } else if (value > 7.8f) {
            recordGloucoseNormal.setText(getString(R.string.glucose_high));
            recordGloucoseNormal.setTextColor(getResources().getColor(R.color.gloucose_high));
            recordGloucoseValue.setTextColor(getResources().getColor(R.color.gloucose_high));
        }
    }

    @OnClick(R.id.record_group_year)
    public void onYear() {// 年点击
        // The chosen button gets the button_date_b background and opaque white text, and the other
        // two get button_date_a with the tab_active color.
        recordGroupYear.setBackgroundResource(R.mipmap.button_date_b);
        recordGroupYear.setTextColor(0XFFFFFFFF);

        recordGroupMonth.setBackgroundResource(R.mipmap.button_date_a);
        recordGroupMonth.setTextColor(getResources().getColor(R.color.tab_active));

        recordGroupWeek.setBackgroundResource(R.mipmap.button_date_a);
        recordGroupWeek.setTextColor(getResources().getColor(R.color.tab_active));

        // Year posts index 0, month 1 and week 2 on the shared "select_index" tag.
        EventBus.getDefault().post(0, "select_index");
    }

    @OnClick(R.id.record_group_month)
    public void onMonth() {// 月点击
        recordGroupMonth.setBackgroundResource(R.mipmap.button_date_b);
        recordGroupMonth.setTextColor(0XFFFFFFFF);

        recordGroupWeek.setBackgroundResource(R.mipmap.button_date_a);
        recordGroupWeek.setTextColor(getResources().getColor(R.color.tab_active));

        recordGroupYear.setBackgroundResource(R.mipmap.button_date_a);
        recordGroupYear.setTextColor(getResources().getColor(R.color.tab_active));

        EventBus.getDefault().post(1, "select_index");
    }

    @OnClick(R.id.record_group_week)
    public void onWeek() {// 周点击
        recordGroupWeek.setBackgroundResource(R.mipmap.button_date_b);
        recordGroupWeek.setTextColor(0XFFFFFFFF);

        recordGroupMonth.setBackgroundResource(R.mipmap.button_date_a);
        recordGroupMonth.setTextColor(getResources().getColor(R.color.tab_active));

        recordGroupYear.setBackgroundResource(R.mipmap.button_date_a);
        recordGroupYear.setTextColor(getResources().getColor(R.color.tab_active));

        EventBus.getDefault().post(2, "select_index");
    }


    /**
     * This gives the same visuals and event as onWeek. It is used by the delayed startup selection
     * rather than by a click.
     */
    public void selectWeek() {
        recordGroupWeek.setBackgroundResource(R.mipmap.button_date_b);
        recordGroupWeek.setTextColor(0XFFFFFFFF);

        recordGroupMonth.setBackgroundResource(R.mipmap.button_date_a);
        recordGroupMonth.setTextColor(getResources().getColor(R.color.tab_active));

        recordGroupYear.setBackgroundResource(R.mipmap.button_date_a);
        recordGroupYear.setTextColor(getResources().getColor(R.color.tab_active));

        EventBus.getDefault().post(2, "select_index");
    }

    @OnClick(R.id.record_group_list)
    public void listClick() {// 点击列表

        // List posts 3 and curve posts 4 on the same tag as the period indices 0 to 2, so a
        // receiver tells them apart only by value.
        EventBus.getDefault().post(3, "select_index");
    }

    @OnClick(R.id.record_group_curve)
    public void hideList() {

        EventBus.getDefault().post(4, "select_index");
    }
}
