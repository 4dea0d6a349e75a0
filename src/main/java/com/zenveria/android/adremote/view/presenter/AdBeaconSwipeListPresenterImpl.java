/*
 * Presenter for the beacons stored for the current user, handling scanning, connecting and
 * deleting. scanAdBeacons shows a loading screen and runs AsyncProcessTask, which loads the user's
 * stored beacons, resets each one's state to 0 and starts a low-energy scan only when at least one
 * exists. Scan results, whether from the scanner callback or from the list broadcast, go to
 * scanProcess, which runs GetDevicesNameAsyncTask with this presenter as listener. That task's
 * success refills the view, and its failure is turned into a session expiry or an error message. A
 * successful connection opens the details view but adds no stored record, and a deletion changes
 * the view only when the store reports success.
 */
package com.zenveria.android.adremote.view.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.AdBeaconScanner;
import com.zenveria.android.adremote.common.bluetooth.BluetoothController;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconDeviceConnectionHandler;
import com.zenveria.android.adremote.common.bluetooth.interfaces.ActivateBluetooth;
import com.zenveria.android.adremote.common.bluetooth.interfaces.ActivateBluetoothImpl;
import com.zenveria.android.adremote.common.bluetooth.interfaces.AdBeaconScanListener;
import com.zenveria.android.adremote.common.bluetooth.interfaces.OnDetectStateBluetooth;
import com.zenveria.android.adremote.common.util.DateUtil;
import com.zenveria.android.adremote.common.util.EnableBluetoothIntent;
import com.zenveria.android.adremote.common.util.IntentKeyConstants;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.activity.interfaces.AdBeaconListView;
import com.zenveria.android.adremote.view.asynctask.GetDevicesNameAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class AdBeaconSwipeListPresenterImpl implements
        AdBeaconListPresenter, OnDetectStateBluetooth,
        AdBeaconDeviceConnectionHandler.AdBeaconDeviceConnectionHandlerListener, GetDevicesNameAsyncTask.OnDevicesName, AdBeaconScanListener {

    /**
     * Log tag for the delete and name-lookup messages.
     */
    private static final String TAG = AdBeaconSwipeListPresenterImpl.class.getSimpleName();

    private AdBeaconListView mAdBeaconListView;
    private AdBeaconDeviceConnectionHandler mAdBeaconConnectionHandler;
    private ActivateBluetooth mActivateBluetooth;
    private AdBeaconScanner mAdBeaconScanner;

    private Context mContext;

    private IntentFilter intentFilter = new IntentFilter(IntentKeyConstants.BLUETOOTH_LIST_RECEIVER);

    /**
     * For the list action, the parcelable list is read from the extras and passed to scanProcess
     * even when it is null. Without extras nothing happens.
     */
    private final BroadcastReceiver mBluetoothScanDevicesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(IntentKeyConstants.BLUETOOTH_LIST_RECEIVER)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    ArrayList<AdBeacon> adBeaconList = bundle.getParcelableArrayList(IntentKeyConstants.BLUETOOTH_SCAN_RESULT_LIST_DEVICES);
                    scanProcess(adBeaconList);
                }
            }
        }
    };

    /**
     * The connection handler, state listener and scanner are all built with this presenter as
     * their callback target.
     */
    public AdBeaconSwipeListPresenterImpl(AdBeaconListView mAdBeaconListView, Context mContext) {
        this.mAdBeaconListView = mAdBeaconListView;
        this.mAdBeaconConnectionHandler = new AdBeaconDeviceConnectionHandler(this);
        this.mActivateBluetooth = new ActivateBluetoothImpl(this);
        this.mAdBeaconScanner = new AdBeaconScanner(this);
        this.mContext = mContext;

    }

    @Override
    public void onStartScan() {
    }

    @Override
    public void scanAdBeacons() {
        // The loading screen stays up until it is hidden by onDevicesNameSuccess,
        // onDevicesNameFails, onAdBeaconScanFail, or by AsyncProcessTask when no stored beacons
        // are found or their lookup fails.
        mAdBeaconListView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.label_detecting_bluetooth_device));
        // The scan itself is started from the task, and only after stored beacons are found for
        // the user.
        new AsyncProcessTask().execute();

    }

    @Override
    public void adBeaconSelected(AdBeacon adBeacon) {
        mAdBeaconListView.hideLoadingScreen();
        // The connecting label is taken from a different string resource than the one used in
        // AdBeaconListPresenterImp.
        this.mAdBeaconListView.initAdBeaconConnection(AdRemoteApplication.getStringFromId(R.string.label_connecting_Adbeacon_unpair));
        mAdBeaconConnectionHandler.connect(adBeacon.getMacAddress(), adBeacon.getDeviceName());
    }

    @Override
    public void onCreate() {
        // Chooses between the start-scan view and the Bluetooth prompt. The state listener is
        // started in both cases.
        if (BluetoothController.isBluetoothEnable()) {
            this.mAdBeaconListView.initStartScan();
        } else {
            mAdBeaconListView.showActivateBluetoothView();
        }
        mActivateBluetooth.startListenerActivateBluetooth();
    }

    @Override
    public void onDestroy() {
        // Stops the listener that onCreate started.
        mActivateBluetooth.stopListenerActivateBluetooth();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void actionEnableBluetooth(Activity activity) {
        EnableBluetoothIntent.enableBluetoothRequest(activity);
    }

    @Override
    public void onAdBeaconStartScan() {

    }


    @Override
    public void deleteAdBeacon(AdBeacon adBeacon, int position) {
        // The user name comes from the USER_TEMP field and not from getUser(), so the delete
        // targets records stored under that name.
        String userName = Users.getInstance().USER_TEMP;
        boolean isDeleted = AdBeacons.getInstance().deleteAdBeaconByMacUser(adBeacon.getMacAddress(), userName);
        Log.d(TAG, "Delete Adbeacon " + isDeleted);
        // The row is removed from the view only when the store reports a deletion, so a failed
        // delete leaves the list unchanged.
        if (isDeleted)
            mAdBeaconListView.removeAdBeaconFromList(adBeacon);
    }

    @Override
    public void cancelAdBeaconScan() {
        mAdBeaconScanner.stopScan();
    }

    @Override
    public void cancelAdBeaconConnection() {
        // The beacon is disconnected before any pending operation is cancelled.
        this.mAdBeaconConnectionHandler.disconnectAdBeacon();
        this.mAdBeaconConnectionHandler.cancelCurrentOperation();
    }

    @Override
    public void onAdBeaconConnectionSuccess(AdBeacon adBeacon) {
        // The date is stamped before navigation. No stored record is created on this path.
        adBeacon.setDateConnected(DateUtil.getCurrentDateFormat());
        this.mAdBeaconListView.navigateToAdBeaconDetailsView(adBeacon);
    }

    @Override
    public void onAdBeaconConnectionError(String title, String message) {
        mAdBeaconListView.hideLoadingScreen();
        this.mAdBeaconListView.showTitleError(title, message);
    }

    @Override
    public void onAdBeaconRegistrationConnectionError(String error, String description) {
        mAdBeaconListView.hideLoadingScreen();
        // Every stored user is removed before the session-expired message is shown.
        Users.getInstance().deleteAllUsers();
        this.mAdBeaconListView.showMessageSessionExpired(error, description);
    }

    @Override
    public void onAdBeaconDisconnected() {
        this.mAdBeaconListView.onAdBeaconDisconnected();
    }

    @Override
    public void onTurnOnBluetooth() {
        mAdBeaconListView.hideActivateBluetoothView();
    }

    @Override
    public void onTurnOffBluetooth() {
        mAdBeaconListView.showActivateBluetoothView();
    }

    @Override
    public void onDevicesNameSuccess(ArrayList<AdBeacon> arrayListDevices) {
        // The list is cleared and refilled in the order the task delivered it, and the loading
        // screen is hidden only after all beacons are added.
        mAdBeaconListView.removeAllAdBeaconsFromList();
        for (AdBeacon adBeacon : arrayListDevices) {
            Log.d(TAG,"*******Adbeacon name "+adBeacon.getDeviceName()+"device");
            mAdBeaconListView.addAdBeaconToList(adBeacon);
        }
        mAdBeaconListView.hideLoadingScreen();
    }

    @Override
    public void onDevicesNameFails(int code, String error) {
        mAdBeaconListView.hideLoadingScreen();
        Log.d(TAG,"onDevicesNameFails code"+code);
        Log.d(TAG,"onDevicesNameFails error"+error);

        // For a 401, an error text that contains the token_error_invalid string removes the users.
        // Text that exactly equals token_error_expired after trimming also removes all stored
        // beacons. Any other 401 text, and any other code such as 500, shows the raw error text.
        switch (code) {
            case 401:
                if (error.trim().contains(AdRemoteApplication.getStringFromId(R.string.token_error_invalid))) {
                    Users.getInstance().deleteAllUsers();
                    mAdBeaconListView.showMessageSessionExpired(AdRemoteApplication.getStringFromId(R.string.Error), AdRemoteApplication.getStringFromId(R.string.message_access_token_not_valid));
                } else {
                    if (error.trim().equals(AdRemoteApplication.getStringFromId(R.string.token_error_expired))) {
                        Users.getInstance().deleteAllUsers();
                        AdBeacons.getInstance().deleteAllAdBeacons();
                        mAdBeaconListView.showMessageSessionExpired(AdRemoteApplication.getStringFromId(R.string.Error), AdRemoteApplication.getStringFromId(R.string.message_access_token_not_valid));
                    } else {
                        mAdBeaconListView.showTitleError(AdRemoteApplication.getStringFromId(R.string.Error), error);
                    }
                }
                break;
            default:
                mAdBeaconListView.showTitleError(AdRemoteApplication.getStringFromId(R.string.Error), error);
                break;

        }
    }

    @Override
    public void onAdBeaconScanFinish(List<AdBeacon> list) {
        // The list is forwarded as is, including null or empty, to the name lookup.
        scanProcess(list);
    }

    @Override
    public void onAdBeaconScanFail() {
        mAdBeaconListView.hideLoadingScreen();
    }

    /**
     * Each call starts a new name-lookup task with this presenter receiving onDevicesNameSuccess
     * or onDevicesNameFails.
     */
    private void scanProcess(List<AdBeacon> list) {
        new GetDevicesNameAsyncTask(this, list).execute();
    }

    /**
     * Loads the current user's stored beacons. If there are none, or the lookup fails, no scan
     * starts and the loading screen is hidden.
     */
    private class AsyncProcessTask extends AsyncTask<Object, Object, Object> {
        private List<AdBeacon> adBeaconArrayList;

        public AsyncProcessTask() {
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            try {

                // Looks up stored beacons by the user name of the current stored user. Any
                // exception here is caught below and hides the loading screen.
                List<AdBeacon> list = AdBeacons.getInstance().fetchAllAdBeaconsByUser(Users.getInstance().getUser().getUserName());
                if (list != null && list.size() > 0) {

                    // reset every stored beacon to the disconnected state before scanning
                    for (AdBeacon adBeacon : list) {
                        // State 0 is written for every stored beacon before the scan starts.
                        AdBeacons.getInstance().updateAdBeaconState(adBeacon, 0);
                    }
                    // The scan length comes from the same integer resource used by the other list
                    // presenter.
                    mAdBeaconScanner.scanBluetoothLowEnergyDevices(AdRemoteApplication.getIntFromId(R.integer.duration_time_scan_bluetooth_device));

                } else {
                    // No stored beacons means no scan, so this is where the loading screen ends.
                    mAdBeaconListView.hideLoadingScreen();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAdBeaconListView.hideLoadingScreen();
            }
            return null;
        }

    }
}
