/*
 * Sends start and stop commands to BluetoothScanService as startService intents whose
 * BLUETOOTH_SCAN_KEY extra holds START_BLUETOOTH_SCAN or STOP_BLUETOOTH_SCAN. Each static method
 * holds its own partial wake lock only while it hands the command over. Both methods share the
 * static intent field, which keeps the last start intent until a stop clears it.
 */
package com.zenveria.android.adremote.common.bluetooth;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.zenveria.android.adremote.common.bluetooth.service.BluetoothScanService;

import static com.zenveria.android.adremote.common.util.IntentKeyConstants.BLUETOOTH_SCAN_KEY;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.START_BLUETOOTH_SCAN;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.STOP_BLUETOOTH_SCAN;

public class BluetoothScanBridgeService {
	
	private static AlarmManager mAlarmManager;
	private static PendingIntent mPendingIntent;
	private static Handler handler;
	
	private static Intent intent;
	
	public static String message;
	
	
	@SuppressLint("NewApi")
	public static void startBluetoothScan(Context context){
		Log.d(BluetoothScanBridgeService.class.getSimpleName(), "sending start bluetooth scan");
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Each call makes a new lock, and the acquire and release below are paired, so no lock
        // stays held after the method returns.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BluetoothScanBrigdeService");
        wakeLock.acquire();
		
        intent = null;
		intent = new Intent(context, BluetoothScanService.class);
        intent.putExtra(BLUETOOTH_SCAN_KEY, START_BLUETOOTH_SCAN);
		// startService only queues the intent and returns, so the service handles the command
		// after the wake lock is released.
		context.startService(intent);
        
        wakeLock.release();
	}
	
	@SuppressLint("NewApi")
	public static void stopBluetoothScan(Context context){
		Log.d(BluetoothScanBridgeService.class.getSimpleName(), "sending stop bluetooth scan");
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BluetoothScanBrigdeService");
        wakeLock.acquire();
		
        intent = null;
		// The stop command uses a local intent, so the static field stays null after a stop.
		Intent stopIntent = new Intent(context, BluetoothScanService.class);
		stopIntent.putExtra(BLUETOOTH_SCAN_KEY, STOP_BLUETOOTH_SCAN);
		context.startService(stopIntent);
		
        wakeLock.release();
	}

}
