package app.net.model;

import lombok.Data;

/**
 * The owner of a resume.
 */
@Data
public class User {
    private String id;
    private String name;
    private String avatar;
}
