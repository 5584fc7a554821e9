/*
 * Keeps one TCP connection to the push server alive and turns each pushed message into a system
 * notification. A connectivity receiver registered in onCreate calls reCreateSocket whenever a
 * network becomes available. That method closes any previous socket and starts a Push runnable,
 * which connects, spawns a heartbeat loop, reads messages and acknowledges each one by id. The
 * shared ticket counter acts as a connection generation: every loop remembers the value it started
 * with and stops once it changes, and only a loop whose generation is still current reconnects
 * after an I/O error. The token sent in heartbeats is generated once and persisted through
 * ZZPushUtils.
 */
package solrorix.com.ble.bloodglucosemeter.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.push.bean.MsgBean;
import solrorix.com.ble.bloodglucosemeter.push.common.constant.Constant;
import solrorix.com.ble.bloodglucosemeter.push.common.thread.ThreadTask;
import solrorix.com.ble.bloodglucosemeter.push.common.utils.ZZPushUtils;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;

public class MyService extends Service {

    //TCP链接
    private volatile Socket socketTCP;
    //作为"gcm"的角色
    private String strToken;
    //监听网络通断
    private NetworkInfoReceiver mReceiver;
    /**
     * Connection generation, bumped by onDestroy, reCreateSocket and the network receiver; a loop
     * that sees a value other than the one it captured exits, and an error in such a stale loop
     * does not reconnect.
     */
    private volatile int ticket;
    private NotificationManager mNotiManager;
    private String mstrAppName;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives ZZPushUtils this service as its context before any connection attempt calls into
        // it.
        ZZPushUtils.setContext(this);

        mReceiver = new NetworkInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering for CONNECTIVITY_ACTION is what drives connecting: onStartCommand opens
        // nothing, and each broadcast reporting an available network calls reCreateSocket.
        registerReceiver(mReceiver, intentFilter);

        mNotiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mstrAppName = getString(R.string.app_name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("print", "service onStartCommand");
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Ends the loops before the close, so the closed socket is not reconnected.
        ticket++;
        if (socketTCP != null) {
            try {
                socketTCP.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 重新生成一个TCP链接 */
    private synchronized void reCreateSocket() {
        // With no network nothing is started; a later broadcast reporting an available network
        // calls this method again.
        if (!ZZPushUtils.isOnline()) {
            Log.d("print", "创建Sokcet失败，当前无网络");
            return;
        }
        // Bumping the generation before the close ends the loops still bound to the old socket,
        // so their errors from the close reconnect nothing.
        ticket ++;
        if (socketTCP != null) {
            try {
                socketTCP.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Cleared so the old loops' socketTCP != null checks fail until the new Push assigns its
        // own socket.
        socketTCP = null;
        // Push runs on ThreadTask's network executor because connecting and reading both block.
        ThreadTask.getInstance().executorNetThread(new Push(), Thread.MAX_PRIORITY);
    }

    /** 推送Push */
    private class Push implements Runnable {
        @Override
        public void run() {
            // The token is resolved once per service instance: first from shared preferences,
            // otherwise generated and saved, so reconnects and later runs reuse it.
            if (strToken == null) {
                //只是作为TCP的身份
                ZZPushUtils.setContext(MyService.this);
                strToken = ZZPushUtils.getSharedString(Constant.TOKEN);
                if (strToken == null) {
                    StringBuilder sb = new StringBuilder();
                    SecureRandom random = new SecureRandom();
                    for(int i = 0; i<9; i++){
                        int num = random.nextInt(10);
                        sb.append(String.valueOf(num));
                    }
                    // Token is APPNAME, then the current millisecond count, then the nine random
                    // digits, for example the prefix followed by the millis and a suffix such as
                    // 048213957.
                    strToken = Constant.APPNAME + System.currentTimeMillis() + sb.toString();
                    ZZPushUtils.setSharedString(Constant.TOKEN, strToken);
                }
            }
            // Captured before connecting; if a newer connection bumps ticket meanwhile, this read
            // loop ends at its next check and its errors do not reconnect.
            int temp = ticket;
            try {
                // Blocking connect; a failure lands in the IOException handler below, which
                // reconnects only while this generation is still current.
                socketTCP = new Socket(Constant.SOCKET_URL, Constant.SOCKET_PORT);
                // 维护心跳
                ThreadTask.getInstance().executorNetThread(new Runnable() {
                    @Override
                    public void run() {
                        // Heartbeat every 10 seconds until this connection's generation is
                        // replaced; a write error reconnects while it is still current.
                        int temp = ticket;
                        try {
                            while (socketTCP != null && temp == ticket) {
                                OutputStream os = socketTCP.getOutputStream();
                                String strHeart = "{\"action\":\"push_heart\",\"params\":{\"token\":\"" + strToken + "\"}}";
                                os.write(strHeart.getBytes());
                                // A replaced heartbeat loop notices within one 10-second sleep; a
                                // write to the already closed old socket throws, and because the
                                // loop is stale it does not reconnect.
                                SystemClock.sleep(10 * 1000);
                            }
                        } catch (IOException e) {
                            if (temp == ticket) {
                                reCreateSocket();
                            }
                        }
                    }
                }, Thread.MAX_PRIORITY);
                // Each read, at most 512 bytes, is treated as one whole JSON message.
                byte[] b = new byte[512];
                while (socketTCP != null && temp == ticket) {
                    InputStream is = socketTCP.getInputStream();
                    int readNumber = is.read(b);
                    // The server closed the connection: reconnect.
                    if (readNumber < 0) {
                        throw new IOException("end of stream");
                    }
                    if (readNumber >= 1) {
                        String strJson = new String(b, 0 , readNumber);
                        // Only chunks containing the push_send marker are parsed; any other chunk
                        // is ignored.
                        if (strJson.contains(Constant.PUSH_SEND)) {
                            MsgBean.ParamsBean bean = null;
                            try {
                                Gson gson = new Gson();
                                MsgBean msgBean = gson.fromJson(strJson, MsgBean.class);
                                bean = msgBean.getParams().get(0);

                                //Notification
                                sendNotify(bean);
                            } catch (RuntimeException e) {
                                // Bad JSON, missing or empty params, or an alert too short to trim
                                // throws here, so the message is skipped and never acknowledged.
                                continue;
                            }
                            // The acknowledgement sends the message id back under the push_send
                            // action.
                            if (bean != null) {
                                OutputStream os = socketTCP.getOutputStream();
                                String strSend = "{\"action\":\"push_send\",\"params\":{\"id\":\"" + bean.getId() + "\"}}";
                                os.write(strSend.getBytes());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Logger.e("Socket error " + e);
                // A socket closed because a newer connection replaced it is not reconnected again.
                if (temp == ticket) {
                    reCreateSocket();
                }
            }
        }
    }

    /** 发送推送消息 */
    private void sendNotify(MsgBean.ParamsBean bean) {
        // Drops the first two characters and the last one of the alert, e.g. length 10 keeps
        // indices 2 to 8; an alert shorter than three characters throws, which the Push loop
        // catches.
        String strTxt = bean.getAlert().substring(2, bean.getAlert().length() - 1);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(mstrAppName);
        builder.setTicker(strTxt);
        builder.setContentText(strTxt);
        builder.setDefaults(Notification.DEFAULT_SOUND);

        Intent mIntent = new Intent(MyService.this, MainActivity.class);
        // The message id serves as both the PendingIntent request code and the notification id, so
        // a repeated id replaces the earlier notification and FLAG_UPDATE_CURRENT refreshes its
        // intent.
        PendingIntent pIntent = PendingIntent.getActivity(this, bean.getId(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pIntent);
        builder.setAutoCancel(true);

        mNotiManager.notify(bean.getId(), builder.build());
    }

    /**
     * 监听系统的网络变化
     */
    public class NetworkInfoReceiver extends BroadcastReceiver {
        private ConnectivityManager mConnectivityManager;
        private NetworkInfo netInfo;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ) {
                mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // An available network bumps the generation and reconnects, and reCreateSocket
                // bumps it once more; losing the network only bumps it, so the running loops stop
                // at their next check without reconnecting.
                if (netInfo != null && netInfo.isAvailable()) {
                    ticket++;
                    reCreateSocket();
                } else {
                    ticket++;
                }
            }
        }
    }
}
