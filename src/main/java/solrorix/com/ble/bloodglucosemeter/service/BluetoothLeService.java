/*
 * Bound service that owns at most one BluetoothGatt client to a meter. A client binds, takes the
 * service from LocalBinder, then calls initialize and then connect. The callback turns connection
 * changes, service discovery, reads and notifications into broadcasts, with raw bytes under
 * EXTRA_DATA. After ACTION_GATT_SERVICES_DISCOVERED the client can list services, read
 * characteristics or turn notifications on. mBluetoothGatt and mBluetoothDeviceAddress are the
 * shared state. connect reuses or replaces them, disconnect keeps them, and close clears both,
 * which also happens on unbind.
 */
package solrorix.com.ble.bloodglucosemeter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙BLE服务: 连接血糖仪的GATT服务端, 把连接状态和特征值的数据以广播发出.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Receivers must register for these exact strings. Only ACTION_DATA_AVAILABLE carries an
     * extra.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * Key for the characteristic's raw bytes, passed on without parsing. Receivers read it with
     * getByteArrayExtra.
     */
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    //客户端特征配置描述符
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Address of the device that mBluetoothGatt belongs to. connect compares against it to decide
     * between reconnecting and opening a new client.
     */
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;

    private final IBinder mBinder = new LocalBinder();

    //GATT事件回调
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // status is not checked. ACTION_GATT_CONNECTED goes out before service discovery
            // starts. The connecting and disconnecting states send nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                Log.i(TAG, "Connected to GATT server, discovering services");
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server");
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure only a log line is written, so a client waiting for
            // ACTION_GATT_SERVICES_DISCOVERED receives nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(characteristic.getValue());
            }
        }

        // Variant that receives the value directly instead of reading it from the characteristic.
        // Both variants broadcast the bytes unchanged.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         byte[] value, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(value);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Runs for notifications once setCharacteristicNotificationOther has enabled them, and
            // forwards the bytes the same way a read does.
            broadcastUpdate(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            broadcastUpdate(value);
        }
    };

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    private void broadcastUpdate(byte[] data) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, data);
        sendBroadcast(intent);
    }

    /**
     * Gives bound clients in the same process the service object itself, so they call its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT client and forgets the address when clients unbind, so the next
        // connect opens a fresh client.
        close();
        return super.onUnbind(intent);
    }

    /**
     * 初始化蓝牙适配器
     * @return 初始化成功返回true
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        // The manager is cached, but the adapter is fetched again on each call. Every later method
        // returns early while mBluetoothAdapter is null, so this must succeed before connect.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * 连接设备的GATT服务端, 结果由回调以广播发出
     * @param address 设备地址
     * @return 连接已发起返回true
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        //之前连接过的设备, 尝试重连
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            // Same address with a live client means reconnect. For example, connect("A"),
            // disconnect(), connect("A") reuses the client, while connect("B") closes it and opens
            // a new one.
            return mBluetoothGatt.connect();
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found. Unable to connect.");
            return false;
        }
        if (mBluetoothGatt != null) {
            // Closing the previous client first keeps a single GATT connection open.
            mBluetoothGatt.close();
        }
        // autoConnect false makes a direct attempt. The call returns at once and the outcome
        // arrives through mGattCallback. The address is stored only after the client exists.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * 断开连接, 结果由回调以广播发出
     */
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // Keeps the client and address, so a later connect with the same address reuses them.
        // ACTION_GATT_DISCONNECTED comes later from the callback.
        mBluetoothGatt.disconnect();
    }

    /**
     * 释放GATT资源
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mBluetoothDeviceAddress = null;
    }

    /**
     * 读取特征值, 结果由onCharacteristicRead以广播发出
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // Returns before the value arrives. The value comes later as ACTION_DATA_AVAILABLE, and
        // this method reports nothing itself.
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * 开启或关闭特征值通知, 并写入客户端特征配置描述符
     */
    public void setCharacteristicNotificationOther(BluetoothGattCharacteristic characteristic,
                                                   boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // This only turns on local delivery. The device starts sending notifications once the
        // descriptor below is written.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // Without the descriptor, only the local setting changes.
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The write completes asynchronously. No descriptor-write callback is overridden, so
            // its outcome is not broadcast.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 得到已发现的服务列表, 在discoverServices成功后调用
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before connect and after close. The list is only meaningful once discovery has
        // succeeded.
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }
}
