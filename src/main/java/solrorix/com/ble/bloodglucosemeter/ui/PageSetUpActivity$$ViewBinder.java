/*
 * Binds eight views of PageSetUpActivity to its fields by resource ID: the title bar, the notify
 * toggle, and three pairs of a row layout and its total label. bind looks each view up through the
 * ButterKnife finder and casts it to the field's declared type. unbind nulls the same eight
 * fields.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class PageSetUpActivity$$ViewBinder<T extends PageSetUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the layout lacks any of these IDs, or holds a view of another
   * type under one, binding fails with an error that quotes the field description passed alongside
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_setup_topbar, "field 'pageSetupTopBar'");
    target.pageSetupTopBar = finder.castView(view, R.id.page_setup_topbar, "field 'pageSetupTopBar'");
    view = finder.findRequiredView(source, R.id.page_setup_toggle_notify, "field 'pageSetupToggleNotify'");
    target.pageSetupToggleNotify = finder.castView(view, R.id.page_setup_toggle_notify, "field 'pageSetupToggleNotify'");
    view = finder.findRequiredView(source, R.id.page_total_size_tv, "field 'pageTotalSizeTv'");
    target.pageTotalSizeTv = finder.castView(view, R.id.page_total_size_tv, "field 'pageTotalSizeTv'");
    view = finder.findRequiredView(source, R.id.page_setup_size, "field 'pageSetupSize'");
    target.pageSetupSize = finder.castView(view, R.id.page_setup_size, "field 'pageSetupSize'");
    view = finder.findRequiredView(source, R.id.page_total_sy_tv, "field 'pageTotalSyTv'");
    target.pageTotalSyTv = finder.castView(view, R.id.page_total_sy_tv, "field 'pageTotalSyTv'");
    view = finder.findRequiredView(source, R.id.page_setup_sy_size, "field 'pageSetupSySize'");
    target.pageSetupSySize = finder.castView(view, R.id.page_setup_sy_size, "field 'pageSetupSySize'");
    view = finder.findRequiredView(source, R.id.page_total_shopp_tv, "field 'pageTotalShopTv'");
    target.pageTotalShopTv = finder.castView(view, R.id.page_total_shopp_tv, "field 'pageTotalShopTv'");
    view = finder.findRequiredView(source, R.id.page_setup_shop, "field 'pageSetupShop'");
    target.pageSetupShop = finder.castView(view, R.id.page_setup_shop, "field 'pageSetupShop'");
  }

  /**
   * Reached from PageSetUpActivity.onDestroy through ButterKnife.unbind. After it runs, the
   * activity's view fields are null, so nothing should touch them later.
   */
  @Override public void unbind(T target) {
    target.pageSetupTopBar = null;
    target.pageSetupToggleNotify = null;
    target.pageTotalSizeTv = null;
    target.pageSetupSize = null;
    target.pageTotalSyTv = null;
    target.pageSetupSySize = null;
    target.pageTotalShopTv = null;
    target.pageSetupShop = null;
  }
}
