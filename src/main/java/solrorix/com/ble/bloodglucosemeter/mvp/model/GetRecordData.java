package solrorix.com.ble.bloodglucosemeter.mvp.model;

import java.util.List;

import lombok.Data;

/**
 * Gson target for the reply of "get_bloodsugar": [{"id", "datetime", "bloodsugar", "sign"}, ...].
 */
@Data
public class GetRecordData {

    private String action;
    private int error;
    private List<GetRecordParamBean> params;
}
