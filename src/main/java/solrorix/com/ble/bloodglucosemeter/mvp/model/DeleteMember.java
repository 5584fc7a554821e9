/*
 * Holds the member id sent with the delete_member action. Lombok @Data provides the accessors.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "delete_member": {"action":..., "params":{"memberid":...}}.
 */
@Data
public class DeleteMember {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String memberid;
    }
}
