package solrorix.com.ble.bloodglucosemeter.mvp.model;

import java.util.List;

import lombok.Data;

/**
 * Gson target for the reply of "login": {"action":..., "error":..., "params":[{"accountid":...}]}.
 */
@Data
public class LoginResult {

    private String action;
    private int error;
    private List<ParamsBean> params;

    @Data
    public static class ParamsBean {

        private String accountid;
    }
}
