/*
 * Plays the beacon's side of a Bluetooth LE link inside Robolectric's Bluetooth shadows.
 * advertise() keeps feeding a fixed scan record to the adapter's LeScanCallbacks on the main
 * looper. When the app connects, accept() offers the service and wraps the app's GATT callback.
 * Through that wrapper, writes update the public fields via written() and reads are answered from
 * them via read(). The fields stay readable and settable by tests throughout.
 */
package com.zenveria.stub.beacon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconConstant;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconDeviceDescriptor;
import com.zenveria.android.adremote.common.bluetooth.service.BluetoothLEService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for an AdBeacon device, not the device's software: it plays the beacon's side of the
 * Bluetooth LE link through Robolectric's Bluetooth shadows. It advertises the AdBeacon service
 * UUID to the adapter's LeScanCallbacks, answers the AdBeaconConstant characteristics from its
 * fields and keeps what the app writes, so later reads return it. Texts are UTF-8, unframed, in
 * the JSON forms AdBeaconConnection reads. setUpHost() does the host's part Robolectric leaves
 * undone (adapter on, BluetoothLEService bound).
 */
public class StandInBeacon {

    /** Time between two advertisements while advertising. */
    public static final long ADVERTISING_INTERVAL_MS = 500;
    private static final UUID SERVICE = UUID.fromString(AdBeaconConstant.ADBEACON_SERVICE_UUID);
    private static final String[] CHARACTERISTICS = {
            AdBeaconConstant.ADBEACON_NOTIFICATION_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_USER_TOKEN_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_GET_DEVICE_ID_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_LIST_WIFI_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_LIST_DETAILS_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_SETUP_WIFI_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_SETUP_NAME_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_SETUP_DESCRIPTION_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_DEVICE_STATUS_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_SEND_DEVICE_TOKEN_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_RESPONSE_ORIENTATION_PHOTO_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_RESPONSE_LOCATION_CHARACTERISTIC_UUID,
            AdBeaconConstant.ADBEACON_RESPONSE_APN_CHARACTERISTIC_UUID};

    // What the beacon is and holds; tests may set these directly
    public final String macAddress;
    public String name;
    public String deviceId;
    /** Sent with the device id as {"deviceId", "environment"}; null sends the bare id. */
    public String environment = "qa";
    /** False refuses the app: the auth status reads "false". */
    public boolean authorized = true;
    public String note = "";
    public String url = "";
    /** Networks the beacon sees: {"networkName", "macAddress", "signalLevel", "flags"}. */
    public JSONArray wifiNetworks = new JSONArray();
    /** Network it is on: {"networkName", "macAddress", "signalLevel", "flags", "ip_address"}. */
    public JSONObject wifiNetwork = new JSONObject();
    /** Address the beacon takes when it joins a network. */
    public String ipAddress = "192.168.1.20";
    /** Modem with its carrier and APN; null when the beacon has none. */
    public JSONObject modem;
    public String orientationPhoto = "";
    /** URL of the last image it uploaded, "" for none; whoever needs it serves it. */
    public String lastImageUrl = "";
    // Written by the app
    public String userToken;
    public String deviceToken;
    public String wifiPassword;
    public String location;
    public int previewRequests;

    private final BluetoothDevice device;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Runnable advertising = new Runnable() {
        @Override
        public void run() {
            advertiseOnce();
            mainThread.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /**
     * The host's part: the Bluetooth adapter on, and BluetoothLEService given to whoever binds it.
     */
    public static void setUpHost() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLEService service = Robolectric.setupService(BluetoothLEService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, BluetoothLEService.class), service.onBind(new Intent()));
    }

    public StandInBeacon(String macAddress, String name, String deviceId) {
        this.macAddress = macAddress;
        this.name = name;
        this.deviceId = deviceId;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Advertises now and every ADVERTISING_INTERVAL_MS of the main looper's clock. */
    public void advertise() {
        mainThread.removeCallbacks(advertising);
        advertising.run();
    }

    public void stopAdvertising() {
        mainThread.removeCallbacks(advertising);
    }

    /** Notifies an error text on the notification characteristic; false if the app is not subscribed. */
    public boolean notifyError(String error) {
        if (gatt == null)
            return false;
        BluetoothGattCharacteristic characteristic = gatt.getService(SERVICE)
                .getCharacteristic(UUID.fromString(AdBeaconConstant.ADBEACON_NOTIFICATION_CHARACTERISTIC_UUID));
        byte[] subscribed = characteristic.getDescriptor(UUID.fromString(AdBeaconDeviceDescriptor.CLIENT_CHARACTERISTIC_CONFIG)).getValue();
        if (!Arrays.equals(subscribed, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
            return false;
        characteristic.setValue(error.getBytes(StandardCharsets.UTF_8));
        app.onCharacteristicChanged(gatt, characteristic);
        return true;
    }

    /** Flags, then the complete list of 128-bit service UUIDs (little endian). */
    private void advertiseOnce() {
        ByteBuffer record = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
        record.put(new byte[]{2, 0x01, 0x06, 17, 0x07});
        record.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        shadowOf(device).setName(name);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Every advertisement reports a fixed signal strength of -60, unlike a real radio, whose
        // RSSI varies. The callbacks are copied to an array first, so one of them may stop the
        // scan while the loop runs.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks().toArray(new BluetoothAdapter.LeScanCallback[0]))
            callback.onLeScan(device, -60, record.array());
    }

    /** Runs inside the app's connectGatt: offers the AdBeacon service and answers from now on. */
    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String uuid : CHARACTERISTICS) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.setValue(new byte[0]);
            if (uuid.equals(AdBeaconConstant.ADBEACON_NOTIFICATION_CHARACTERISTIC_UUID))
                characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(AdBeaconDeviceDescriptor.CLIENT_CHARACTERISTIC_CONFIG),
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            shadowOf(gatt).allowCharacteristicNotification(characteristic);
        }
        shadowOf(gatt).addDiscoverableService(service);
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The written value is recorded before the app hears of the write, so the app's
                // own callback already sees the new state.
                written(characteristic.getUuid().toString(), new String(characteristic.getValue(), StandardCharsets.UTF_8));
                app.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
                // The value the shadow passes in is ignored. Each read is answered fresh from the
                // current fields, and any characteristic read() does not handle yields an empty
                // text.
                byte[] answer = read(characteristic.getUuid().toString()).getBytes(StandardCharsets.UTF_8);
                characteristic.setValue(answer);
                app.onCharacteristicRead(gatt, characteristic, answer, status);
            }
        });
        shadowOf(gatt).notifyConnection(macAddress);
    }

    private String read(String uuid) {
        try {
            switch (uuid) {
                case AdBeaconConstant.ADBEACON_GET_DEVICE_ID_CHARACTERISTIC_UUID:
                    return environment == null ? deviceId
                            : new JSONObject().put("deviceId", deviceId).put("environment", environment).toString();
                case AdBeaconConstant.ADBEACON_DEVICE_STATUS_CHARACTERISTIC_UUID:
                    // The status reads "true" only once the app has written a device token and
                    // authorized is still set.
                    return String.valueOf(authorized && deviceToken != null);
                case AdBeaconConstant.ADBEACON_LIST_DETAILS_CHARACTERISTIC_UUID:
                    return new JSONObject().put("nameDevice", name).put("deviceId", deviceId).put("note", note)
                            .put("wifiNetwork", wifiNetwork).put("modem", modem == null ? "" : modem)
                            .put("orientationPhoto", orientationPhoto).put("mURL", url)
                            .put("mHasImageToShow", !lastImageUrl.isEmpty()).toString();
                case AdBeaconConstant.ADBEACON_LIST_WIFI_CHARACTERISTIC_UUID:
                    return wifiNetworks.toString();
                case AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID:
                    return lastImageUrl;
                default:
                    return "";
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void written(String uuid, String value) {
        try {
            switch (uuid) {
                case AdBeaconConstant.ADBEACON_USER_TOKEN_CHARACTERISTIC_UUID:
                    userToken = value;
                    break;
                case AdBeaconConstant.ADBEACON_SEND_DEVICE_TOKEN_CHARACTERISTIC_UUID:
                    deviceToken = value;
                    break;
                case AdBeaconConstant.ADBEACON_SETUP_NAME_CHARACTERISTIC_UUID:
                    name = value;
                    break;
                case AdBeaconConstant.ADBEACON_SETUP_DESCRIPTION_CHARACTERISTIC_UUID:
                    note = value;
                    break;
                case AdBeaconConstant.ADBEACON_SETUP_WIFI_CHARACTERISTIC_UUID:
                    joinWifi(new JSONObject(value));
                    break;
                case AdBeaconConstant.ADBEACON_RESPONSE_APN_CHARACTERISTIC_UUID:
                    modem = new JSONObject(value);
                    break;
                case AdBeaconConstant.ADBEACON_RESPONSE_ORIENTATION_PHOTO_CHARACTERISTIC_UUID:
                    orientationPhoto = String.valueOf(new JSONObject(value).getInt("orientation"));
                    break;
                case AdBeaconConstant.ADBEACON_RESPONSE_LOCATION_CHARACTERISTIC_UUID:
                    location = value;
                    break;
                case AdBeaconConstant.ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID:
                    previewRequests++;
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"ssid", "pwd", "security"}: joins that network (ssid "" leaves it); a seen one keeps its MAC and signal. */
    private void joinWifi(JSONObject join) throws JSONException {
        String ssid = join.optString("ssid");
        wifiPassword = join.optString("pwd");
        JSONObject network = new JSONObject().put("networkName", ssid).put("macAddress", "").put("signalLevel", "")
                .put("flags", join.optString("security"));
        for (int i = 0; i < wifiNetworks.length(); i++) {
            JSONObject seen = wifiNetworks.getJSONObject(i);
            if (!ssid.isEmpty() && ssid.equals(seen.optString("networkName")))
                network = new JSONObject(seen.toString());
        }
        // Leaving a network (an empty ssid) also clears the IP address. Joining an unseen ssid
        // keeps an empty MAC and signal.
        wifiNetwork = network.put("ip_address", ssid.isEmpty() ? "" : ipAddress);
    }
}
