/*
 * Connects MemberManagerFragment's four @Bind fields to their views by id when the fragment binds,
 * and clears them when it unbinds. Because findRequiredView is used, binding fails if the layout
 * lacks any of these ids.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.widget.NetErrorView;

import butterknife.ButterKnife;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class MemberManagerFragment$$ViewBinder<T extends MemberManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is followed by a cast to the field's type, and the quoted field name is used in
    // the error message if the lookup fails.
    View view;
    view = finder.findRequiredView(source, R.id.member_manager_topbar, "field 'memberManagerTopBar'");
    target.memberManagerTopBar = finder.castView(view, R.id.member_manager_topbar, "field 'memberManagerTopBar'");
    view = finder.findRequiredView(source, R.id.member_manager_listview, "field 'memberManagerListView'");
    target.memberManagerListView = finder.castView(view, R.id.member_manager_listview, "field 'memberManagerListView'");
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = finder.castView(view, R.id.no_content, "field 'noContent'");
    view = finder.findRequiredView(source, R.id.v_net_error, "field 'mNetErrorV'");
    target.mNetErrorV = finder.castView(view, R.id.v_net_error, "field 'mNetErrorV'");
  }

  /**
   * Releases the view references so the fragment does not keep a destroyed view hierarchy alive.
   */
  @Override
  public void unbind(T target) {
    target.memberManagerTopBar = null;
    target.memberManagerListView = null;
    target.noContent = null;
    target.mNetErrorV = null;
  }
}
