/*
 * Holds an industry entry; Gson fills id from the JSON key industry_id.
 */
package app.net.model;

import com.google.gson.annotations.SerializedName;
import lombok.Data;

@Data
public class Industry {
  @SerializedName("industry_id")
  private String id;
  private String name;
  private boolean lastLevel;
}
