/*
 * Runs a time-limited legacy BLE scan and collects named devices that advertise the service UUID
 * held in resources, then hands that list to the listener. A scan start clears the list, posts a
 * delayed finish on the handler, calls startLeScan and notifies the listener. Each scan callback
 * parses the advertisement's service UUIDs and adds matching devices, with duplicates removed by
 * MAC address. When the timer fires, the scan is stopped and the list is reported. stopScan
 * cancels the pending finish, so a cancelled scan gets no finish callback.
 */
package com.zenveria.android.adremote.common.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.interfaces.AdBeaconScanListener;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Scans Bluetooth devices and returns the valid AdBeacon devices
 */
public class AdBeaconScanner {
    
	private static final String TAG = AdBeaconScanner.class.getSimpleName();

	private BluetoothAdapter bluetoothAdapter;
	private AdBeaconScanListener mScannerListener;
	/**
	 * The same list instance is passed to onAdBeaconScanFinish and cleared again when the next
	 * scan starts.
	 */
	private List<AdBeacon> mDeviceResultList;
	/**
	 * Gates the scan callback. Only stopScan clears it; the timed finish in deviceScanResults
	 * leaves it true.
	 */
	private boolean mIsScanEnable = false;
	private BluetoothLeScanner mBluetoothLeScanner;
	/**
	 * Bound to the constructing thread's looper, so the delayed finish runnable runs on that
	 * thread.
	 */
	private Handler mHandler;
	private AdBeacons mAdBeacons;
	private Users mUsers;
    
    /**
     * constructor
     *
     * @param scannerListener
     */
    public AdBeaconScanner(AdBeaconScanListener scannerListener) {
        mScannerListener = scannerListener;
        mDeviceResultList = new ArrayList<>();
        mHandler = new Handler(Looper.myLooper());
        mAdBeacons = AdBeacons.getInstance();
        mUsers = Users.getInstance();
    }
    
    
    final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Turns each byte into two uppercase hex digits, high nibble first. For example, 0x3C gives
     * v>>>4 = 3 and v&0x0F = 12, producing "3C". The output is always twice the input length.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Scan for Bluetooth Low Energy Devices (API >= 18)
     *
     * @param delayMillis
     *            Stops scanning after a pre-defined scan period.
     */
    @SuppressLint("NewApi")
    public void scanBluetoothLowEnergyDevices(int delayMillis) {
    	// Set before startLeScan so that callbacks arriving right away are not dropped by the
    	// gate.
    	mIsScanEnable = true;
    	mDeviceResultList.clear();
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
    		final BluetoothManager bluetoothManager = (BluetoothManager) AdRemoteApplication.getContext()
				.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
			// Posting the timer first also removes any earlier pending finish, so only the latest
			// scan reports results.
			configureResults(delayMillis);
			bluetoothAdapter.startLeScan(BluetoothLowEnergyScanCallback);
       		mScannerListener.onAdBeaconStartScan();
       		Log.d(TAG, "starScan");
		} else {
			bluetoothAdapter.stopLeScan(BluetoothLowEnergyScanCallback);
		}    	 
    }
        
    
    /**
     * Finish scan process and notify results
     */
    @SuppressLint("NewApi")
    private synchronized void deviceScanResults () {
    	// The timer fires on the handler thread while scan callbacks may arrive on another thread.
    	// The method is synchronized on this scanner.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
    		bluetoothAdapter.stopLeScan(BluetoothLowEnergyScanCallback);
        }	   
	    mScannerListener.onAdBeaconScanFinish(mDeviceResultList);
    }

    /**
     * Handle Results for callback's
     *
     * @param device
     *            Bluetooth scanned device
     * @param rssi
     *            RSSI value for current device
     * @param scanRecord
     *            Record value
     */
    private void handleBluetoothScannerResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// getName() can be null, and the concatenation then prints "null".
		Log.d(TAG, "********BLE device " + device.getName() + " - " + device.getAddress() + "- data ");
		List<UUID> uuids = parseUUIDs(scanRecord);
		for (UUID uuid : uuids) {
			// UUID.toString() is lowercase, so a match needs the resource string in lowercase
			// canonical form. A device that lists the UUID twice calls processResultDevicesScanned
			// twice, and the MAC check absorbs the repeat.
			if(uuid.toString().equals(AdRemoteApplication.getContext().getString(R.string.adbeacon_service_uuid))){
				processResultDevicesScanned(device);
			}
		}
   }
  

	/**
	 * Expose a filtered list of BLE services, based on them being available
	 * on the broadcasted advertising package.
	 */
	private List<UUID> parseUUIDs(final byte[] advertisedData) {
		// Walks the advertising AD structures, each made of a length byte (covering type plus
		// data), a type byte and data. Example: 03 03 0D 18 gives len 3, end 4 and type 0x03, then
		// reads 0x0D | 0x18<<8 = 0x180D, which yields "0000180d-0000-1000-8000-00805f9b34fb".
		List<UUID> uuids = new ArrayList<UUID>();

		int offset = 0;
		// Stops when fewer than three bytes remain. A zero length marks trailing padding, and a
		// structure running past the array ends parsing.
		while (offset < (advertisedData.length - 2)) {
			int len = advertisedData[offset++] & 0xFF;
			if (len == 0){
				break;
			}
			int end = offset + len;
			if (end > advertisedData.length) {
				break;
			}

			// Read as a signed byte. The type codes handled below are all under 0x80.
			int type = advertisedData[offset++];
			switch (type) {
			// In the Bluetooth assigned numbers, types 0x02 and 0x03 are incomplete and complete
			// lists of 16-bit service UUIDs; 0x06 and 0x07 are the 128-bit lists.
			case 0x02:
			case 0x03:
				// len still counts the type byte, so len > 2 means at least two data bytes are
				// left. Each pass reads one little-endian 16-bit UUID.
				while (len > 2) {
					int uuid16 = advertisedData[offset++] & 0xFF;
					uuid16 += ((advertisedData[offset++] & 0xFF) << 8);
					len -= 2;
					uuids.add(UUID.fromString(String.format(
							"%08x-0000-1000-8000-00805f9b34fb", uuid16)));
				}
				break;
			case 0x06:
			case 0x07:
				// Loop through the advertised 128-bit UUID's.
				while (len > 16) {
					// The finally block always advances offset by 16 in total (the ++ plus 15) and
					// shrinks len by 16. This happens even on an exception, so continue cannot
					// spin on the same bytes.
					try {
						// Wrap the advertised bits and order them.
						ByteBuffer buffer = ByteBuffer.wrap(advertisedData,
								offset++, 16).order(ByteOrder.LITTLE_ENDIAN);
						// Read little-endian, the first long holds the low 64 bits. It is
						// therefore passed as the UUID's least-significant half whatever its name
						// says.
						long mostSignificantBit = buffer.getLong();
						long leastSignificantBit = buffer.getLong();
						uuids.add(new UUID(leastSignificantBit,
								mostSignificantBit));
					} catch (IndexOutOfBoundsException e) {
						continue;
					} finally {
						// Move the offset to read the next uuid.
						offset += 15;
						len -= 16;
					}
				}
				break;
			default:
				break;
			}
			// Jumps to the end computed from the length byte, so unknown types and any leftover
			// bytes are skipped whole.
			offset = end;
		}

		return uuids;
	}

    /**
     * stopLeScan BluetoothLowEnergy
     */
    @SuppressLint("NewApi")
	public void stopScan() {
		Log.d(TAG, "Cancelling scan ");
		// Removing the pending finish means the listener gets no onAdBeaconScanFinish for a scan
		// cancelled here.
		mHandler.removeCallbacksAndMessages(null);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.d(TAG, "mIsScanEnable " + mIsScanEnable);
			// stopLeScan is called only while a scan is flagged as running.
			if (mIsScanEnable) {
				if (BluetoothLowEnergyScanCallback != null) {
					bluetoothAdapter.stopLeScan(BluetoothLowEnergyScanCallback);
				}
			}
			mIsScanEnable = false;
		}
	} 
    
    /**
     * Builds a Lollipop scan filter and settings; no scan is started
     */
    @SuppressLint("NewApi")
	private void startScanAndroidLollipop() {
    	String zenveRiaServiceUUID = AdRemoteApplication.getContext().getString(R.string.adbeacon_service_uuid);
    	ParcelUuid uuid = ParcelUuid.fromString(zenveRiaServiceUUID);
    	ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(uuid).build();
    	
    	ArrayList<ScanFilter> scanFilterList = new ArrayList<>();
    	scanFilterList.add(scanFilter);
    	
    	ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    	new Handler().post(new Runnable() {
    		 
    		@Override
            public void run() {
    		}
    	});
    	
    }
    
    /**
     * Logs the Lollipop scan cancellation
     */
    @SuppressLint("NewApi")
	private void stopScanAndroidLollipop() {
    	Log.d(TAG, "Cancelling scan ");
    	Log.d(TAG, "mIsScanEnable " + mIsScanEnable);
    }
        
    /**
     * Method to process ScanResult
     * @param device
     */
    private void processResultDevicesScanned(BluetoothDevice device) {

    	// Devices with a null or empty name are dropped even when they advertise the service.
    	if(device.getName() != null && !device.getName().isEmpty()){
	    	AdBeacon adBeaconResult = new AdBeacon(device.getName(), device.getAddress(), R.drawable.ic_bluetooth_enabled, device, "blu");
	    	
			
	    	//verify in device is added
	    	boolean isDeviceAdded = false;
	    	// The MAC address is the key, so the first sighting of a device is kept and later ones
	    	// are ignored.
	    	for (AdBeacon adBeacon : mDeviceResultList) {
	    		if(adBeacon.getMacAddress().equals(adBeaconResult.getMacAddress())){
	    			isDeviceAdded = true;
	    		}
			}
	    	Log.d(TAG, "BLE device " + adBeaconResult.getDeviceName() + " is added " + isDeviceAdded);
	    	if(!isDeviceAdded){
		    	mDeviceResultList.add(adBeaconResult);
	    	}
    	}
    }   
    
    /**
     * The same callback instance is given to startLeScan and stopLeScan, which is how the adapter
     * identifies the scan to stop.
     */
    private BluetoothAdapter.LeScanCallback BluetoothLowEnergyScanCallback = new BluetoothAdapter.LeScanCallback() {
        
    	@Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        	Log.d(TAG, "IS SCAN ENABLE " + mIsScanEnable);
			// Callbacks arriving after stopScan are ignored because the flag is false.
			if(mIsScanEnable){
				// A NullPointerException during handling, for example from a null scanRecord in
				// parseUUIDs, stops the whole scan. It also cancels the pending finish, so the
				// listener receives no results.
				try{
					handleBluetoothScannerResult(device, rssi, scanRecord);
				}catch(NullPointerException ex){
					ex.printStackTrace();
					stopScan();
				}
			}
        }
    };

    /**
     * configureResults
     *
     * @param delayMillis
     *            Stops scanning after a pre-defined scan period.
     */
    private void configureResults(int delayMillis) {
        // the result of a scan started before is not awaited any more
        mHandler.removeCallbacksAndMessages(null);
        // For example, delayMillis 10000 stops the scan and delivers the list about ten seconds
        // later on the handler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deviceScanResults();
            }
        }, delayMillis);
    }
}
