/*
 * Asks for one member's last reading. memberid is an int here, so Gson writes it as a JSON number.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "get_last_bloodsugar": {"action":..., "params":{"memberid":...}}.
 */
@Data
public class GetMemberGluocose {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private int memberid;
    }
}
