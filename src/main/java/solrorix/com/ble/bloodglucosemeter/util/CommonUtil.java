/*
 * Reports whether external storage is mounted and how much heap this VM may use, in KB.
 */
package solrorix.com.ble.bloodglucosemeter.util;

import android.os.Environment;

public class CommonUtil {

    /**
     * 获取SDCard是否存在
     * @return 是否存在SDCard
     */
    public static boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    /**
     * 获取虚拟机可用的最大内存
     * @return KB
     */
    public static long getMaxMemory(){
        // Integer division: for example, 268435456 bytes gives 262144 KB.
        return Runtime.getRuntime().maxMemory()/1024;
    }
}
