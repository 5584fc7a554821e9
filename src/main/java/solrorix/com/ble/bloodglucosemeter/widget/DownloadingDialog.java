package solrorix.com.ble.bloodglucosemeter.widget;

import android.app.ProgressDialog;
import android.content.Context;

import solrorix.com.ble.bloodglucosemeter.R;

/**
 * Progress dialog of the APK download: percentage and the downloaded/total bytes.
 */
public class DownloadingDialog extends ProgressDialog {

    public DownloadingDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setTitle(R.string.widgets_downloading);
        setCancelable(false);
    }

    /**
     * Both values in bytes.
     */
    public void setProgress(long progress, long total) {
        setMax((int) total);
        setProgress((int) progress);
    }
}
