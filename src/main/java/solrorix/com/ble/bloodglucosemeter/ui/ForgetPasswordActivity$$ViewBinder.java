/*
 * Connects ForgetPasswordActivity's views and click handlers to the activity. bind looks up each
 * required view in the source, casts it into the matching field and attaches debounced click
 * listeners. unbind clears the same fields. The confirm button gets only a listener and no field,
 * so unbind has nothing of it to clear.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import solrorix.com.ble.bloodglucosemeter.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup. findRequiredView fails when the id is absent
    // from the layout, so every id here must exist in the bound layout.
    View view;
    view = (View) finder.findRequiredView(source, R.id.forget_topbar, "field 'forgetTopBar'");
    target.forgetTopBar = finder.castView(view, R.id.forget_topbar, "field 'forgetTopBar'");
    view = (View) finder.findRequiredView(source, R.id.forget_input_phone, "field 'forgetInputPhone'");
    target.forgetInputPhone = finder.castView(view, R.id.forget_input_phone, "field 'forgetInputPhone'");
    view = (View) finder.findRequiredView(source, R.id.forget_input_code, "field 'forgetInputCode'");
    target.forgetInputCode = finder.castView(view, R.id.forget_input_code, "field 'forgetInputCode'");
    // A single lookup serves two purposes: the button is stored in getCodeBtn and its clicks are
    // routed to getCode.
    view = (View) finder.findRequiredView(source, R.id.forget_btn_ver, "field 'getCodeBtn' and method 'getCode'");
    target.getCodeBtn = finder.castView(view, R.id.forget_btn_ver, "field 'getCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.forget_btn_confirm, "method 'vertify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vertify();
      }
    });
  }

  /**
   * Nulls exactly the four fields that bind assigned. The click listeners set in bind stay
   * attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.forgetTopBar = null;
    target.forgetInputPhone = null;
    target.forgetInputCode = null;
    target.getCodeBtn = null;
  }
}
