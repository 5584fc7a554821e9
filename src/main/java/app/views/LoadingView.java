/*
 * Frame holding one indeterminate spinner centred inside it. Both constructors run init. show and
 * dismiss only toggle the spinner's visibility and leave the frame itself visible.
 */
package app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A centred spinner: {@link #show()} starts it, {@link #dismiss()} stops it.
 */
public class LoadingView extends FrameLayout {

    private ProgressBar progressBar;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // A new ProgressBar starts visible, so the spinner turns from creation until dismiss is
        // called.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // GONE rather than INVISIBLE, so the spinner also takes up no layout space.
        progressBar.setVisibility(View.GONE);
    }
}
