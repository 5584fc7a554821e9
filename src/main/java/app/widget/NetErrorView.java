/*
 * Error panel inflated from view_net_error into this vertical, centred LinearLayout. The retry and
 * settings buttons both report to this view's onClick, which forwards them to the one listener set
 * through setOnNetErrorListener. showNetError puts the fixed error string into the message view.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import solrorix.com.ble.bloodglucosemeter.R;

/**
 * Shown when the network fails: a message, a retry button and a button to the network settings,
 * each reported to the {@link OnNetErrorListener}.
 */
public class NetErrorView extends LinearLayout implements View.OnClickListener {

    private TextView messageView;
    private OnNetErrorListener onNetErrorListener;

    public NetErrorView(Context context) {
        super(context);
        init();
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true adds the layout's views directly into this layout, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_net_error, this, true);
        messageView = (TextView) findViewById(R.id.net_error_view_message);
        findViewById(R.id.net_error_view_retry).setOnClickListener(this);
        findViewById(R.id.net_error_view_settings).setOnClickListener(this);
    }

    public void setOnNetErrorListener(OnNetErrorListener onNetErrorListener) {
        this.onNetErrorListener = onNetErrorListener;
    }

    /**
     * Sets the network error message.
     */
    public void showNetError() {
        messageView.setText(R.string.net_error_view_message);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks on either button are ignored.
        if (onNetErrorListener == null) {
            return;
        }
        if (v.getId() == R.id.net_error_view_retry) {
            onNetErrorListener.onRetry();
        } else {
            onNetErrorListener.onSettingNet();
        }
    }

    public interface OnNetErrorListener {
        void onRetry();

        void onSettingNet();
    }
}
