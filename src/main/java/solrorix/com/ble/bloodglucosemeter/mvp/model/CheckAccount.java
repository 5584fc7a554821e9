/*
 * Request body for an account check: an action string plus params holding a username, with
 * Lombok-generated accessors.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

@Data
public class CheckAccount {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String username;
    }
}
