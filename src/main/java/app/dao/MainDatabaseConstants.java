/*
 * Constants naming the database file and its version number.
 */
package app.dao;

public interface MainDatabaseConstants {
    public final static String DATABASE_NAME = "data.db";
    public final static int DATABASE_VERSION = 1;
}
