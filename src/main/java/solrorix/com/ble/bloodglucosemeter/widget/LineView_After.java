package solrorix.com.ble.bloodglucosemeter.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * After-meal glucose chart: the same as LineView in another colour.
 */
public class LineView_After extends LineView {

    public LineView_After(Context context) {
        this(context, null);
    }

    public LineView_After(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineColor(Color.rgb(0xf0, 0x8c, 0x1e));
    }
}
