/*
 * Lombok data holder for an action, an error code and account-id entries.
 */
package app.net.model;

import java.util.List;

import lombok.Data;

@Data
public class Area {

    private String action;
    private int error;
    private List<ParamsBean> params;

    @Data
    public static class ParamsBean {
        private String accountid;
    }
}
