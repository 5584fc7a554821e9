/*
 * A Handler that holds its constructor argument only weakly, so the handler does not keep it
 * reachable, and that gives messages the default Handler handling.
 */
package solrorix.com.ble.bloodglucosemeter.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NoWeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public NoWeakHandler(T t) {
        this.reference = new WeakReference(t);
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
