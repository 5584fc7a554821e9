/*
 * Callback receiving either a response string on success or a failure message.
 */
package app;

public interface NetCallback {
	void success(String data);
	void fail(String msg);
}
