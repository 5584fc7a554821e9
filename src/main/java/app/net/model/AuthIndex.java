/*
 * Lombok data holder pairing a title string with a value string.
 */
package app.net.model;

import lombok.Data;

@Data
public class AuthIndex {
    private String title;
    private String value;
}
