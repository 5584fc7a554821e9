package app.net.model;

/**
 * The owner of a resume; it carries no fields that the app reads.
 */
public class User {
}
