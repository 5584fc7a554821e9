/*
 * Lombok data holder pairing an id string with a reason string.
 */
package app.net.model;

import lombok.Data;

@Data
public class AuthReason {
    private String id;
    private String reason;
}
