/*
 * Connects LoginActivity's views and click handlers. bind finds each required view, casts it into
 * its field, and makes the login button and the two text links call goToLogin, goToRegister and
 * goToForget through debounced listeners. unbind then clears all six fields. The password toggle
 * button gets only a field here, because its click handler is set up in the activity itself.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import solrorix.com.ble.bloodglucosemeter.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if an id is missing from the layout, so all six ids must exist in the
    // bound layout.
    view = (View) finder.findRequiredView(source, R.id.login_et_username, "field 'loginEtUsername'");
    target.loginEtUsername = finder.castView(view, R.id.login_et_username, "field 'loginEtUsername'");
    view = (View) finder.findRequiredView(source, R.id.login_et_password, "field 'loginEtPassword'");
    target.loginEtPassword = finder.castView(view, R.id.login_et_password, "field 'loginEtPassword'");
    view = (View) finder.findRequiredView(source, R.id.login_show_password_btn, "field 'loginShowPasswordBtn'");
    target.loginShowPasswordBtn = finder.castView(view, R.id.login_show_password_btn, "field 'loginShowPasswordBtn'");
    // One lookup both stores loginBtn and routes its clicks to goToLogin.
    view = (View) finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'goToLogin'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToLogin();
      }
    });
    // The register link is stored and made to open the register screen through goToRegister.
    view = (View) finder.findRequiredView(source, R.id.login_go_to_tv_register, "field 'loginGoToTvRegister' and method 'goToRegister'");
    target.loginGoToTvRegister = finder.castView(view, R.id.login_go_to_tv_register, "field 'loginGoToTvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToRegister();
      }
    });
    // The forget link is stored and made to open the forgotten-password screen through goToForget.
    view = (View) finder.findRequiredView(source, R.id.login_go_to_tv_forget, "field 'loginGoToTvForget' and method 'goToForget'");
    target.loginGoToTvForget = finder.castView(view, R.id.login_go_to_tv_forget, "field 'loginGoToTvForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToForget();
      }
    });
  }

  /**
   * Nulls every field that bind set. This is called through ButterKnife.unbind in the activity's
   * onDestroy.
   */
  @Override
  public void unbind(T target) {
    target.loginEtUsername = null;
    target.loginEtPassword = null;
    target.loginShowPasswordBtn = null;
    target.loginBtn = null;
    target.loginGoToTvRegister = null;
    target.loginGoToTvForget = null;
  }
}
