package solrorix.com.ble.bloodglucosemeter.util.downLoad;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Progress of the APK download, in bytes.
 */
@Data
@AllArgsConstructor
public class BGADownloadProgressEvent {

    /**
     * Size of the whole file, -1 when the server does not send it.
     */
    private long total;
    private long progress;
}
