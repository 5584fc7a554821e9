package solrorix.com.ble.bloodglucosemeter.push.common.net;

/**
 * 网络回调
 */
public interface NetCallback {

    /**
     * 成功回调
     */
    void success(String result);

    /** 失败回调 */
    void fail(final String error);
}
