/*
 * Pairs a tag string with an array of meetings, with Lombok accessors.
 */
package app.net.model;

import lombok.Data;

@Data
public class MeetingWrapper {

    private String tag;

    private Meeting[] meetings;
}
