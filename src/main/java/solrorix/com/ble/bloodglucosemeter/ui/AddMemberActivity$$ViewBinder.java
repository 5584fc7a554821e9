/*
 * Looks up each view of AddMemberActivity by id in the given source, stores it in the matching
 * field of the target and wires the row and avatar clicks to the activity's handler methods. bind
 * runs once after the layout is set, and unbind runs when the activity is torn down.
 * findRequiredView fails with the quoted description when an id is missing, so layout and binder
 * must stay in step. unbind clears only the view fields and leaves the click listeners on the
 * views.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class AddMemberActivity$$ViewBinder<T extends AddMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message for a missing or mistyped view.
    view = finder.findRequiredView(source, R.id.add_member_top, "field 'addMemberTop'");
    target.addMemberTop = finder.castView(view, R.id.add_member_top, "field 'addMemberTop'");
    // The avatar image is both stored in a field and made clickable, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.add_member_profile, "field 'addMemberProfile' and method 'showImagePup'");
    target.addMemberProfile = finder.castView(view, R.id.add_member_profile, "field 'addMemberProfile'");
    // ButterKnife's debouncing listener drops a click that arrives while another bound click is
    // still being handled, which stops double-opening a dialog or picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showImagePup();
      }
    });
    view = finder.findRequiredView(source, R.id.add_memeber_tv_name, "field 'addMemberTvName'");
    target.addMemberTvName = finder.castView(view, R.id.add_memeber_tv_name, "field 'addMemberTvName'");
    view = finder.findRequiredView(source, R.id.add_memeber_tv_weight, "field 'addMemberTvWeight'");
    target.addMemberTvWeight = finder.castView(view, R.id.add_memeber_tv_weight, "field 'addMemberTvWeight'");
    view = finder.findRequiredView(source, R.id.add_memeber_tv_height, "field 'addMemberTvHeight'");
    target.addMemberTvHeight = finder.castView(view, R.id.add_memeber_tv_height, "field 'addMemberTvHeight'");
    view = finder.findRequiredView(source, R.id.add_memeber_tv_birthday, "field 'addMemberTvBirthday'");
    target.addMemberTvBirthday = finder.castView(view, R.id.add_memeber_tv_birthday, "field 'addMemberTvBirthday'");
    // The four row containers are only clickable and are never stored, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.add_memeber_name_rela, "method 'onNameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_memeber_weight_rela, "method 'onWeightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeightClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_memeber_height_rela, "method 'onHeightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeightClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_memeber_birthday_rela, "method 'onBirthdayClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBirthdayClick();
      }
    });
  }

  /**
   * Nulling the fields lets the views be collected after destroy; any later field access would
   * throw.
   */
  @Override public void unbind(T target) {
    target.addMemberTop = null;
    target.addMemberProfile = null;
    target.addMemberTvName = null;
    target.addMemberTvWeight = null;
    target.addMemberTvHeight = null;
    target.addMemberTvBirthday = null;
  }
}
