/*
 * Wires the reset layout's top bar, two password fields and button into ResetPasswordActivity, and
 * sends button taps to its reset method. unbind nulls the same four fields.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reset_topbar, "field 'resetTopbar'");
    target.resetTopbar = (TopTitleBar) finder.castView(view, R.id.reset_topbar, "field 'resetTopbar'");
    view = finder.findRequiredView(source, R.id.reset_password, "field 'resetPassword'");
    target.resetPassword = (EditText) finder.castView(view, R.id.reset_password, "field 'resetPassword'");
    view = finder.findRequiredView(source, R.id.reset_password_confirm, "field 'resetPasswordConfirm'");
    target.resetPasswordConfirm = (EditText) finder.castView(view, R.id.reset_password_confirm, "field 'resetPasswordConfirm'");
    // A single lookup feeds both the field and the click handler, so its label names both.
    view = finder.findRequiredView(source, R.id.reset_btn_, "field 'resetBtn' and method 'reset'");
    target.resetBtn = (Button) finder.castView(view, R.id.reset_btn_, "field 'resetBtn'");
    // Debouncing drops further clicks until the main thread has handled the current one, so one
    // double tap sends only one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.reset();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's view references after destruction.
    target.resetTopbar = null;
    target.resetPassword = null;
    target.resetPasswordConfirm = null;
    target.resetBtn = null;
  }
}
