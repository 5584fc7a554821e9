/*
 * Lombok data holder for a real name, ID card number and URLs, certificates, and flags.
 */
package app.net.model;

import lombok.Data;

@Data
public class Auth {
    private String realname;
    private String idCardNo;
    private String[] idCardUrls;
    private boolean employed;
    private String[] certificates;
    private boolean verify;
}
