/*
 * Looks up ten views by resource id in the given source and stores them in the matching fields of
 * a LineFragment, then clears those fields again on unbind. For each of the year, month and week
 * ranges it binds a LineView, a LineView_After and the FrameLayout that holds them, and finally
 * the record ListView. bind must run before the fragment touches any of these fields, and after
 * unbind every one of them is null again.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.LineView;
import solrorix.com.ble.bloodglucosemeter.widget.LineView_After;

public class LineFragment$$ViewBinder<T extends solrorix.com.ble.bloodglucosemeter.ui.fragment.LineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is cast and assigned before the next
    // lookup overwrites it.
    View view;
    // Each lookup is required: ButterKnife raises an error naming the quoted field when the id is
    // absent from the source or the view has the wrong type, so a layout change that drops one of
    // these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.record_lis_view_before_year, "field 'recordLisViewBeforeYear'");
    target.recordLisViewBeforeYear = finder.<LineView>castView(view, R.id.record_lis_view_before_year, "field 'recordLisViewBeforeYear'");
    view = finder.findRequiredView(source, R.id.record_lis_view_after_year, "field 'recordLisViewAfterYear'");
    target.recordLisViewAfterYear = finder.<LineView_After>castView(view, R.id.record_lis_view_after_year, "field 'recordLisViewAfterYear'");
    view = finder.findRequiredView(source, R.id.line_container_year, "field 'lineContainerYear'");
    target.lineContainerYear = finder.<FrameLayout>castView(view, R.id.line_container_year, "field 'lineContainerYear'");
    view = finder.findRequiredView(source, R.id.record_lis_view_before_month, "field 'recordLisViewBeforeMonth'");
    target.recordLisViewBeforeMonth = finder.<LineView>castView(view, R.id.record_lis_view_before_month, "field 'recordLisViewBeforeMonth'");
    view = finder.findRequiredView(source, R.id.record_lis_view_after_month, "field 'recordLisViewAfterMonth'");
    target.recordLisViewAfterMonth = finder.<LineView_After>castView(view, R.id.record_lis_view_after_month, "field 'recordLisViewAfterMonth'");
    view = finder.findRequiredView(source, R.id.line_container_month, "field 'lineContainerMonth'");
    target.lineContainerMonth = finder.<FrameLayout>castView(view, R.id.line_container_month, "field 'lineContainerMonth'");
    view = finder.findRequiredView(source, R.id.record_lis_view_before_week, "field 'recordLisViewBeforeWeek'");
    target.recordLisViewBeforeWeek = finder.<LineView>castView(view, R.id.record_lis_view_before_week, "field 'recordLisViewBeforeWeek'");
    view = finder.findRequiredView(source, R.id.record_lis_view_after_week, "field 'recordLisViewAfterWeek'");
    target.recordLisViewAfterWeek = finder.<LineView_After>castView(view, R.id.record_lis_view_after_week, "field 'recordLisViewAfterWeek'");
    view = finder.findRequiredView(source, R.id.line_container_week, "field 'lineContainerWeek'");
    target.lineContainerWeek = finder.<FrameLayout>castView(view, R.id.line_container_week, "field 'lineContainerWeek'");
    view = finder.findRequiredView(source, R.id.record_list_listiew, "field 'recordListListView'");
    target.recordListListView = finder.<ListView>castView(view, R.id.record_list_listiew, "field 'recordListListView'");
  }

  /**
   * Nulls exactly the ten fields set in bind, in the same order, so the fragment keeps no
   * references to its views after this call.
   */
  @Override
  public void unbind(T target) {
    target.recordLisViewBeforeYear = null;
    target.recordLisViewAfterYear = null;
    target.lineContainerYear = null;
    target.recordLisViewBeforeMonth = null;
    target.recordLisViewAfterMonth = null;
    target.lineContainerMonth = null;
    target.recordLisViewBeforeWeek = null;
    target.recordLisViewAfterWeek = null;
    target.lineContainerWeek = null;
    target.recordListListView = null;
  }
}
