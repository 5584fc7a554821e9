/*
 * Holds an array of checkout strings, with Lombok-generated accessors.
 */
package app.net.model;

import lombok.Data;

@Data
public class MeetingResult {

    private String[] checkout;
}
