package solrorix.com.ble.bloodglucosemeter.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for the glucose meter (a device): a scripted Bluetooth LE peer under Robolectric's
 * Bluetooth shadows. It advertises as {@code 000Glucometer01}, accepts the app's GATT connection,
 * offers the service with characteristic {@code 0000fff6-0000-1000-8000-00805f9b34fb} and notifies
 * the frames of a measurement: {@code AA 55 len status [..]}, status C4 awake, C5 strip in,
 * C6 blood, C8 done with the 10-bit glucose value (mg/dL) in the last two bytes.
 */
public class GlucoseMeter {
    public static final String NAME = "000Glucometer01";
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;

    /** Puts the meter in reach of the phone, at the given address. */
    public GlucoseMeter(Context context, final String address) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            shadowOf(newGatt).addDiscoverableService(service);
            shadowOf(newGatt).allowCharacteristicNotification(characteristic);
            // the link comes up after connectGatt has returned
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(newGatt).notifyConnection(address));
        });
    }

    /** Advertises: scans already running and scans started later find the meter. */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -50, 0L);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** True once the app has connected and switched on the meter's notifications. */
    public boolean isSubscribed() {
        return gatt != null && shadowOf(gatt).isConnected() && shadowOf(gatt).getLatestWrittenBytes() != null;
    }

    /** One measurement as the meter sends it: awake, strip in, blood, then the value. */
    public void measure(int mgPerDl) {
        notifyFrame(0xC4);
        notifyFrame(0xC5);
        notifyFrame(0xC6);
        notifyFrame(0xC8, 0x00, (mgPerDl >> 8) & 0x03, mgPerDl & 0xFF);
    }

    /** Notifies one frame {@code AA 55 len status data..}. */
    public void notifyFrame(int status, int... data) {
        byte[] frame = new byte[4 + data.length];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) frame.length;
        frame[3] = (byte) status;
        for (int i = 0; i < data.length; i++) {
            frame[4 + i] = (byte) data[i];
        }
        characteristic.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, frame);
    }

    /** The meter goes out of reach: the link drops. */
    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }
}
