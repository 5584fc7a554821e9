package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Gson target for a reply that is read only for its error code. A missing error key leaves 0.
 */
@Data
public class ResultInfo {

    private String action;
    private int error;
}
