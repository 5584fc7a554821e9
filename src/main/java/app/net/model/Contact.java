/*
 * Holds one contact as parsed by Gson, with Lombok generating accessors, equals, hashCode and
 * toString.
 */
package app.net.model;

import com.google.gson.annotations.SerializedName;
import lombok.Data;

@Data
public class Contact {

  /**
   * Gson maps these constants to and from the JSON strings "0", "1" and "2".
   */
  public enum Verify{
    //邀请
    @SerializedName("0")
    INVITE,
    //帮忙认证
    @SerializedName("1")
    HELP_VERIFY,
    //请求验证
    @SerializedName("2")
    REQUEST_VERIFY
  }
  private String avatar;
  @SerializedName("contact_name")
  private String name;
  @SerializedName("contact_phone")
  private String phone;
  private String contactId;
  private boolean register;
  private Verify verify;
  private String subtitle;
}
