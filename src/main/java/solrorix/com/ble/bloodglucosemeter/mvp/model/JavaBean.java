/*
 * Holds a server reply with an action, an error string and params carrying access and code
 * strings; it has only getters, so its fields get values only through reflection such as Gson's.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

public class JavaBean {

    private String action;
    private String error;
    private Params params;


    public String getAction() {
        return action;
    }


    public String getError() {
        return error;
    }

    public Params getParams() {
        return params;
    }

    public static class Params {

        private String access;
        private String code;

        public String getAccess() {
            return access;
        }

        public String getCode() {
            return code;
        }
    }
}
