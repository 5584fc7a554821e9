package app.util;

/**
 * Switch for the helper library's debug logging.
 */
public class LogUtil {
    public static final boolean DEBUG = true;
}
