/*
 * Holds the account id and password sent with the get_member action. Lombok @Data provides the
 * getters and setters on both levels.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "get_member": {"action":..., "params":{"accountid":..., "password":...}}.
 */
@Data
public class GetMemberInfo {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String accountid;
        private String password;
    }
}
