package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "register" and "login": {"action":..., "params":{"username":..., "password":...}}. The password goes as its MD5.
 */
@Data
public class UserRegisterInfo {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String username;
        private String password;
    }
}
