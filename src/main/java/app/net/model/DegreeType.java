/*
 * Holds only a name; Lombok @Data generates its getter and setter.
 */
package app.net.model;

import lombok.Data;

@Data
public class DegreeType {
  //学历类型
  private String name;
}
