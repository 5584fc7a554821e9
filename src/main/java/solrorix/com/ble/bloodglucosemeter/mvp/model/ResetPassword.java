package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "reset_password". The new password goes as its MD5.
 */
@Data
public class ResetPassword {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String username;
        private String newpassword;
    }
}
