/*
 * Wraps a bound BluetoothLEService for one device address and adds a communication timeout.
 * Constructing it binds the service with BIND_AUTO_CREATE. When the binding completes, the service
 * is initialized and a connection to the stored address starts, even if initialization failed. The
 * pass-through methods turn a RemoteException into a log entry, false or null. The timeout methods
 * keep one pending Timer at a time and broadcast ACTION_TIME_OUT through the application context
 * when it fires.
 */
package com.zenveria.android.adremote.common.bluetooth.adbeacon;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.service.BluetoothLEService;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothLEServiceBridge {

	private final static String TAG = BluetoothLEServiceBridge.class
			.getSimpleName();

	public final static String ACTION_TIME_OUT = "com.zenveria.android.adremote.bluetooth.le.ACTION_TIME_OUT";
	private static final int timeOut = 30000;
	
	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected. The methods below
	 * dereference it directly, so calling them then throws a NullPointerException, which is not
	 * caught here.
	 */
	private BluetoothLEService mBluetoothLeService;
	private Timer timer;
	/**
	 * Read by connectToBluetoothLEDevice, including the automatic connect after binding. Changing
	 * it with setDeviceAddress affects only later connects.
	 */
	private String mDeviceAddress;

	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLEService.LocalBinder) service)
					.getService();
			// A failed initialization is only logged; the connect below still runs.
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
			}
			// Automatically connects to the device upon successful start-up
			// initialization.
			connectToBluetoothLEDevice();

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	public BluetoothLEServiceBridge(String deviceAddress) {
		this.mDeviceAddress = deviceAddress;
		bindService();
	}

	/**
	 * Binds through the application context, so the binding is not tied to an activity's
	 * lifecycle.
	 */
	private void bindService() {
		Intent gattServiceIntent = new Intent(AdRemoteApplication.getContext(),
				BluetoothLEService.class);
		AdRemoteApplication.getContext().bindService(gattServiceIntent,
				mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public boolean connectToBluetoothLEDevice() {
		Log.d(TAG, "device mac for service " + mDeviceAddress);
		try {
			return mBluetoothLeService.connect(mDeviceAddress);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void disconnectToBluetoothLEDevice() {
		try {
			mBluetoothLeService.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty list, when the service call fails.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {

		try {
			return mBluetoothLeService.getSupportedGattServices();
		} catch (RemoteException e) {
			return null;
		}
	}

	/**
	 * Returns the same list as getSupportedGattServices; only this one logs a failure.
	 */
	public List<BluetoothGattService> getAdBeaconService() {
		try {
			return mBluetoothLeService.getSupportedGattServices();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		try {
			mBluetoothLeService.readCharacteristic(characteristic);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		try {
			mBluetoothLeService.setCharacteristicNotification(characteristic,
					enabled);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void writeCharacteristic(
			BluetoothGattCharacteristic characteristic, String value) {
		Log.d(TAG, "write data S " + value);
		try {
			mBluetoothLeService.writeCharacteristic(characteristic, value);
		} catch (RemoteException e) {

			e.printStackTrace();
		}

	}

	public void writeCharacteristic(
			BluetoothGattCharacteristic characteristic, byte[] value) {

		Log.d(TAG, "write data " + Arrays.toString(value));
		try {
			mBluetoothLeService.writeCharacteristic(characteristic, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public BluetoothGattService getService(String serviceUUID) {
		try {
			return mBluetoothLeService.getService(serviceUUID);
		} catch (RemoteException e) {

			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each call cancels the pending timeout and makes a new Timer, which ends once it has fired.
	 * Unless cancelled, ACTION_TIME_OUT is broadcast after 30 s.
	 */
	public void setTimeOutBluetoothCommunication() {
		Log.d(TAG, "setTimeOutBluetoothCommunication");
		cancelTimer();
		timer = new Timer();
		// Captured so the task cancels the Timer it runs on, not whichever Timer the field holds
		// by the time it fires. That cancel ends the fired Timer's thread.
		final Timer firing = timer;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				firing.cancel();
				Log.d(TAG, "setTimeOutBluetoothCommunication execute");
				broadcastUpdate(ACTION_TIME_OUT);
			}
		}, timeOut);
	}

	/**
	 * Works like the no-argument form, but the delay is given in milliseconds, e.g. 5000
	 * broadcasts after 5 s.
	 */
	public void setTimeOutBluetoothCommunication(int timeOutTemporal) {
		Log.d(TAG, "TimsetTimeOutBluetoothCommunicationer timeOutTemporal");
		cancelTimer();
		timer = new Timer();
		final Timer firing = timer;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				firing.cancel();
				Log.d(TAG, "setTimeOutBluetoothCommunication execute");
				broadcastUpdate(ACTION_TIME_OUT);
			}
		}, timeOutTemporal);
	}

	/**
	 * Cancelling a Timer that is already cancelled or has fired does nothing, so this may be
	 * called repeatedly, also before any timeout was set.
	 */
	public void cancelTimer() {
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Sent as an implicit broadcast with no extras; receivers match on the action string alone.
	 */
	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		AdRemoteApplication.getContext().sendBroadcast(intent);
	}

	public String getDeviceAddress() {
		return mDeviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.mDeviceAddress = deviceAddress;
	}

}
