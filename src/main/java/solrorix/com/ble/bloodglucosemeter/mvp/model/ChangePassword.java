package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "change_password". Both passwords go as their MD5.
 */
@Data
public class ChangePassword {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String username;
        private String oldpassword;
        private String newpassword;
    }
}
