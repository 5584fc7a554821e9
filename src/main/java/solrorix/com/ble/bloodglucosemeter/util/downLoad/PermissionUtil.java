package solrorix.com.ble.bloodglucosemeter.util.downLoad;

/**
 * Names the FileProvider of the manifest, through which a downloaded APK is handed to the
 * installer.
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    public static String getFileProviderAuthority() {
        return "solrorix.com.ble.bloodglucosemeter.fileprovider";
    }
}
