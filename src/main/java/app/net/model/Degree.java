/*
 * Holds a degree's id and name, with accessors generated by Lombok.
 */
package app.net.model;

import lombok.Data;

@Data
public class Degree {
  //毕业数据
  private String id;
  private String name;
}
