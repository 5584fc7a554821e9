package solrorix.com.ble.bloodglucosemeter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Before-meal glucose chart: one column per point with its label at the bottom, the points joined
 * by a line. A tap in a column selects its point and reports it, 1-based, to OnSelectPointListener.
 */
public class LineView extends View {

    /**
     * Values for setShowPopup: write the value over every point / only over the highest and lowest
     * / over none (the selected point always shows its value).
     */
    public static final int SHOW_POPUPS_ALL = 1;
    public static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    public static final int SHOW_POPUPS_NONE = 3;

    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Float>> dataLists = new ArrayList<>();
    private int showPopupType = SHOW_POPUPS_NONE;
    /**
     * 0-based index of the selected point, -1 when none is selected.
     */
    private int selectedIndex = -1;
    private OnSelectPointListener onSelectPointListener;

    private final float density = getResources().getDisplayMetrics().density;
    /**
     * Column width asked for when the width is unbounded (inside a HorizontalScrollView);
     * otherwise all columns share the given width.
     */
    private final float minStep = 40 * density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        axisPaint.setColor(Color.LTGRAY);
        setLineColor(Color.rgb(0x2e, 0x9e, 0x5b));
    }

    protected void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        requestLayout();
        invalidate();
    }

    public void setDataList(ArrayList<ArrayList<Float>> dataLists) {
        this.dataLists = dataLists;
        selectedIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setShowPopup(int popupType) {
        this.showPopupType = popupType;
        invalidate();
    }

    public void setOnSelectPointListener(OnSelectPointListener onSelectPointListener) {
        this.onSelectPointListener = onSelectPointListener;
    }

    /**
     * The larger of the label count and the longest data series.
     */
    private int getColumnCount() {
        int count = bottomTextList.size();
        for (ArrayList<Float> data : dataLists) {
            count = Math.max(count, data.size());
        }
        return count;
    }

    private float getStep() {
        int count = getColumnCount();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width / Math.max(1, count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + getColumnCount() * minStep);
        int height = (int) (160 * density);
        // A bounded width is filled; an unbounded one grows with the number of points.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getStep();
        float left = getPaddingLeft();
        float top = getPaddingTop() + textPaint.getTextSize() * 2;
        float bottom = getHeight() - getPaddingBottom() - textPaint.getTextSize() * 2;
        canvas.drawLine(left, bottom, getWidth() - getPaddingRight(), bottom, axisPaint);

        // When the columns are too narrow for every label, only every n-th label is written.
        int labelEvery = (int) Math.ceil(textPaint.measureText("00:00") * 1.2f / step);
        for (int i = 0; i < bottomTextList.size(); i += Math.max(1, labelEvery)) {
            canvas.drawText(bottomTextList.get(i), left + step * (i + 0.5f), getHeight() - getPaddingBottom() - textPaint.getTextSize() / 2, textPaint);
        }

        float max = 0;
        for (ArrayList<Float> data : dataLists) {
            for (Float value : data) {
                max = Math.max(max, value);
            }
        }
        float scale = (bottom - top) / (max > 0 ? max : 1);
        for (ArrayList<Float> data : dataLists) {
            float min = Float.MAX_VALUE, dataMax = 0;
            for (Float value : data) {
                min = Math.min(min, value);
                dataMax = Math.max(dataMax, value);
            }
            for (int i = 0; i < data.size(); i++) {
                float x = left + step * (i + 0.5f);
                float y = bottom - data.get(i) * scale;
                if (i > 0) {
                    canvas.drawLine(left + step * (i - 0.5f), bottom - data.get(i - 1) * scale, x, y, linePaint);
                }
                canvas.drawCircle(x, y, (i == selectedIndex ? 6 : 3) * density, linePaint);
                if (showPopupType == SHOW_POPUPS_ALL || i == selectedIndex
                        || (showPopupType == SHOW_POPUPS_MAXMIN_ONLY && (data.get(i) == min || data.get(i) == dataMax))) {
                    canvas.drawText(String.valueOf(data.get(i)), x, y - 8 * density, textPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) ((event.getX() - getPaddingLeft()) / getStep());
            if (event.getX() >= getPaddingLeft() && index < getColumnCount()) {
                selectedIndex = index;
                invalidate();
                if (onSelectPointListener != null) {
                    onSelectPointListener.selectPoint(index + 1);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectPointListener {
        /**
         * @param position the tapped point, starting at 1
         */
        void selectPoint(int position);
    }
}
