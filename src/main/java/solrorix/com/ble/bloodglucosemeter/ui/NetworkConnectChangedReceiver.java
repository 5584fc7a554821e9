/*
 * Broadcast receiver that reacts to connectivity-change intents. When the intent's network info
 * reports a connected, available Wi-Fi or mobile network, it logs the connection and posts true on
 * the default EventBus under the tag update_not_network_data, so subscribers to that tag can
 * react. A state other than connected is only logged.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;

import solrorix.com.ble.bloodglucosemeter.util.Tools;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    

    /**
     * Maps a ConnectivityManager type to a log label. Types other than mobile and Wi-Fi yield an
     * empty string.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(this);
        // 这个监听网络的连接状态
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 获取联网状态的NetworkInfo对象
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                // Requires both the CONNECTED state and isAvailable. A connected network of any
                // type other than Wi-Fi or mobile falls through with no log and no event.
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i("huang", getConnectionType(info.getType()) + "\n" + Tools.GetNetworkType(context) + "连上");
                        EventBus.getDefault().post(true, "update_not_network_data");
                    }
                } else {
                    Logger.i(getConnectionType(info.getType()) + "\n" + Tools.GetNetworkType(context) + "断开");
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }
}
