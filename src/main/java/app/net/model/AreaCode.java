/*
 * Lombok-generated accessors, equals and toString for an id, area and area code.
 */
package app.net.model;

import lombok.Data;

@Data
public class AreaCode {
    private String id;
    private String area;
    private String areaCode;
}
