/*
 * Binds the five views of ModifyUserPasswordActivity to its fields by resource ID, and clears them
 * again. bind looks up each view through the ButterKnife finder, casts it to the field's declared
 * type and assigns it. unbind sets the same five fields back to null.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class ModifyUserPasswordActivity$$ViewBinder<T extends ModifyUserPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the layout passed as source lacks one of these IDs, binding fails
   * with an error that quotes the field description given next to it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_modify_psd_topbar, "field 'activityModifyPsdTopbar'");
    target.activityModifyPsdTopbar = finder.castView(view, R.id.activity_modify_psd_topbar, "field 'activityModifyPsdTopbar'");
    view = finder.findRequiredView(source, R.id.modify_user_name, "field 'modifyUserName'");
    target.modifyUserName = finder.castView(view, R.id.modify_user_name, "field 'modifyUserName'");
    view = finder.findRequiredView(source, R.id.modify_et_change_psd_old, "field 'modifyEtChangePsdOld'");
    target.modifyEtChangePsdOld = finder.castView(view, R.id.modify_et_change_psd_old, "field 'modifyEtChangePsdOld'");
    view = finder.findRequiredView(source, R.id.modify_et_change_psd_new, "field 'modifyEtChangePsdNew'");
    target.modifyEtChangePsdNew = finder.castView(view, R.id.modify_et_change_psd_new, "field 'modifyEtChangePsdNew'");
    view = finder.findRequiredView(source, R.id.modify_et_change_psd_new_confirm, "field 'modifyEtChangePsdNewConfirm'");
    target.modifyEtChangePsdNewConfirm = finder.castView(view, R.id.modify_et_change_psd_new_confirm, "field 'modifyEtChangePsdNewConfirm'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once binding is released.
   */
  @Override public void unbind(T target) {
    target.activityModifyPsdTopbar = null;
    target.modifyUserName = null;
    target.modifyEtChangePsdOld = null;
    target.modifyEtChangePsdNew = null;
    target.modifyEtChangePsdNewConfirm = null;
  }
}
