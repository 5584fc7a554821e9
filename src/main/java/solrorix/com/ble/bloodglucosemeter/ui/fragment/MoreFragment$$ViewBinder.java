/*
 * Binds MoreFragment's four menu rows by id and attaches a click listener to each that calls the
 * matching navigation method on the fragment. The rows are change password, paper setup, help and
 * about. Every lookup uses findRequiredView, so a layout without any of these ids fails at bind
 * time. Unbinding only clears the four fields; the listeners set during bind stay on the views.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import solrorix.com.ble.bloodglucosemeter.R;

public class MoreFragment$$ViewBinder<T extends MoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more_change_password_rela, "field 'moreChangePasswordRela' and method 'goToModifyPassword'");
    target.moreChangePasswordRela = finder.castView(view, R.id.more_change_password_rela, "field 'moreChangePasswordRela'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap opens the screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goToModifyPassword();
        }
      });
    // The same find, cast and listener pattern repeats for each of the remaining rows.
    view = finder.findRequiredView(source, R.id.more_paper_set_up_rela, "field 'morePaperSetUpRela' and method 'goToPagerSetUp'");
    target.morePaperSetUpRela = finder.castView(view, R.id.more_paper_set_up_rela, "field 'morePaperSetUpRela'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goToPagerSetUp();
        }
      });
    view = finder.findRequiredView(source, R.id.more_helper_rela, "field 'moreHelperRela' and method 'goToHelp'");
    target.moreHelperRela = finder.castView(view, R.id.more_helper_rela, "field 'moreHelperRela'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goToHelp();
        }
      });
    view = finder.findRequiredView(source, R.id.more_about_rela, "field 'moreAboutRela' and method 'goToAbout'");
    target.moreAboutRela = finder.castView(view, R.id.more_about_rela, "field 'moreAboutRela'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goToAbout();
        }
      });
  }

  /**
   * Clears the row references. The view listeners are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.moreChangePasswordRela = null;
    target.morePaperSetUpRela = null;
    target.moreHelperRela = null;
    target.moreAboutRela = null;
  }
}
