/*
 * Runs Bluetooth LE scans on request and broadcasts the named devices that advertise a configured
 * service UUID. A start intent resets the device list, registers the service as the scan callback
 * and posts a delayed task. After a duration read from resources, that task stops the scan and
 * broadcasts the list. Each advertisement goes from onLeScan to handleBluetoothScannerResult,
 * which parses its UUIDs and adds matching devices not yet listed, keyed by MAC address. A stop
 * intent halts the scan, drops the adapter references and clears isSendResult so the pending
 * broadcast is skipped once, while mScanNumber and startID tie the delayed task and stopSelf to
 * the latest start.
 */
package com.zenveria.android.adremote.common.bluetooth.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.zenveria.android.adremote.common.util.IntentKeyConstants.BLUETOOTH_LIST_RECEIVER;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.BLUETOOTH_SCAN_KEY;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.BLUETOOTH_SCAN_RESULT_LIST_DEVICES;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.BLUETOOTH_SCAN_RESULT_SUCCESS;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.START_BLUETOOTH_SCAN;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.STOP_BLUETOOTH_SCAN;

/**
 * The BluetoothScanService is the service that handles the scanning of the AdBeacon bluetooth devices in range.
 */
public class BluetoothScanService extends Service implements BluetoothAdapter.LeScanCallback {
    private final static String TAG = BluetoothScanService.class.getSimpleName();

    /**
     * Obtained lazily in initialize(); a STOP sets both it and mBluetoothAdapter to null, so the
     * next START fetches them again.
     */
    private BluetoothManager mBluetoothManager;
    /**
     * Null before initialize() succeeds and after a STOP; startScan() and stopScan() then only
     * log.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mIsScanEnable = false;
    /**
     * Set to the service itself in initialize(); sendResultScan broadcasts through it.
     */
    private Context mContext;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Devices found in the current scan, at most one per MAC address; initialize() replaces it
     * with a new empty list, so each START begins empty.
     */
    private List<AdBeacon> mDeviceResultList;
    /**
     * Start id of the latest START command; stopSelf(startID) ends the service only while no newer
     * start request has arrived.
     */
    private int startID;
    /**
     * One-shot gate for sendResultScan: a STOP clears it so the next send is skipped, and that
     * skipped send sets it back to true.
     */
    private boolean isSendResult = true;
    /** Counts the scans started, so only the latest one's auto-stop acts. */
    private int mScanNumber;

    /**
     * Binding always throws, so the service is driven through start intents handled by
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetches the manager and adapter when the service is created; each later START calls
        // initialize() again.
        initialize();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(BluetoothScanService.class.getSimpleName(), "Staring bluetooth scan");
        // A partial wake lock keeps the CPU running while the command is handled and is released
        // before returning.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "BluetoothScanService");

        wakeLock.acquire();
        try {
            // Intents without extras or without a scan key are only logged and change no state.
            if (intent != null && intent.getExtras() != null && intent.getExtras().getString(BLUETOOTH_SCAN_KEY) != null) {
                Log.d(BluetoothScanService.class.getSimpleName(), "Staring process bluetooth scan");
                String scan_key = intent.getExtras().getString(BLUETOOTH_SCAN_KEY);
                if (scan_key.equals(START_BLUETOOTH_SCAN)) {
                    mDeviceResultList.clear();
                    // Re-fetches the manager and adapter a STOP may have dropped and installs a
                    // fresh result list, so devices from an earlier scan never carry over.
                    initialize();
                    // A STOP with no scan pending left the flag false; this scan's result is sent.
                    isSendResult = true;
                    Log.d(BluetoothScanService.class.getSimpleName(), "start");
                    // The duration is an integer resource in milliseconds; the auto-stop task
                    // posted for it later sends the list.
                    startScan(AdRemoteApplication.getIntFromId(R.integer.duration_time_scan_bluetooth_device));
                    this.startID = startId;
                } else if (scan_key.equals(STOP_BLUETOOTH_SCAN)) {
                    Log.d(BluetoothScanService.class.getSimpleName(), "stop");
                    // Cleared before stopping, so the auto-stop still pending for this scan skips
                    // its broadcast; that skip resets the flag.
                    isSendResult = false;
                    stopScan();
                    try {
                        // With the adapter null, the pending auto-stop's stopScan only logs; the
                        // next START re-initializes.
                        mBluetoothAdapter = null;
                        mBluetoothManager = null;
                        stopSelf(startID);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(BluetoothScanService.class.getSimpleName(), "intent is null");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.d(BluetoothScanService.class.getSimpleName(), "NullPointerException");
            // On failure a success key is sent with no device list, then the service stops; this
            // send still passes through the isSendResult gate.
            sendResultScan(BLUETOOTH_SCAN_RESULT_SUCCESS, null);
            stopSelf();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d(BluetoothScanService.class.getSimpleName(), "IllegalArgumentException");
            sendResultScan(BLUETOOTH_SCAN_RESULT_SUCCESS, null);
            stopSelf();
        }
        wakeLock.release();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a BLUETOOTH_LIST_RECEIVER broadcast carrying the result key and, for a non-empty
     * list, its devices, then stops the service for the latest start id.
     */
    private void sendResultScan(String key_result,
                                List<AdBeacon> resultList) {
        if (isSendResult) {

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "BluetoothScanService");

            wakeLock.acquire();
            Log.d(BluetoothScanService.class.getSimpleName(), "sending result bluetooth scan end");
            Intent intent = new Intent(BLUETOOTH_LIST_RECEIVER);
            Bundle bundle = new Bundle();
            bundle.putString(BLUETOOTH_SCAN_KEY, key_result);

            try {
                // Null or empty lists add no device extra, so receivers see only the result key;
                // the list is copied because putParcelableArrayList takes an ArrayList.
                if (resultList != null && resultList.size() > 0) {
                    ArrayList<AdBeacon> resultArrayList = new ArrayList<>();
                    resultArrayList.addAll(resultList);
                    bundle.putParcelableArrayList(BLUETOOTH_SCAN_RESULT_LIST_DEVICES,
                            resultArrayList);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
            wakeLock.release();
            // Stops the service only if startID is still the most recent start id.
            stopSelf(startID);
        } else {
            // A skipped send re-arms the flag, so each STOP suppresses just one broadcast.
            isSendResult = true;
        }
    }

    /**
     * Keeps a device only if one of its advertised UUIDs, as a lowercase string, equals the
     * adbeacon_service_uuid string resource and the device has a non-empty name.
     */
    private void handleBluetoothScannerResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.d(TAG, "********" + "BLE device " + device.getName() + " - " + device.getAddress());
        List<UUID> uuids = parseUUIDs(scanRecord);

        for (UUID uuid : uuids) {
            if (uuid.toString()
                    .equals(AdRemoteApplication.getContext().getString(R.string.adbeacon_service_uuid))) {
                if (device.getName() != null && !device.getName().isEmpty()) {
                    AdBeacon deviceBeacon = new AdBeacon(device.getName(),
                            device.getAddress(), R.drawable.ic_bluetooth_enabled, device, "blu");
                    // Linear search by MAC address; a device seen again in the same scan is not
                    // added twice, so the first AdBeacon built for it is kept.
                    boolean isExist = false;
                    for (AdBeacon adBeacon : mDeviceResultList) {
                        if (adBeacon.getMacAddress().equals(deviceBeacon.getMacAddress())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        mDeviceResultList.add(deviceBeacon);
                    }
                }
            }
        }
    }

    /**
     * Walks the advertising data as length-prefixed structures: a length byte that counts the type
     * byte plus data, then the type, then the data.
     */
    private List<UUID> parseUUIDs(final byte[] advertisedData) {
        List<UUID> uuids = new ArrayList<>();

        int offset = 0;
        // The loop ends when fewer than three bytes remain, or on a zero length or a length that
        // runs past the end of the array.
        while (offset < (advertisedData.length - 2)) {
            int len = advertisedData[offset++] & 0xFF;
            if (len == 0)
                break;
            if (len > advertisedData.length - offset)
                break;

            // Read without masking, so a type byte above 0x7F is negative and falls to the default
            // skip.
            int type = advertisedData[offset++];
            switch (type) {
                case 0x02:
                case 0x03: {
                    // Partial list (0x02) or complete list (0x03) of 16-bit UUIDs
                    // Example: 0x0b 0x03 0x0d 0x18 0x11 0x18 0x0a 0x18 0x09 0x18 0x08 0x18
                    while (len > 1 && offset + 1 < advertisedData.length) {
                        int uuid16 = advertisedData[offset++] & 0xFF;
                        uuid16 += ((advertisedData[offset++] & 0xFF) << 8);
                        len -= 2;
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                    }
                    break;
                }
                case 0x06:
                case 0x07: {
                    // Partial list (0x06) or complete list (0x07) of 128-bit UUIDs
                    while (len >= 16) {
                        try {
                            // Wrap the advertised bits and order them.
                            ByteBuffer buffer = ByteBuffer.wrap(advertisedData, offset++, 16).order(ByteOrder.LITTLE_ENDIAN);
                            long mostSignificantBit = buffer.getLong();
                            long leastSignificantBit = buffer.getLong();
                            // The first little-endian long read is passed as the UUID's least
                            // significant bits and the second as its most significant bits.
                            uuids.add(new UUID(leastSignificantBit, mostSignificantBit));
                        } catch (IndexOutOfBoundsException e) {
                        } finally {
                            // Move the offset to read the next uuid.
                            offset += 15;
                            len -= 16;
                        }
                    }
                    break;
                }
                default: {
                    // Skips the data of any other structure type; the type byte was already
                    // consumed, hence len - 1.
                    offset += (len - 1);
                    break;
                }
            }
        }

        return uuids;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Called by the adapter for each advertisement while the scan registered in startScan() is
        // active.
        handleBluetoothScannerResult(device, rssi, scanRecord);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // Every call replaces mDeviceResultList with a new empty list, including the call from
        // onCreate.
        mContext = this;
        mDeviceResultList = new ArrayList<>();
        // Existing references are reused and only missing ones are fetched; a missing manager
        // returns false before the adapter step.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
                return false;
            }
        }

        Log.d(TAG, "Initialzed scanner.");
        return true;
    }


    /**
     * Starts a scan for Bluetooth LE devices. With auto stop after time
     * Results of the scan are reported using the onLeScan(BluetoothDevice, int, byte[]) callback.
     *
     * @param duration milliseconds to autostop scan
     * @return {boolean}
     */
    public boolean startScan(long duration) {

        Log.d(TAG, "Auto-Stop scan after " + duration + " ms");

        // Posted before the scan starts, so a result is broadcast after the given duration even if
        // startScan() fails, unless a STOP or a newer start came in first.
        final int scanNumber = ++mScanNumber;
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Two STARTs leave the first task with scanNumber 1 while mScanNumber is 2, so
                // only the second task stops and sends.
                if (scanNumber != mScanNumber)
                    return;
                Log.d(TAG, "Stopped scan.");
                stopScan();
                // Sends the shared list onLeScan filled since the START; the isSendResult gate
                // decides whether it is broadcast.
                sendResultScan(BLUETOOTH_SCAN_RESULT_SUCCESS, mDeviceResultList);
            }
        }, duration);

        return startScan();
    }

    private Handler getMainHandler() {
        // A new Handler on the main looper each call, so the auto-stop runnable runs on the main
        // thread.
        return new Handler(getMainLooper());
    }

    /**
     * Starts a scan for Bluetooth LE devices.
     * Results of the scan are reported using the onLeScan(BluetoothDevice, int, byte[]) callback.
     *
     * @return {boolean}
     */
    public boolean startScan() {
        if (mBluetoothAdapter != null) {
            Log.d(TAG, "Started scan.");
            // Registers this service as the LeScanCallback; the adapter's boolean tells whether
            // the scan started.
            return mBluetoothAdapter.startLeScan(this);
        } else {
            Log.d(TAG, "BluetoothAdapter is null.");
            return false;
        }
    }

    /**
     * Stop scanning for Bluetooth LE devices.
     */
    public void stopScan() {
        if (mBluetoothAdapter != null) {
            // Unregisters the same callback object that startScan() registered.
            mBluetoothAdapter.stopLeScan(this);
        } else {
            Log.d(TAG, "BluetoothAdapter is null.");
        }
    }

}
