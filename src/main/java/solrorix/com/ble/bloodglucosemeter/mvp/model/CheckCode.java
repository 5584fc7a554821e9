/*
 * Holds the e-mail and the code the user typed for the check_code action. Lombok @Data provides
 * the accessors on both levels.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "check_code": {"action":..., "params":{"email":..., "checkcode":...}}.
 */
@Data
public class CheckCode {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String email;
        private String checkcode;
    }
}
