/*
 * Presenter that ties an ad-beacon list screen to Bluetooth scanning, beacon connection and
 * adapter on/off events. scanAdBeacons starts a timed low-energy scan on a scanner that holds this
 * presenter as its listener, and a non-empty result is pushed to the view by
 * AsyncProcessBluetoothScan, which clears and refills the list. Selecting a beacon asks the
 * connection handler to connect, and its callbacks either open the details view and record the
 * beacon for the stored user, or hide the loading screen and show an error. onCreate starts
 * listening for Bluetooth state changes and onDestroy stops that listener, so the two calls are
 * meant to be paired.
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
import com.zenveria.android.adremote.dataaccess.entities.User;
import com.zenveria.android.adremote.view.activity.interfaces.AdBeaconListView;

import java.util.ArrayList;
import java.util.List;

public class AdBeaconListPresenterImp implements
        AdBeaconListPresenter, OnDetectStateBluetooth,
        AdBeaconDeviceConnectionHandler.AdBeaconDeviceConnectionHandlerListener, AdBeaconScanListener {

    /**
     * Receives every UI update this presenter makes: loading screens, list changes, errors and
     * navigation.
     */
    private AdBeaconListView mAdBeaconListView;
    private Context mContext;
    private ActivateBluetooth mActivateBluetooth;
    private AdBeaconDeviceConnectionHandler mAdBeaconConnectionHandler;


    private AdBeaconScanner adBeaconScanner;
    /**
     * Matches the same action that mBluetoothScanDevicesReceiver handles in its switch.
     */
    private IntentFilter intentFilter = new IntentFilter(IntentKeyConstants.BLUETOOTH_LIST_RECEIVER);


    /**
     * The connection handler, Bluetooth state listener and scanner each get this presenter as
     * their callback target, so their events arrive in the override methods below.
     */
    public AdBeaconListPresenterImp(AdBeaconListView adBeaconListView, Context context) {
        this.mAdBeaconListView = adBeaconListView;
        this.mContext = context;
        this.mAdBeaconConnectionHandler = new AdBeaconDeviceConnectionHandler(this);
        this.mActivateBluetooth = new ActivateBluetoothImpl(this);
        this.adBeaconScanner = new AdBeaconScanner(this);

    }


    @Override
    public void scanAdBeacons() {
        // The scan length comes from an integer resource, and the loading screen stays up until
        // onAdBeaconScanFinish or onAdBeaconScanFail hides it.
        adBeaconScanner.scanBluetoothLowEnergyDevices(AdRemoteApplication.getIntFromId(R.integer.duration_time_scan_bluetooth_device));
        mAdBeaconListView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.label_detecting_bluetooth_device));
    }

    @Override
    public void adBeaconSelected(AdBeacon adBeacon) {
        // The scan loading screen is hidden first so that only the connection progress screen is
        // shown.
        mAdBeaconListView.hideLoadingScreen();
        this.mAdBeaconListView.initAdBeaconConnection(AdRemoteApplication.getStringFromId(R.string.label_connecting_Adbeacon));
        mAdBeaconConnectionHandler.connect(adBeacon.getMacAddress(),adBeacon.getDeviceName());
    }

    @Override
    public void deleteAdBeacon(AdBeacon adBeacon, int position) {

    }

    @Override
    public void onCreate() {
        // Chooses between the start-scan view and the prompt to enable Bluetooth. The state
        // listener is started in both cases so later toggles switch views through
        // onTurnOnBluetooth and onTurnOffBluetooth.
        if(BluetoothController.isBluetoothEnable()){
            this.mAdBeaconListView.initStartScan();
        }else{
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
        // The activity is passed on so the enable request can be started from it.
        EnableBluetoothIntent.enableBluetoothRequest(activity);
    }

    @Override
    public void onAdBeaconStartScan() {

    }

    @Override
    public void onAdBeaconScanFinish(List<AdBeacon> list) {
        // A null or empty result only hides the loading screen, because there is nothing to add.
        // For example, a scan that finds 0 beacons leaves the current list unchanged.
        if(list!= null && list.size()>0){
           new AsyncProcessBluetoothScan(list).execute();
        }else{
            mAdBeaconListView.hideLoadingScreen();
        }

    }

    @Override
    public void onAdBeaconScanFail() {
        mAdBeaconListView.hideLoadingScreen();
    }


    @Override
    public void onAdBeaconConnectionSuccess(AdBeacon adBeacon) {
        // The connection date is set before navigating so the details view receives it.
        adBeacon.setDateConnected(DateUtil.getCurrentDateFormat());
        this.mAdBeaconListView.navigateToAdBeaconDetailsView(adBeacon);
        // A beacon already recorded for the stored user is not created again, so repeated
        // connections do not add records. The last argument is passed as an empty string.
        if(!AdBeacons.getInstance().isAdBeaconAddedByUser(adBeacon.getMacAddress(),Users.getInstance().getUser().getUserName())){
            User user = Users.getInstance().getUser();
            AdBeacons.getInstance().createAdBeacon(adBeacon.getDeviceName(),adBeacon.getMacAddress(),adBeacon.getDeviceId(),user.getUserName(),"");
        }
    }

    @Override
    public void onAdBeaconConnectionError(String title, String message) {
        mAdBeaconListView.hideLoadingScreen();
        this.mAdBeaconListView.showTitleError(title,message);
    }

    @Override
    public void onAdBeaconRegistrationConnectionError(String error, String description) {
        mAdBeaconListView.hideLoadingScreen();
        // A registration error removes every stored user before showing the session-expired
        // message.
        Users.getInstance().deleteAllUsers();
        this.mAdBeaconListView.showMessageSessionExpired(error,description);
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
    public void cancelAdBeaconScan() {
        adBeaconScanner.stopScan();
        Log.d(this.getClass().getSimpleName(),"***********cancel scan");
    }

    @Override
    public void cancelAdBeaconConnection() {
        // The beacon is disconnected first, and then any pending handler operation is cancelled.
        this.mAdBeaconConnectionHandler.disconnectAdBeacon();
        this.mAdBeaconConnectionHandler.cancelCurrentOperation();
    }

    /**
     * Replaces the view's list with the given beacons and hides the loading screen. The result is
     * always null and is not used.
     */
    private class AsyncProcessBluetoothScan extends AsyncTask<Object, Object, ArrayList<AdBeacon>> {
        private List<AdBeacon> adBeaconArrayList;

        public AsyncProcessBluetoothScan(List<AdBeacon> adBeaconArrayList) {
            this.adBeaconArrayList = adBeaconArrayList;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected ArrayList<AdBeacon> doInBackground(Object... params) {

            try {
                // Clearing first means that a repeated scan replaces the entries instead of
                // appending duplicates.
                mAdBeaconListView.removeAllAdBeaconsFromList();
                for (AdBeacon adBeaconItem : adBeaconArrayList) {
                    mAdBeaconListView.addAdBeaconToList(adBeaconItem);
                }

                // The loading screen is hidden on success and in both catch blocks, so a caught
                // exception still ends the loading state.
                mAdBeaconListView.hideLoadingScreen();

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                mAdBeaconListView.hideLoadingScreen();
            }catch (Exception e){
                e.printStackTrace();
                mAdBeaconListView.hideLoadingScreen();
            }
            return null;
        }

    }

    /**
     * Handles list broadcasts the same way as onAdBeaconScanFinish. A missing bundle or missing
     * list does nothing, which leaves any loading screen as it is.
     */
    private final BroadcastReceiver mBluetoothScanDevicesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,final Intent intent) {
            switch (intent.getAction()) {
                case IntentKeyConstants.BLUETOOTH_LIST_RECEIVER:
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        ArrayList<AdBeacon> adBeaconList = bundle.getParcelableArrayList(IntentKeyConstants.BLUETOOTH_SCAN_RESULT_LIST_DEVICES);
                        if (adBeaconList != null) {
                            Log.d(this.getClass().getSimpleName(),"sending result bluetooth presenter");
                            try {
                                // The same extra is read again here. A non-empty list runs the
                                // refill task, and an empty one only hides the loading screen.
                                List<AdBeacon> list = bundle.getParcelableArrayList(IntentKeyConstants.BLUETOOTH_SCAN_RESULT_LIST_DEVICES);
                                if (list != null && list.size() > 0) {
                                    new AsyncProcessBluetoothScan(list).execute();
                                } else {
                                    mAdBeaconListView.hideLoadingScreen();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                mAdBeaconListView.hideLoadingScreen();
                            }

                        }

                    }
                    break;
            }
        }
    };

}
