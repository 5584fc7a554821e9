package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Gson target for the reply of "delete_bloodsugar_muilt"; 0 means the records were deleted.
 */
@Data
public class DeleteMutilResult {

    private String action;
    private int error;
}
