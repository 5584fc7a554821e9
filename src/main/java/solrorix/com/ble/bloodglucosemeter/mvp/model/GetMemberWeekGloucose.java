package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "get_bloodsugar": one member's readings of one sign between two times (Unix seconds).
 */
@Data
public class GetMemberWeekGloucose {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private int memberid;
        private int sign;
        private long startdatetime;
        private long stopdatetime;
    }
}
