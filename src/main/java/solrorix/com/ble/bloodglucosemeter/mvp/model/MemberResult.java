package solrorix.com.ble.bloodglucosemeter.mvp.model;

import java.util.List;

import lombok.Data;

/**
 * Gson target for the reply of "add_member" and "set_member"; "add_member" brings
 * [{"memberid":...}].
 */
@Data
public class MemberResult {

    private String action;
    private int error;
    private List<ParamsBean> params;

    @Data
    public static class ParamsBean {

        private String memberid;
    }
}
