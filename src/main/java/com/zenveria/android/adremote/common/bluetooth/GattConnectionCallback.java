/*
 * Turns Bluetooth GATT client callbacks into broadcast Intents named by the action constants, sent
 * through the application context. Connection-state broadcasts carry only the action. Read, write
 * and change events also carry the characteristic's value and UUID and are limited to this app's
 * package. On connect, service discovery starts, so a successful discovery broadcast follows the
 * connected one. Receivers must register for these action strings to observe the link.
 */
package com.zenveria.android.adremote.common.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;

@SuppressLint("NewApi")
public class GattConnectionCallback extends BluetoothGattCallback {

	public final static String ACTION_GATT_CONNECTED = "com.zenveria.android.adremote.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.zenveria.android.adremote.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.zenveria.android.adremote.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.zenveria.android.adremote.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String ACTION_DATA_CHANGE = "com.zenveria.android.adremote.bluetooth.le.ACTION_DATA_CHANGE";
	public final static String ACTION_WRITE_DATA = "com.zenveria.android.adremote.bluetooth.le.ACTION_WRITE_DATA";
	public final static String ACTION_WRITE_FAIL = "com.zenveria.android.adremote.bluetooth.le.ACTION_WRITE_FAIL";
	public final static String ACTION_DATA_FAIL = "com.zenveria.android.adremote.bluetooth.le.ACTION_DATA_FAIL";
	public final static String CHARACTERISTIC_DATA = "com.zenveria.android.adremote.bluetooth.le.CHARACTERISTIC_DATA";
	/**
	 * Extra keys: CHARACTERISTIC_DATA holds the value as a byte array, and CHARACTERISTIC_UUID
	 * holds a java.util.UUID as a Serializable extra.
	 */
	public final static String CHARACTERISTIC_UUID = "com.zenveria.android.adremote.bluetooth.le.CHARACTERISTIC_UUDI";
	
	
	private final static String TAG = GattConnectionCallback.class.getSimpleName();
	
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		Log.i(TAG, "onConnectionStateChange");
		// status is not checked, and connecting or disconnecting states broadcast nothing.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			broadcastUpdate(ACTION_GATT_CONNECTED);
			Log.i(TAG, "Connected to GATT server.");
			// The outcome arrives asynchronously in onServicesDiscovered.
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			Log.i(TAG, "disConnected to GATT server.");
			broadcastUpdate(ACTION_GATT_DISCONNECTED);
		}
	}
	
	 @Override
	 public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		 Log.w(TAG, "onServicesDiscovered received: " + status);
	     // On failure only a log line is written, so receivers waiting for
	     // ACTION_GATT_SERVICES_DISCOVERED get nothing.
	     if (status == BluetoothGatt.GATT_SUCCESS) {
	    	 broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
	     }else {
	    	 Log.w(TAG, "onServicesDiscovered received: " + status);
	     }
	 }
	 
	 @Override
	 public void onCharacteristicRead(BluetoothGatt gatt,
			 BluetoothGattCharacteristic characteristic,
			 int status) {
		 Log.i(TAG, "onCharacteristicRead STATUS " + status);
	     // Both outcomes broadcast the characteristic, so a receiver of ACTION_DATA_FAIL still
	     // gets its UUID.
	     if (status == BluetoothGatt.GATT_SUCCESS) {
	    	 Log.i(TAG, "onCharacteristicRead SUCCESS");
	         broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
	     } else {
	    	 broadcastUpdate(ACTION_DATA_FAIL, characteristic);
	     }
	 }
	 
	 @Override
	 public synchronized void onCharacteristicWrite(BluetoothGatt gatt,
			 BluetoothGattCharacteristic characteristic,
			 final int status) {
		 Log.i(TAG, "onCharacteristicWrite 7");
		 Log.i(TAG, "onCharacteristicWrite status " + status);
		 // Success is announced as ACTION_WRITE_DATA with the characteristic's current value. Any
		 // other status becomes ACTION_WRITE_FAIL.
		 if (status == BluetoothGatt.GATT_SUCCESS) {
				Log.w(TAG, "onCharacteristicWrite received: SUCCESS");
				broadcastUpdate(ACTION_WRITE_DATA, characteristic);
		 } else {
				Log.w(TAG, "onCharacteristicWrite received: FAIL");
				broadcastUpdate(ACTION_WRITE_FAIL, characteristic);
				Log.w(TAG, "onCharacteristicWrite received: FAIL with status " + status);
		 }
	 }

	 @Override
	 public void onCharacteristicChanged(BluetoothGatt gatt,
	            BluetoothGattCharacteristic characteristic) {
		 Log.i(TAG, "onCharacteristicChanged");
		 // Notifications and indications have no status, so every change is broadcast.
		 broadcastUpdate(ACTION_DATA_CHANGE, characteristic);
	 }
	 
	 private void broadcastUpdate(final String action) {
	        // No extras and no target package are set; the Intent carries only the action.
	        final Intent intent = new Intent(action);
	        AdRemoteApplication.getContext().sendBroadcast(intent);
	 }
	 
	 private void broadcastUpdate(final String action,final BluetoothGattCharacteristic characteristic) {
	        final Intent intent = new Intent(action);
	        // The values (the written access token among them) go to this app only
	        intent.setPackage(AdRemoteApplication.getContext().getPackageName());
	        
	            // The characteristic must not be null, because both getters are called on it.
	            intent.putExtra(CHARACTERISTIC_DATA, characteristic.getValue());
	            intent.putExtra(CHARACTERISTIC_UUID, characteristic.getUuid());
	            AdRemoteApplication.getContext().sendBroadcast(intent);
	 }
}
