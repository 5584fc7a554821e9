package solrorix.com.ble.bloodglucosemeter.mvp.model;

import java.util.List;

import lombok.Data;

/**
 * Gson target for the reply of "get_member": the account's members, -3 when it has none.
 */
@Data
public class MemberList {

    private String action;
    private int error;
    private List<MemberListParam> params;
}
