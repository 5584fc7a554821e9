/*
 * Reply to an account check: an action string and an int error code, with Lombok accessors.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

@Data
public class CheckAccountResult {

    private String action;
    private int error;
}
