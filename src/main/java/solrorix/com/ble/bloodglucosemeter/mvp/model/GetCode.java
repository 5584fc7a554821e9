package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

/**
 * Request of "get_checkcode": the code is sent to the e-mail, in the language of the codepage.
 */
@Data
public class GetCode {

    private String action;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String email;
        private String codepage;
    }
}
