package solrorix.com.ble.bloodglucosemeter.mvp.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Request of "delete_bloodsugar_muilt": {"action":..., "params":[{"id":...}, ...]}. Serializable
 * because offline deletions are kept in the preferences until the network returns.
 */
@Data
public class DeleteMutilBloodSugarData implements Serializable {

    private String action;
    private List<ParamsBean> params;

    @Data
    public static class ParamsBean implements Serializable {

        private String id;
    }
}
