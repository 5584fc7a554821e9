/*
 * Connects a RecordHistoryFragment to its inflated layout. bind looks up each required view by
 * resource id, casts it to the field's declared type and stores it on the target. For the five
 * year, month, week, list and curve buttons it also installs a debounced click listener that calls
 * the matching fragment method. unbind clears the same fourteen fields so the fragment stops
 * holding views once its layout is torn down. The fragment triggers bind through ButterKnife.bind
 * in onCreateView and unbind through ButterKnife.unbind in onDestroyView, so the fields are set
 * only between those two calls.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

/**
 * The type bound on T lets the binder write the fragment's package-private fields directly.
 */
public class RecordHistoryFragment$$ViewBinder<T extends RecordHistoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is needed only long enough to
        // cast it and, for the buttons, to attach a listener.
        View view;
        // findRequiredView fails with an error built from the description string when the layout
        // lacks this id, so a renamed or removed id shows up as a crash at bind time rather than
        // as a later null field.
        view = finder.findRequiredView(source, R.id.record_topbar, "field 'recordTopbar'");
        // castView checks the found view against the field's type, here TopTitleBar, and reports a
        // mismatch using the same description.
        target.recordTopbar = finder.castView(view, R.id.record_topbar, "field 'recordTopbar'");
        view = finder.findRequiredView(source, R.id.record_user_icon, "field 'recordUserIcon'");
        target.recordUserIcon = finder.castView(view, R.id.record_user_icon, "field 'recordUserIcon'");
        view = finder.findRequiredView(source, R.id.record_user_name, "field 'recordUserName'");
        target.recordUserName = finder.castView(view, R.id.record_user_name, "field 'recordUserName'");
        view = finder.findRequiredView(source, R.id.record_user_before, "field 'recordUserBefore'");
        target.recordUserBefore = finder.castView(view, R.id.record_user_before, "field 'recordUserBefore'");
        view = finder.findRequiredView(source, R.id.record_gloucose_value, "field 'recordGloucoseValue'");
        target.recordGloucoseValue = finder.castView(view, R.id.record_gloucose_value, "field 'recordGloucoseValue'");
        // The description names both the field and the click method, so a missing-view error
        // points at both users of this id.
        view = finder.findRequiredView(source, R.id.record_group_year, "field 'recordGroupYear' and method 'onYear'");
        target.recordGroupYear = finder.castView(view, R.id.record_group_year, "field 'recordGroupYear'");
        // The debouncing listener drops repeat clicks until it re-enables itself on a later
        // main-thread pass, so a fast double tap calls onYear once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final so the anonymous listener can capture it; the listener keeps a
                // reference to the fragment for as long as the view holds the listener.
                target.onYear();
            }
        });
        view = finder.findRequiredView(source, R.id.record_group_month, "field 'recordGroupMonth' and method 'onMonth'");
        target.recordGroupMonth = finder.castView(view, R.id.record_group_month, "field 'recordGroupMonth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMonth();
            }
        });
        view = finder.findRequiredView(source, R.id.record_group_week, "field 'recordGroupWeek' and method 'onWeek'");
        target.recordGroupWeek = finder.castView(view, R.id.record_group_week, "field 'recordGroupWeek'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWeek();
            }
        });
        view = finder.findRequiredView(source, R.id.record_group_list, "field 'recordGroupList' and method 'listClick'");
        target.recordGroupList = finder.castView(view, R.id.record_group_list, "field 'recordGroupList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.listClick();
            }
        });
        // The curve button's click goes to hideList, not to a method named after the button.
        view = finder.findRequiredView(source, R.id.record_group_curve, "field 'recordGroupCurve' and method 'hideList'");
        target.recordGroupCurve = finder.castView(view, R.id.record_group_curve, "field 'recordGroupCurve'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideList();
            }
        });
        // These last four views are only stored; they get no listener here.
        view = finder.findRequiredView(source, R.id.record_group, "field 'recordGroup'");
        target.recordGroup = finder.castView(view, R.id.record_group, "field 'recordGroup'");
        view = finder.findRequiredView(source, R.id.record_tv_times, "field 'recordTvTimes'");
        target.recordTvTimes = finder.castView(view, R.id.record_tv_times, "field 'recordTvTimes'");
        view = finder.findRequiredView(source, R.id.record_container_curvse, "field 'recordContainerCurvse'");
        target.recordContainerCurvse = finder.castView(view, R.id.record_container_curvse, "field 'recordContainerCurvse'");
        view = finder.findRequiredView(source, R.id.record_gloucose_normal, "field 'recordGloucoseNormal'");
        target.recordGloucoseNormal = finder.castView(view, R.id.record_gloucose_normal, "field 'recordGloucoseNormal'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field lets code outside the view's lifetime, such as the fragment's delayed
        // week selection, detect that the layout is gone by checking for null.
        target.recordTopbar = null;
        target.recordUserIcon = null;
        target.recordUserName = null;
        target.recordUserBefore = null;
        target.recordGloucoseValue = null;
        target.recordGroupYear = null;
        target.recordGroupMonth = null;
        target.recordGroupWeek = null;
        target.recordGroupList = null;
        target.recordGroupCurve = null;
        target.recordGroup = null;
        target.recordTvTimes = null;
        target.recordContainerCurvse = null;
        target.recordGloucoseNormal = null;
    }
}
