/*
 * Shows a member's blood glucose records either as before-meal and after-meal line charts over a
 * year, month or week window, or as a list, driven by EventBus messages. Records arrive from one
 * network request per sign (0 before a meal, 1 after) or from a JSON cache in preferences. They
 * are kept in two sign lists plus the merged list allListGlucose. Every refresh path sets
 * ifRefresh and then calls initListView, initWeek, initMonth and initYear, and the last of these
 * decides what the adapter shows. Chart point taps and fresh data post the chosen record under
 * GET_SELECT_LINE_INDEX_BEFORE or GET_SELECT_LINE_INDEX_AFTER. A delete request queued while
 * offline is sent when an update event arrives.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.engine.OkHttpUtil;
import solrorix.com.ble.bloodglucosemeter.mvp.model.DeleteMutilBloodSugarData;
import solrorix.com.ble.bloodglucosemeter.mvp.model.DeleteMutilResult;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetMemberWeekGloucose;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetRecordData;
import solrorix.com.ble.bloodglucosemeter.mvp.model.GetRecordParamBean;
import solrorix.com.ble.bloodglucosemeter.ui.adapter.ListAdapter;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.TimeUntil;
import solrorix.com.ble.bloodglucosemeter.util.Tools;
import solrorix.com.ble.bloodglucosemeter.widget.LineView;
import solrorix.com.ble.bloodglucosemeter.widget.LineView_After;

/**
 * 曲线模式和列表模式界面
 */

public class LineFragment extends BaseFragment {

    /**
     * Instance held by setLineFragment; it is static, so it outlives any one view of the fragment.
     */
    public static LineFragment lineFragment;
    /**
     * Before-meal (sign 0) records. The list is replaced whole by a network result or by
     * getBeforeData, and refreshData prepends to it.
     */
    private List<GetRecordParamBean> getRecordParamBeenBefore = new ArrayList<>();
    /**
     * After-meal (sign 1) records, handled the same way as the before-meal list.
     */
    private List<GetRecordParamBean> getRecordParamBeenAfter = new ArrayList<>();
    /**
     * Merged list handed to the adapter with saving. initListView(true) rebuilds it newest first
     * from the two sign lists; the cache and the delete listener replace it directly.
     */
    private List<GetRecordParamBean> allListGlucose = new ArrayList<>();

    @Bind(R.id.record_lis_view_before_year)
    LineView recordLisViewBeforeYear;
    @Bind(R.id.record_lis_view_after_year)
    LineView_After recordLisViewAfterYear;
    @Bind(R.id.line_container_year)
    FrameLayout lineContainerYear;
    @Bind(R.id.record_lis_view_before_month)
    LineView recordLisViewBeforeMonth;
    @Bind(R.id.record_lis_view_after_month)
    LineView_After recordLisViewAfterMonth;
    @Bind(R.id.line_container_month)
    FrameLayout lineContainerMonth;
    @Bind(R.id.record_lis_view_before_week)
    LineView recordLisViewBeforeWeek;
    @Bind(R.id.record_lis_view_after_week)
    LineView_After recordLisViewAfterWeek;
    @Bind(R.id.line_container_week)
    FrameLayout lineContainerWeek;
    @Bind(R.id.record_list_listiew)
    ListView recordListListView;
    private ListAdapter mListAdapter;
    /**
     * Last chart range chosen: 0 for year, 1 for month, 2 for week. Cases 3 and 4 replay it to
     * redraw under the new mode.
     */
    private int selectIndex;//当前选择的是年月日中哪一种形式
    /**
     * -1 means no member is selected; initData then sends no request.
     */
    private int selectMemberId;
    /**
     * Records from both signs inside the current week window. initWeek clears and refills it, then
     * it is sorted in place and shown in the list.
     */
    private List<GetRecordParamBean> mWeekData = new ArrayList<>();
    /**
     * Month counterpart of mWeekData, cleared and refilled by initMonth.
     */
    private List<GetRecordParamBean> mMonthData = new ArrayList<>();

    //模式标识
    private int modeStyle = 0;
    /**
     * Values of modeStyle: in curve mode the range handlers also switch which chart container is
     * visible.
     */
    private final int MODE_CURVE = 0;   //曲线模式
    private final int MODE_LIST = 1;    //列表模式

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before registering so that event handlers, which use the bound fields,
        // find them set.
        View rootView = inflater.inflate(R.layout.fragment_line, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().registerSticky(this);
        // Reads the member chosen elsewhere; -1 when nothing is stored.
        selectMemberId = PreferenceUtils.getPrefInt(getActivity(), "select_member_id", -1);
        // The adapter receives the listener so that deletions made in the list come back through
        // deleteFinnish.
        mListAdapter = new ListAdapter(getActivity(), listener);
        recordListListView.setAdapter(mListAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding keeps handlers from running once the view fields are
        // null.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static LineFragment setLineFragment() {
        if (lineFragment == null) {
            lineFragment = new LineFragment();
        }
        return lineFragment;
    }

    //确定本页面显示年月日中那种格式
    @Subscriber(tag = "select_index")
    public void selectIndex(int index) {
        // Cases 0, 1 and 2 redraw that range and, only in curve mode, show its container and hide
        // the other two. Case 3 switches to list mode and case 4 back to curve mode; both call
        // this method again with the stored range. Other values do nothing.
        switch (index){
            case 0:
                initYear();
                if (modeStyle==MODE_CURVE){
                    lineContainerYear.setVisibility(View.VISIBLE);
                    lineContainerMonth.setVisibility(View.GONE);
                    lineContainerWeek.setVisibility(View.GONE);
                }
                // Only 0, 1 or 2 is ever stored, so the recursive calls in cases 3 and 4 always
                // land in a range case and end.
                selectIndex = index;
                break;
            case 1:
                initMonth();
                if (modeStyle==MODE_CURVE){
                    lineContainerMonth.setVisibility(View.VISIBLE);
                    lineContainerYear.setVisibility(View.GONE);
                    lineContainerWeek.setVisibility(View.GONE);
                }
                selectIndex = index;
                break;
            case 2:
                initWeek();
                if (modeStyle==MODE_CURVE){
                    lineContainerWeek.setVisibility(View.VISIBLE);
                    lineContainerYear.setVisibility(View.GONE);
                    lineContainerMonth.setVisibility(View.GONE);
                }
                selectIndex = index;
                break;
            case 3:
                // The list path first pushes allListGlucose if ifRefresh is set, then redraws the
                // stored range. The range's init decides the final list: with month stored,
                // initMonth hands mMonthData to the adapter; with year stored, initYear ends by
                // pushing the full merged list.
                modeStyle = MODE_LIST;
                initListView(false);
                selectIndex(selectIndex);
                recordListListView.setVisibility(View.VISIBLE);
                lineContainerWeek.setVisibility(View.GONE);
                lineContainerYear.setVisibility(View.GONE);
                lineContainerMonth.setVisibility(View.GONE);
                break;
            case 4:
                // With the mode already set back to curve, the recursive call makes the stored
                // range's container visible again before the list is hidden.
                modeStyle = MODE_CURVE;
                selectIndex(selectIndex);
                recordListListView.setVisibility(View.GONE);
                break;
        }

    }

    //加载数据，由连网还是断网决定
    @Subscriber(tag = "LOAD_DATA")
    public void loadData(boolean isLoad) {
        // The server is used only when the network is up and the no.network.delete.data flag is
        // false. startDelete clears that flag once the server accepts the queued deletion; until
        // then the cached list is read.
        if (isLoad) {
            selectMemberId = PreferenceUtils.getPrefInt(getActivity(), "select_member_id", -1);
            boolean ifDeleteData = PreferenceUtils.getPrefBoolean(getContext(),"no.network.delete.data",false);
            if (Tools.isNetworkConnected(getContext())&&!ifDeleteData) {
                // Both requests run asynchronously. Each one clears and replaces only its own sign
                // list and then redraws everything, so the two results may arrive in either order.
                allListGlucose.clear();
                initData(0);
                initData(1);
                Logger.i("读取网络数据");
            } else {
                Logger.i("读取缓存数据");
                loadLoaclData();
            }
        }
    }

    private void loadLoaclData() {
        Gson gson = new Gson();
        // Cached records are read from the history.clucose preference and parsed as a JSON array.
        String jsonData = PreferenceUtils.getPrefString(getContext(), "history.clucose", "");
        allListGlucose = gson.fromJson(jsonData,
                new TypeToken<List<GetRecordParamBean>>() {
                }.getType());
        // When nothing usable is stored the parse can yield null; this keeps allListGlucose a
        // non-null list for the code below.
        if (allListGlucose == null) {
            allListGlucose = new ArrayList<>();
        }
        // The first cached record is posted under the tag for its sign: 0 goes to the before tag,
        // and any other value goes to the after tag.
        if (allListGlucose.size() > 0) {
            if (allListGlucose.get(0).getSign() == 0) {
                EventBus.getDefault().post(allListGlucose.get(0), "GET_SELECT_LINE_INDEX_BEFORE");
            } else {
                EventBus.getDefault().post(allListGlucose.get(0), "GET_SELECT_LINE_INDEX_AFTER");
            }
        }
        // ifRefresh lets initListView(false) push the cached list unchanged. The two sign lists
        // are then split from it, so the charts show the same records as the list.
        ifRefresh = true;
        getRecordParamBeenBefore = getBeforeData();
        getRecordParamBeenAfter = getAfterData();
        initListView(false);
        initWeek();
        initMonth();
        initYear();
    }

    //刷新数据
    @Subscriber(tag = "measure_data")
    public void refreshData(GetRecordParamBean getRecordParamBean) {
        // A new measurement is put at the front of its sign's list. initListView(true) then
        // rebuilds the merged list and re-sorts it by time, so the front position only matters for
        // the charts' point order.
        if (getRecordParamBean.getSign() == 0) {
            getRecordParamBeenBefore.add(0, getRecordParamBean);
        } else {
            getRecordParamBeenAfter.add(0, getRecordParamBean);
        }
        ifRefresh = true;
        initListView(true);
        initWeek();
        initMonth();
        initYear();
        if (getRecordParamBean.getSign() == 0) {
            EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_BEFORE");
        } else {
            EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_AFTER");
        }
    }

    //接受是要显示列表的那个编辑按钮还是完成按钮
    @Subscriber(tag = "show_delte")
    public void recevierDelete(boolean isDelete) {
        // Passes the flag straight to the adapter, which switches the list between showing and
        // hiding the delete choice.
        mListAdapter.showChoiceDelete(isDelete);
    }

    //接收按钮点击
    @Subscriber(tag = "START_DELETE")
    public void recevierStartDelelte(boolean startDelete) {
        // Deletion starts only on a true flag and when the list has rows.
        if (startDelete && mListAdapter.getCount() > 0) {
            mListAdapter.startDelete();
        }
    }

    /**
     * The adapter hands back the records that remain after a deletion. They become allListGlucose,
     * are split by sign and redrawn, following the same sequence as loadLoaclData.
     */
    private ListAdapter.OnDeleteFinnishListener listener = new ListAdapter.OnDeleteFinnishListener() {

        @Override
        public void deleteFinnish(List<GetRecordParamBean> getRecordParamBeen) {
            allListGlucose = getRecordParamBeen;
            if (allListGlucose.size() > 0) {
                if (allListGlucose.get(0).getSign() == 0) {
                    EventBus.getDefault().post(allListGlucose.get(0), "GET_SELECT_LINE_INDEX_BEFORE");
                } else {
                    EventBus.getDefault().post(allListGlucose.get(0), "GET_SELECT_LINE_INDEX_AFTER");
                }
            }
            ifRefresh = true;
            getRecordParamBeenBefore = getBeforeData();
            getRecordParamBeenAfter = getAfterData();
            initListView(false);
            initWeek();
            initMonth();
            initYear();
        }
    };

    /**
     * One-shot gate: initListView acts only while this is true and clears it at once, so every
     * caller sets it right before the call.
     */
    private boolean ifRefresh = false;        //是否重新写入allListGlucose

    //向listView写入数据
    private void initListView(boolean ifAdd) {
        if (ifRefresh) {
            ifRefresh = false;
            // With ifAdd true, the merged list is rebuilt from both sign lists. With ifAdd false,
            // allListGlucose is pushed as it is.
            if (ifAdd) {
                allListGlucose.clear();
                allListGlucose.addAll(getRecordParamBeenBefore);
                allListGlucose.addAll(getRecordParamBeenAfter);
                // The sort is newest first: for datetimes 100 and 200, the comparator returns 1
                // for (100, 200), so the record at 200 comes first. Equal times return 0 and keep
                // their order.
                Collections.sort(allListGlucose, new Comparator<GetRecordParamBean>() {
                    @Override
                    public int compare(GetRecordParamBean lhs, GetRecordParamBean rhs) {
                        return lhs.getDatetime() > rhs.getDatetime() ? -1 : (lhs.getDatetime() < rhs.getDatetime()) ? 1 : 0;
                    }
                });
            }
            // The full list goes through setDataAndSaveLocal, while the week and month paths use
            // setDataNotSaveLocal.
            mListAdapter.setDataAndSaveLocal(allListGlucose);
        }
    }

    //根据时间分布显示指定的线条
    private void initYear() {
        // The window runs from TimeUntil.getStarttimeYear up to, but not including, getEndtime.
        // Both strings are parsed as longs, so a non-numeric value throws NumberFormatException
        // here.
        long start_time = Long.valueOf(TimeUntil.getStarttimeYear());
        long end_time = Long.valueOf(TimeUntil.getEndtime());
        if (getRecordParamBeenBefore.size() > 0) {
            //餐前
            ArrayList<String> week_data = new ArrayList<>();
            ArrayList<Float> week_data_ = new ArrayList<>();
            ArrayList<GetRecordParamBean> getRecordParamBeen = new ArrayList<>();
            week_data.clear();
            week_data_.clear();

            // Every record's blood sugar is parsed with Float.valueOf before the window test, so a
            // non-numeric value throws even for records outside the window. Points keep the sign
            // list's order and are labelled with HH:mm only.
            for (int i = 0; i < getRecordParamBeenBefore.size(); i++) {
                long datetime = getRecordParamBeenBefore.get(i).getDatetime();
                String time = TimeUntil.convertTotime(datetime, "HH:mm");
                float bloodsugar = Float.valueOf(getRecordParamBeenBefore.get(i).getBloodsugar());
                if (datetime >= start_time && datetime < end_time) {
                    week_data.add(time);
                    week_data_.add(bloodsugar);
                    // Collects the records in the window; the point listener below picks from it.
                    getRecordParamBeen.add(getRecordParamBeenBefore.get(i));
                }
            }
            // One series per chart, so dataList holds a single inner list of values.
            recordLisViewBeforeYear.setBottomTextList(week_data);
            recordLisViewBeforeYear.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            dataList.add(week_data_);
            recordLisViewBeforeYear.setDataList(dataList);
            recordLisViewBeforeYear.setOnSelectPointListener(new LineView.OnSelectPointListener() {
                @Override
                public void selectPoint(int position) {
                    // The chart position is treated as 1-based. Position 1 maps to element 0 of
                    // the window's records and is the only one flagged as first.
                    if (position <= getRecordParamBeen.size() && getRecordParamBeen.size() > 0) {
                        GetRecordParamBean getRecordParamBean = getRecordParamBeen.get(position - 1);
                        if (position == 1) {
                            getRecordParamBean.setFirst(true);
                        } else {
                            getRecordParamBean.setFirst(false);
                        }
                        EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_BEFORE");
                    }
                }
            });
        }else {
            // With no records, empty label and data lists are set so that earlier lines disappear.
            ArrayList<String> strings = new ArrayList<>();
            recordLisViewBeforeYear.setBottomTextList(strings);
            recordLisViewBeforeYear.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewBeforeYear.setDataList(dataList);
        }

        //餐后
        if (getRecordParamBeenAfter.size() > 0) {
            ArrayList<String> week_data = new ArrayList<>();
            ArrayList<Float> week_data_ = new ArrayList<>();
            ArrayList<GetRecordParamBean> getRecordParamBeen = new ArrayList<>();
            for (int i = 0; i < getRecordParamBeenAfter.size(); i++) {
                long datetime = getRecordParamBeenAfter.get(i).getDatetime();
                String time = TimeUntil.convertTotime(datetime, "HH:mm");
                float bloodSugar = Float.valueOf(getRecordParamBeenAfter.get(i).getBloodsugar());
                if (datetime >= start_time && datetime < end_time) {
                    week_data.add(time);
                    week_data_.add(bloodSugar);
                    getRecordParamBeen.add(getRecordParamBeenAfter.get(i));
                }
            }

            recordLisViewAfterYear.setBottomTextList(week_data);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewAfterYear.setShowPopup(LineView.SHOW_POPUPS_NONE);
            dataList.add(week_data_);
            recordLisViewAfterYear.setDataList(dataList);
            recordLisViewAfterYear.setOnSelectPointListener(new LineView_After.OnSelectPointListener() {
                @Override
                public void selectPoint(int position) {
                    if (position <= getRecordParamBeen.size() && getRecordParamBeen.size() > 0) {
                        GetRecordParamBean getRecordParamBean = getRecordParamBeen.get(position - 1);
                        if (position == 1) {
                            getRecordParamBean.setFirst(true);
                        } else {
                            getRecordParamBean.setFirst(false);
                        }
                        EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_AFTER");
                    }
                }
            });
        }else {
            ArrayList<String> strings = new ArrayList<>();
            recordLisViewAfterYear.setBottomTextList(strings);
            recordLisViewAfterYear.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewAfterYear.setDataList(dataList);
        }
        // Ends with the full merged list in the adapter. Callers run initWeek, initMonth and then
        // initYear, so after a refresh the list shows every record, not just the week or month
        // window.
        ifRefresh = true;
        initListView(true);
    }

    /**
     * Fills the week charts and mWeekData from the window starting at TimeUntil.getStartWeekTime,
     * then shows the week records in the list without saving.
     */
    private void initWeek() {
        mWeekData.clear();
        long startTime = Long.valueOf(TimeUntil.getStartWeekTime());
        long endTime = Long.valueOf(TimeUntil.getEndtime());
        if (getRecordParamBeenBefore.size() > 0) {
            ArrayList<GetRecordParamBean> getRecordParamBeen = new ArrayList<>();
            ArrayList<String> weekDataString = new ArrayList<>();
            ArrayList<Float> weekDataFloat = new ArrayList<>();
            weekDataString.clear();
            weekDataFloat.clear();

            for (int i = 0; i < getRecordParamBeenBefore.size(); i++) {
                long datetime = getRecordParamBeenBefore.get(i).getDatetime();
                String time = TimeUntil.convertTotime(datetime, "HH:mm");
                float bloodSugar = Float.valueOf(getRecordParamBeenBefore.get(i).getBloodsugar());
                if (datetime >= startTime && datetime < endTime) {
                    weekDataString.add(time);
                    weekDataFloat.add(bloodSugar);
                    // Before-meal and after-meal records both go into mWeekData, which
                    // initListViewMonthOrWeek sorts together by time.
                    mWeekData.add(getRecordParamBeenBefore.get(i));
                    getRecordParamBeen.add(getRecordParamBeenBefore.get(i));
                }
            }
            recordLisViewBeforeWeek.setBottomTextList(weekDataString);
            recordLisViewBeforeWeek.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            dataList.add(weekDataFloat);
            recordLisViewBeforeWeek.setDataList(dataList);
            recordLisViewBeforeWeek.setOnSelectPointListener(new LineView.OnSelectPointListener() {
                @Override
                public void selectPoint(int position) {
                    if (position <= getRecordParamBeen.size() && getRecordParamBeen.size() > 0) {
                        GetRecordParamBean getRecordParamBean = getRecordParamBeen.get(position - 1);
                        if (position == 1) {
                            getRecordParamBean.setFirst(true);
                        } else {
                            getRecordParamBean.setFirst(false);
                        }
                        EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_BEFORE");
                    }
                }
            });
        }else {
            ArrayList<String> strings = new ArrayList<>();
            recordLisViewBeforeWeek.setBottomTextList(strings);
            recordLisViewBeforeWeek.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewBeforeWeek.setDataList(dataList);
        }
        if (getRecordParamBeenAfter.size() > 0) {
            ArrayList<String> weekDataString = new ArrayList<>();
            ArrayList<Float> weekDataFloat = new ArrayList<>();
            ArrayList<GetRecordParamBean> getRecordParamBeen = new ArrayList<>();
            for (int i = 0; i < getRecordParamBeenAfter.size(); i++) {
                long datetime = getRecordParamBeenAfter.get(i).getDatetime();
                String time = TimeUntil.convertTotime(datetime, "HH:mm");
                float bloodSugar = Float.valueOf(getRecordParamBeenAfter.get(i).getBloodsugar());
                if (datetime >= startTime && datetime < endTime) {
                    weekDataString.add(time);
                    weekDataFloat.add(bloodSugar);
                    mWeekData.add(getRecordParamBeenAfter.get(i));
                    getRecordParamBeen.add(getRecordParamBeenAfter.get(i));
                }
            }

            recordLisViewAfterWeek.setBottomTextList(weekDataString);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewAfterWeek.setShowPopup(LineView.SHOW_POPUPS_NONE);
            dataList.add(weekDataFloat);
            recordLisViewAfterWeek.setDataList(dataList);
            recordLisViewAfterWeek.setOnSelectPointListener(new LineView_After.OnSelectPointListener() {
                @Override
                public void selectPoint(int position) {
                    if (position <= getRecordParamBeen.size() && getRecordParamBeen.size() > 0) {
                        GetRecordParamBean getRecordParamBean = getRecordParamBeen.get(position - 1);
                        if (position == 1) {
                            getRecordParamBean.setFirst(true);
                        } else {
                            getRecordParamBean.setFirst(false);
                        }
                        EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_AFTER");
                    }
                }
            });
        }else {
            ArrayList<String> strings = new ArrayList<>();
            recordLisViewAfterWeek.setBottomTextList(strings);
            recordLisViewAfterWeek.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewAfterWeek.setDataList(dataList);
        }
        // The adapter now shows only this week's records. A later initYear call replaces them with
        // the full list.
        initListViewMonthOrWeek(mWeekData);
    }


    //显示一个月
    private void initMonth() {
        // Works like initWeek, but the window starts at TimeUntil.getStartTime and the results go
        // into mMonthData and the month charts.
        mMonthData.clear();
        long startTime = Long.valueOf(TimeUntil.getStartTime());
        long endTime = Long.valueOf(TimeUntil.getEndtime());
        if (getRecordParamBeenBefore.size() > 0) {
            ArrayList<String> monthDataString = new ArrayList<>();
            ArrayList<Float> monthDataFloat = new ArrayList<>();
            ArrayList<GetRecordParamBean> getRecordParamBeen = new ArrayList<>();
            monthDataString.clear();
            monthDataFloat.clear();
            for (int i = 0; i < getRecordParamBeenBefore.size(); i++) {
                long datetime = getRecordParamBeenBefore.get(i).getDatetime();
                String time = TimeUntil.convertTotime(datetime, "HH:mm");
                float bloodSugar = Float.valueOf(getRecordParamBeenBefore.get(i).getBloodsugar());
                if (datetime >= startTime && datetime < endTime) {
                    monthDataString.add(time);
                    monthDataFloat.add(bloodSugar);
                    mMonthData.add(getRecordParamBeenBefore.get(i));
                    getRecordParamBeen.add(getRecordParamBeenBefore.get(i));
                }
            }
            recordLisViewBeforeMonth.setBottomTextList(monthDataString);
            recordLisViewBeforeMonth.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            dataList.add(monthDataFloat);
            recordLisViewBeforeMonth.setDataList(dataList);
            recordLisViewBeforeMonth.setOnSelectPointListener(new LineView.OnSelectPointListener() {
                @Override
                public void selectPoint(int position) {
                    if (position <= getRecordParamBeen.size() && getRecordParamBeen.size() > 0) {
                        GetRecordParamBean getRecordParamBean = getRecordParamBeen.get(position - 1);
                        if (position == 1) {
                            getRecordParamBean.setFirst(true);
                        } else {
                            getRecordParamBean.setFirst(false);
                        }
                        EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_BEFORE");
                    }
                }
            });
        }else {
            ArrayList<String> strings = new ArrayList<>();
            recordLisViewBeforeMonth.setBottomTextList(strings);
            recordLisViewBeforeMonth.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewBeforeMonth.setDataList(dataList);
        }

        if (getRecordParamBeenAfter.size() > 0) {
            ArrayList<String> week_data = new ArrayList<>();
            ArrayList<Float> week_data_ = new ArrayList<>();
            ArrayList<GetRecordParamBean> getRecordParamBeen = new ArrayList<>();
            for (int i = 0; i < getRecordParamBeenAfter.size(); i++) {
                long datetime = getRecordParamBeenAfter.get(i).getDatetime();
                String time = TimeUntil.convertTotime(datetime, "HH:mm");
                float bloodSugar = Float.valueOf(getRecordParamBeenAfter.get(i).getBloodsugar());
                if (datetime >= startTime && datetime < endTime) {
                    week_data.add(time);
                    week_data_.add(bloodSugar);
                    mMonthData.add(getRecordParamBeenAfter.get(i));
                    getRecordParamBeen.add(getRecordParamBeenAfter.get(i));
                }
            }
            recordLisViewAfterMonth.setBottomTextList(week_data);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewAfterMonth.setShowPopup(LineView.SHOW_POPUPS_NONE);
            dataList.add(week_data_);
            recordLisViewAfterMonth.setDataList(dataList);
            recordLisViewAfterMonth.setOnSelectPointListener(new LineView_After.OnSelectPointListener() {
                @Override
                public void selectPoint(int position) {
                    if (position <= getRecordParamBeen.size() && getRecordParamBeen.size() > 0) {
                        GetRecordParamBean getRecordParamBean = getRecordParamBeen.get(position - 1);
                        if (position == 1) {
                            getRecordParamBean.setFirst(true);
                        } else {
                            getRecordParamBean.setFirst(false);
                        }
                        EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_AFTER");
                    }
                }
            });
        }else {
            ArrayList<String> strings = new ArrayList<>();
            recordLisViewAfterMonth.setBottomTextList(strings);
            recordLisViewAfterMonth.setShowPopup(LineView.SHOW_POPUPS_NONE);
            ArrayList<ArrayList<Float>> dataList = new ArrayList<>();
            recordLisViewAfterMonth.setDataList(dataList);
        }
        // Shows only the month window in the list. When this was reached from selectIndex(1),
        // nothing replaces it afterwards.
        initListViewMonthOrWeek(mMonthData);
    }

    private void initListViewMonthOrWeek(List<GetRecordParamBean> list) {
        // Sorts the given field list in place, newest first, so mWeekData or mMonthData itself is
        // reordered before the adapter gets it.
        Collections.sort(list, new Comparator<GetRecordParamBean>() {
            @Override
            public int compare(GetRecordParamBean lhs, GetRecordParamBean rhs) {
                return lhs.getDatetime() > rhs.getDatetime() ? -1 : (lhs.getDatetime() < rhs.getDatetime()) ? 1 : 0;
            }
        });
        mListAdapter.setDataNotSaveLocal(list);
    }

    /**
     * Fetches one sign's records from the start of the year to the end time. The sign list is
     * cleared first, so a failed or empty response leaves that sign empty. With selectMemberId at
     * -1 the list is still cleared, but no request is sent and nothing is redrawn.
     */
    private void initData(final int sign) {

        if (sign == 0) {
            getRecordParamBeenBefore.clear();
        } else {
            getRecordParamBeenAfter.clear();
        }
        String endTime = TimeUntil.getEndtime();
        String startWeekTime = TimeUntil.getStarttimeYear();

        GetMemberWeekGloucose getMemberWeekGloucose = new GetMemberWeekGloucose();
        getMemberWeekGloucose.setAction("get_bloodsugar");
        GetMemberWeekGloucose.ParamsBean paramsBean = new GetMemberWeekGloucose.ParamsBean();
        if (selectMemberId != -1) {
            paramsBean.setMemberid(selectMemberId);
            paramsBean.setSign(sign);
            paramsBean.setStartdatetime(Long.valueOf(startWeekTime));
            paramsBean.setStopdatetime(Long.valueOf(endTime));
            getMemberWeekGloucose.setParams(paramsBean);
            OkHttpUtil.getInstance().postRequestByRX(getMemberWeekGloucose, GetRecordData.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the views are still redrawn, from whatever the sign lists
                            // hold at that moment.
                            Logger.e("获取血糖出错");
                            ifRefresh = true;
                            initListView(true);
                            initWeek();
                            initMonth();
                            initYear();
                        }

                        @Override
                        public void onNext(Object o) {
                            // ifRefresh is set before the checks, so even a non-zero error code or
                            // an empty result ends in a redraw.
                            ifRefresh = true;
                            GetRecordData getRecordData = (GetRecordData) o;
                            if (getRecordData.getError() == 0) {
                                List<GetRecordParamBean> paramsBeanList = getRecordData.getParams();
                                if (paramsBeanList != null && paramsBeanList.size() > 0) {
                                    if (sign == 0) {
                                        getRecordParamBeenBefore = paramsBeanList;
                                    } else {
                                        getRecordParamBeenAfter = paramsBeanList;
                                    }
                                    // Both timestamps start at 0, and an empty list makes get(0)
                                    // throw. Empty after list: the first get throws, both stay 0,
                                    // 0 > 0 is false, so the before record is posted. Empty before
                                    // list: after gets its time, for example 500, before stays 0,
                                    // so the after record is posted. The list just filled is never
                                    // empty here.
                                    long datetime_after = 0;
                                    long date_before = 0;
                                    try {
                                        datetime_after = getRecordParamBeenAfter.get(0).getDatetime();
                                        date_before = getRecordParamBeenBefore.get(0).getDatetime();
                                    } catch (Exception e) {
                                    }
                                    if (datetime_after > date_before) {
                                        GetRecordParamBean getRecordParamBean = getRecordParamBeenAfter.get(0);
                                        // The newest record of the two lists is marked first
                                        // before it is posted.
                                        getRecordParamBean.setFirst(true);
                                        EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_AFTER");
                                    } else {
                                        GetRecordParamBean getRecordParamBean = getRecordParamBeenBefore.get(0);
                                        getRecordParamBean.setFirst(true);
                                        EventBus.getDefault().post(getRecordParamBean, "GET_SELECT_LINE_INDEX_BEFORE");
                                    }
                                }
                            }
                            initListView(true);
                            initWeek();
                            initMonth();
                            initYear();
                        }
                    });
        }
    }

    /**
     * Keeps sign 0 records from allListGlucose, in their existing order, in a new list.
     */
    public List<GetRecordParamBean> getBeforeData() {
        List<GetRecordParamBean> temp = new ArrayList<>();
        for (GetRecordParamBean record : allListGlucose) {
            if (record.getSign() == 0) {
                temp.add(record);
            }
        }
        return temp;
    }

    /**
     * Keeps sign 1 records. A record with any other sign is in neither list, so it appears in no
     * chart.
     */
    public List<GetRecordParamBean> getAfterData() {
        List<GetRecordParamBean> temp = new ArrayList<>();
        for (GetRecordParamBean record : allListGlucose) {
            if (record.getSign() == 1) {
                temp.add(record);
            }
        }
        return temp;
    }


    /**
     * Runs on the main thread. It reads the delete request queued under delete.data and sends it
     * if present, whatever the value of isUpdate.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "update_not_network_data")
    public void updateData(boolean isUpdate) {
        Logger.i("删除本地数据");
        DeleteMutilBloodSugarData deleteMutilBloodSugarData = (DeleteMutilBloodSugarData) PreferenceUtils.getObjectFromShare(getContext(), "delete.data");
        if (deleteMutilBloodSugarData != null) {
            startDelete(deleteMutilBloodSugarData);
        }
    }

    public void startDelete(DeleteMutilBloodSugarData deleteMutill) {
        // Nothing is sent when the queued request has no params.
        if (deleteMutill.getParams().size() > 0) {
            OkHttpUtil.getInstance().postRequestByRX(deleteMutill, DeleteMutilResult.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("TAG", "onError " + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            DeleteMutilResult result = (DeleteMutilResult) o;
                            // Only a zero error code clears the queued request and the
                            // offline-delete flag, which lets loadData use the network again. On a
                            // failure both stay in place, so the next update event sends the
                            // request again.
                            if (result.getError() == 0) {
                                PreferenceUtils.setObjectToShare(getContext(), null, "delete.data");
                                PreferenceUtils.setPrefBoolean(getContext(),"no.network.delete.data", false);
                                Logger.e("缓存数据删除成功");
                            }
                        }
                    });
        }
    }


}
