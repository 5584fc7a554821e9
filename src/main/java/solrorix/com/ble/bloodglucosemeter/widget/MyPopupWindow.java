/*
 * Wraps a bottom-anchored popup with three wheel pickers (year, month and day, by their view ids),
 * a title and OK/cancel buttons. The constructors inflate the layout into a separate inner
 * PopupWindow, and showLocation displays that inner window rather than this instance. Callers fill
 * each wheel with a setWheel*data method, set the title and listener, and then call showLocation.
 * OK passes the three wheel selections to the listener and closes the popup, while cancel closes
 * it and then notifies.
 */
package solrorix.com.ble.bloodglucosemeter.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import solrorix.com.ble.bloodglucosemeter.R;

public class MyPopupWindow extends PopupWindow {
    /**
     * This inner window is the one that is configured, shown and dismissed; all display goes
     * through it.
     */
    private PopupWindow popupWindow_weight;
    private WheelView wheelView_weight_y, wheelView_weight_m, wheelView_weight_d;
    private TextView textView_title, textView_ok, textView_cancel;

    public MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyPopupWindow(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        View view = View.inflate(context, R.layout.pop_window_wegith, null);
        popupWindow_weight = new PopupWindow(context);
        // The background drawable, together with outside-touchable, lets a tap outside the content
        // close the popup.
        popupWindow_weight.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_weight.setTouchable(true);
        popupWindow_weight.setOutsideTouchable(true);
        popupWindow_weight.setContentView(view);
        // Full width and content height; with Gravity.BOTTOM in showLocation, the popup sits as a
        // sheet along the bottom of the screen.
        popupWindow_weight.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow_weight.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow_weight.setAnimationStyle(R.style.popuStyle);
        wheelView_weight_y = (WheelView) view.findViewById(R.id.pop_window_wheel_year);
        wheelView_weight_m = (WheelView) view.findViewById(R.id.pop_window_wheel_month);
        wheelView_weight_d = (WheelView) view.findViewById(R.id.pop_window_wheel_day);
        textView_title = (TextView) view.findViewById(R.id.pop_window_title);
        textView_ok = (TextView) view.findViewById(R.id.pop_window_ok);
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selections are read before dismissing, and the listener is called without a
                // null check, so setOnTitleClickListener must be called before OK can be tapped.
                onTitleClickListener.clickOk(wheelView_weight_y.getSelected(), wheelView_weight_m.getSelected(), wheelView_weight_d.getSelected());
                popupWindow_weight.dismiss();
            }
        });
        textView_cancel = (TextView) view.findViewById(R.id.pop_window_cancel);
        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then notifies; this handler also needs a listener to have
                // been set.
                popupWindow_weight.dismiss();
                onTitleClickListener.cancel();
            }
        });


    }

    public void showLocation(View view) {
        // The anchor view supplies only the window token; the position comes from the gravity and
        // the zero offsets.
        popupWindow_weight.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    public void setTitle(String title) {
        textView_title.setText(title);
    }

    public void setWheelYdata(ArrayList<String> list) {
        wheelView_weight_y.setData(list);
    }

    public void setWheelMdata(ArrayList<String> list) {
        wheelView_weight_m.setData(list);

    }

    public void setWheelDdata(ArrayList<String> list) {
        wheelView_weight_d.setData(list);

    }

    /**
     * Reads the wheel's current selection directly, so it can be polled without waiting for the OK
     * callback.
     */
    public int getSelectY() {
        return wheelView_weight_y.getSelected();
    }

    public int getSelectM() {
        return wheelView_weight_m.getSelected();
    }

    public int getSelectD() {
        return wheelView_weight_d.getSelected();
    }

    private OnTitleClickListener onTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public interface OnTitleClickListener {
        void clickOk(int year, int month, int day);

        void cancel();
    }
}
