/*
 * Binds MainActivity's two view fields, the content container and the bottom tab bar, by finding
 * each view by id in the source and casting it to the field's type. unbind sets both fields back
 * to null, so the activity stops holding the views.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import solrorix.com.ble.bloodglucosemeter.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing from the
    // layout, so binding stops at the first absent view.
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
    view = finder.findRequiredView(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
    target.bottomNavigationBar = finder.castView(view, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
  }

  @Override public void unbind(T target) {
    target.mainContent = null;
    target.bottomNavigationBar = null;
  }
}
