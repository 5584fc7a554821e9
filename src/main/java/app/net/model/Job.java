/*
 * Same shape as Industry, with id read from the JSON key job_id.
 */
package app.net.model;

import com.google.gson.annotations.SerializedName;
import lombok.Data;

@Data
public class Job {
  @SerializedName(value = "job_id")
  private String id;
  private String name;
  private boolean lastLevel;
}
