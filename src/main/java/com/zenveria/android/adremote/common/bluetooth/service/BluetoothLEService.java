package com.zenveria.android.adremote.common.bluetooth.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zenveria.android.adremote.common.bluetooth.GattConnectionCallback;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconDeviceDescriptor;

import java.util.List;
import java.util.UUID;

/**
 * Bound service that holds the GATT connection to one Bluetooth LE device at a time. Every GATT
 * event is broadcast by GattConnectionCallback; BluetoothLEServiceBridge is its client. Calls made
 * before connect do nothing and return false or null.
 */
@SuppressLint("NewApi")
public class BluetoothLEService extends Service {

	private final static String TAG = BluetoothLEService.class.getSimpleName();

	private final IBinder mBinder = new LocalBinder();
	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;

	/**
	 * Gives the bound client this service.
	 */
	public class LocalBinder extends Binder {
		public BluetoothLEService getService() {
			return BluetoothLEService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 *
	 * @return true if the adapter was found
	 */
	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * Connects to the GATT server of a device. The same device reuses its link; another device
	 * closes the previous one first. The result comes through GattConnectionCallback.
	 *
	 * @param address
	 *            MAC address of the device
	 * @return true if the connection was started
	 */
	public boolean connect(String address) throws RemoteException {
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			return mBluetoothGatt.connect();
		}
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothGatt = device.connectGatt(this, false, new GattConnectionCallback());
		mBluetoothDeviceAddress = address;
		Log.d(TAG, "Trying to create a new connection to " + address);
		return mBluetoothGatt != null;
	}

	/**
	 * Disconnects the current link; it is kept for a later connect to the same device.
	 */
	public void disconnect() throws RemoteException {
		if (mBluetoothGatt == null) {
			Log.w(TAG, "No connection to disconnect");
			return;
		}
		mBluetoothGatt.disconnect();
	}

	/**
	 * @return the services discovered on the connected device, or null before a connect
	 */
	public List<BluetoothGattService> getSupportedGattServices() throws RemoteException {
		if (mBluetoothGatt == null) {
			return null;
		}
		return mBluetoothGatt.getServices();
	}

	/**
	 * The value read comes through GattConnectionCallback.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) throws RemoteException {
		if (mBluetoothGatt == null) {
			Log.w(TAG, "No connection to read from");
			return;
		}
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Switches the characteristic's notifications on or off, locally and on the device through its
	 * client characteristic configuration descriptor.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) throws RemoteException {
		if (mBluetoothGatt == null) {
			Log.w(TAG, "No connection to set notifications on");
			return;
		}
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
				UUID.fromString(AdBeaconDeviceDescriptor.CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Writes the text; the result comes through GattConnectionCallback.
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic, String value) throws RemoteException {
		if (mBluetoothGatt == null) {
			Log.w(TAG, "No connection to write to");
			return;
		}
		characteristic.setValue(value);
		mBluetoothGatt.writeCharacteristic(characteristic);
	}

	/**
	 * Writes the bytes; the result comes through GattConnectionCallback.
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) throws RemoteException {
		if (mBluetoothGatt == null) {
			Log.w(TAG, "No connection to write to");
			return;
		}
		characteristic.setValue(value);
		mBluetoothGatt.writeCharacteristic(characteristic);
	}

	/**
	 * @param serviceUUID
	 *            UUID of the GATT service
	 * @return the discovered service, or null
	 */
	public BluetoothGattService getService(String serviceUUID) throws RemoteException {
		if (mBluetoothGatt == null) {
			return null;
		}
		return mBluetoothGatt.getService(UUID.fromString(serviceUUID));
	}
}
