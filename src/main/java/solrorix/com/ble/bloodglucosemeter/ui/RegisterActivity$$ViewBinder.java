/*
 * Connects the views of the register layout to RegisterActivity's fields and routes taps on the
 * register button to its register method. bind has to run after the layout is set. unbind clears
 * the same five fields again.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the error ButterKnife reports when the id is missing
    // from the layout or has the wrong view type.
    view = finder.findRequiredView(source, R.id.register_topbar, "field 'registerTopbar'");
    target.registerTopbar = (TopTitleBar) finder.castView(view, R.id.register_topbar, "field 'registerTopbar'");
    view = finder.findRequiredView(source, R.id.register_username, "field 'registerUsername'");
    target.registerUsername = (EditText) finder.castView(view, R.id.register_username, "field 'registerUsername'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'registerPassword'");
    target.registerPassword = (EditText) finder.castView(view, R.id.register_password, "field 'registerPassword'");
    view = finder.findRequiredView(source, R.id.register_password_confirm, "field 'registerPasswordConfirm'");
    target.registerPasswordConfirm = (EditText) finder.castView(view, R.id.register_password_confirm, "field 'registerPasswordConfirm'");
    // One lookup serves both the field and the click handler, so its label names both.
    view = finder.findRequiredView(source, R.id.register_btn_, "field 'registerBtn' and method 'register'");
    target.registerBtn = (Button) finder.castView(view, R.id.register_btn_, "field 'registerBtn'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap does not call register twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.register();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the activity drop its view references after destruction; the click
    // listener itself stays attached to the button view.
    target.registerTopbar = null;
    target.registerUsername = null;
    target.registerPassword = null;
    target.registerPasswordConfirm = null;
    target.registerBtn = null;
  }
}
