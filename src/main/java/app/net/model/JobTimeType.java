/*
 * Holds a single name field with a Lombok-generated getter and setter.
 */
package app.net.model;

import lombok.Data;

@Data
public class JobTimeType {
  private String name;
}
