package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "token_banding": binds the device token to the account for push messages.
 */
@Data
public class AddPush {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String accountid;
        private String token;
        private String push;
        private String tpe;
        private String lang;
    }
}
