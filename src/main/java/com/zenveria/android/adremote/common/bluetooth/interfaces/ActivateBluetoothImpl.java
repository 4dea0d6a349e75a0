/*
 * Passes adapter on and off changes to the listener given at construction. The receiver only gets
 * events between startListenerActivateBluetooth and stopListenerActivateBluetooth, and each stop
 * needs an earlier start, because unregistering a receiver that is not registered throws
 * IllegalArgumentException.
 */
package com.zenveria.android.adremote.common.bluetooth.interfaces;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;

/**
 * Reports the Bluetooth adapter state changes to an OnDetectStateBluetooth, through a receiver
 * of BluetoothAdapter.ACTION_STATE_CHANGED registered on the application context.
 */
public class ActivateBluetoothImpl implements ActivateBluetooth {

	private static final String TAG = ActivateBluetoothImpl.class.getSimpleName();

	private OnDetectStateBluetooth mOnDetectStateBluetooth;

	private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// With BluetoothAdapter.ERROR as the default, an intent without the state extra
			// matches neither branch and is ignored.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			Log.d(TAG, "bluetooth state " + state);
			// The intermediate turning on/off states are not reported
			if (state == BluetoothAdapter.STATE_ON) {
				mOnDetectStateBluetooth.onTurnOnBluetooth();
			} else if (state == BluetoothAdapter.STATE_OFF) {
				mOnDetectStateBluetooth.onTurnOffBluetooth();
			}
		}
	};

	public ActivateBluetoothImpl(OnDetectStateBluetooth onDetectStateBluetooth) {
		mOnDetectStateBluetooth = onDetectStateBluetooth;
	}

	@Override
	public void startListenerActivateBluetooth() {
		// Registering on the application context keeps the receiver alive past any single screen
		// until stop is called.
		AdRemoteApplication.getContext().registerReceiver(mBluetoothStateReceiver,
				new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

	@Override
	public void stopListenerActivateBluetooth() {
		AdRemoteApplication.getContext().unregisterReceiver(mBluetoothStateReceiver);
	}
}
