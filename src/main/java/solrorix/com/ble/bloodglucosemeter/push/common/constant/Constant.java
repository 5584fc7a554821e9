/*
 * Settings for the push socket and its messages; host and port can be overridden through the
 * bgm.push.host and bgm.push.port system properties.
 */
package solrorix.com.ble.bloodglucosemeter.push.common.constant;

public class Constant {
    /** 推送的服务器的地址 */
    public static final String SOCKET_URL = System.getProperty("bgm.push.host", "push.example");
    public static final int SOCKET_PORT = Integer.getInteger("bgm.push.port", 65000);

    /**
     * Key under which MyService stores and reloads its generated token.
     */
    public static final String TOKEN = "1679091c5a880faf6fb5e6087eb1b2dc";

    /**
     * Matched as a substring of each received chunk to pick out push messages.
     */
    public static final String PUSH_SEND = "push_send";

    public static final String APPNAME = "zzpushtest";

}
