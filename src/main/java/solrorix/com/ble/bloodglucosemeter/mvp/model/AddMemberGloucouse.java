package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "add_bloodsugar". datetime is Unix seconds as text; sign 0 is before a meal, 1 after.
 */
@Data
public class AddMemberGloucouse {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String accountid;
        private String memberid;
        private String bloodsugar;
        private String datetime;
        private int sign;
        private String token;
    }
}
