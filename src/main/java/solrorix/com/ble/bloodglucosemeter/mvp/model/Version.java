/*
 * Holds a server reply with an action name, an integer error code and a nested version and url
 * pair; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package solrorix.com.ble.bloodglucosemeter.mvp.model;

import lombok.Data;

@Data
public class Version {

    private String action;
    private int error;
    private ParamsBean params;

    @Data
    public static class ParamsBean {

        private String ver;
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }
    }
}
