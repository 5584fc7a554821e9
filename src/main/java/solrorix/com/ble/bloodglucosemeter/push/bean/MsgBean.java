package solrorix.com.ble.bloodglucosemeter.push.bean;

import java.util.List;

import lombok.Data;

/**
 * Gson target for a push frame: {"action":"push_send", "params":[{"id":..., "alert":...}]}. The id
 * is sent back as the acknowledgement.
 */
@Data
public class MsgBean {

    private String action;
    private List<ParamsBean> params;

    @Data
    public static class ParamsBean {

        private int id;
        private String alert;
    }
}
