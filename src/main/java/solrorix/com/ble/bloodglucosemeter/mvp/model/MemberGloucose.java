/*
 * Holds a server reply with an action, an int error code and a list of MemberGloucoseParam
 * readings, with plain getters and setters.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import java.util.List;

public class MemberGloucose {

    private String action;
    private int error;
    private List<MemberGloucoseParam> params;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<MemberGloucoseParam> getParams() {
        return params;
    }

    public void setParams(List<MemberGloucoseParam> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "MemberGloucose{" +
                "action='" + action + '\'' +
                ", params=" + params +
                '}';
    }
}
