/*
 * Lombok data holder for avatar, family name, nickname, birth string and address.
 */
package app.net.model;

import lombok.Data;

@Data
public class BaseInfo {
    private String avatar;
    private String familyName;
    private String nickname;
    private String birth;
    private String address;
}
