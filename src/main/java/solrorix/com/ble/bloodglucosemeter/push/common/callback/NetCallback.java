/*
 * Network request callback: success receives the result string, fail the error text.
 */
package solrorix.com.ble.bloodglucosemeter.push.common.callback;

public interface NetCallback {
    void success(String result);
    void fail(final String error);
}
