/*
 * Wires the measurement screen's views into a MeasureFragment instance. bind looks up each
 * required view by resource id in the source, casts it into the matching field of the target, and
 * installs click listeners that forward taps on the before-meal button, the after-meal button and
 * the connect area to the target's handler methods. unbind clears the same view fields. bind must
 * run before the fragment reads any of these fields, and unbind after it is done with them.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import solrorix.com.ble.bloodglucosemeter.R;

/**
 * T is bounded by MeasureFragment so the package-private view fields and the click handlers of the
 * fragment can be reached directly.
 */
public class MeasureFragment$$ViewBinder<T extends MeasureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the description
    // string names the field or method in that failure; castView then converts the view to the
    // field's declared widget type.
    view = finder.findRequiredView(source, R.id.measure_tv_blue, "field 'measureTvBlue'");
    target.measureTvBlue = finder.castView(view, R.id.measure_tv_blue, "field 'measureTvBlue'");
    view = finder.findRequiredView(source, R.id.measure_btn_before_meal, "field 'measureBtnBeforeMeal' and method 'onBeforeMealMeasure'");
    target.measureBtnBeforeMeal = finder.castView(view, R.id.measure_btn_before_meal, "field 'measureBtnBeforeMeal'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on the button
    // reaches onBeforeMealMeasure only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBeforeMealMeasure();
      }
    });
    view = finder.findRequiredView(source, R.id.measure_btn_after_meal, "field 'measureBtnAfterMeal' and method 'onAfterMealMeasure'");
    target.measureBtnAfterMeal = finder.castView(view, R.id.measure_btn_after_meal, "field 'measureBtnAfterMeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAfterMealMeasure();
      }
    });
    view = finder.findRequiredView(source, R.id.measure_progress, "field 'measureInImageProgress'");
    target.measureInImageProgress = finder.castView(view, R.id.measure_progress, "field 'measureInImageProgress'");
    view = finder.findRequiredView(source, R.id.measure_tv_time, "field 'measureTvTime'");
    target.measureTvTime = finder.castView(view, R.id.measure_tv_time, "field 'measureTvTime'");
    view = finder.findRequiredView(source, R.id.tv_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tv_data, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.measure_in_container, "field 'measureInContainer'");
    target.measureInContainer = finder.castView(view, R.id.measure_in_container, "field 'measureInContainer'");
    view = finder.findRequiredView(source, R.id.member_finish_glouse_value, "field 'memberFinishGlouseValue'");
    target.memberFinishGlouseValue = finder.castView(view, R.id.member_finish_glouse_value, "field 'memberFinishGlouseValue'");
    view = finder.findRequiredView(source, R.id.member_finish_glouse_dw, "field 'memberFinishGlouseDw'");
    target.memberFinishGlouseDw = finder.castView(view, R.id.member_finish_glouse_dw, "field 'memberFinishGlouseDw'");
    view = finder.findRequiredView(source, R.id.measure_finish_glouse_statu, "field 'measureFinishGlouseStatu'");
    target.measureFinishGlouseStatu = finder.castView(view, R.id.measure_finish_glouse_statu, "field 'measureFinishGlouseStatu'");
    view = finder.findRequiredView(source, R.id.measure_finish_tv_time, "field 'measureFinishTvTime'");
    target.measureFinishTvTime = finder.castView(view, R.id.measure_finish_tv_time, "field 'measureFinishTvTime'");
    view = finder.findRequiredView(source, R.id.measure_finish_container, "field 'measureFinishContainer'");
    target.measureFinishContainer = finder.castView(view, R.id.measure_finish_container, "field 'measureFinishContainer'");
    view = finder.findRequiredView(source, R.id.measure_ble_connect_imageview, "field 'measureBleConnectImageview'");
    target.measureBleConnectImageview = finder.castView(view, R.id.measure_ble_connect_imageview, "field 'measureBleConnectImageview'");
    // The connect area is bound only for its click handler and no field receives it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.measure_connect_ble_rela, "method 'onConenctBle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConenctBle();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the click listeners set in bind are not removed
    // from their views.
    target.measureTvBlue = null;
    target.measureBtnBeforeMeal = null;
    target.measureBtnAfterMeal = null;
    target.measureInImageProgress = null;
    target.measureTvTime = null;
    target.tvData = null;
    target.measureInContainer = null;
    target.memberFinishGlouseValue = null;
    target.memberFinishGlouseDw = null;
    target.measureFinishGlouseStatu = null;
    target.measureFinishTvTime = null;
    target.measureFinishContainer = null;
    target.measureBleConnectImageview = null;
  }
}
