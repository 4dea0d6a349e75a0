/*
 * Presenter that sits between a details view and an AdBeaconConnectionHandler built for one beacon
 * address. Each user action shows a loading screen on the view and starts a handler operation; the
 * handler's callbacks, implemented here, hide that screen, show a confirmation or error dialog,
 * and after a successful edit re-read the beacon through updateAdBeaconDetails. onCreate must run
 * before any location request, because it creates the location client and asks for the current
 * position, which is later forwarded to the beacon as JSON. The stateMessage flag links the
 * operation starters, the notification-error callback and the failure callbacks, so that one
 * failure already reported as a notification error does not raise a second dialog.
 */
package com.zenveria.android.adremote.view.presenter;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconConnectionHandler;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.AdBeaconConnectionHandlerListener;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.interfaces.AdBeaconOperationListener;
import com.zenveria.android.adremote.common.bluetooth.interfaces.ActivateBluetooth;
import com.zenveria.android.adremote.common.bluetooth.interfaces.ActivateBluetoothImpl;
import com.zenveria.android.adremote.common.bluetooth.interfaces.OnDetectStateBluetooth;
import com.zenveria.android.adremote.common.util.location.LocationConnectionClient;
import com.zenveria.android.adremote.common.util.location.LocationListener;
import com.zenveria.android.adremote.common.util.preferences.PreferenceWrapper;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;
import com.zenveria.android.adremote.view.activity.interfaces.AdBeaconDetailsView;
import com.zenveria.android.adremote.view.activity.interfaces.OnOrientationDeviceResult;
import com.zenveria.android.adremote.view.asynctask.SendOrientationDeviceAsyncTask;

import java.util.ArrayList;
import java.util.Locale;

public class AdBeaconDetailsPresenterImp implements AdBeaconDetailsPresenter,
        AdBeaconConnectionHandlerListener, AdBeaconOperationListener, OnDetectStateBluetooth,
        LocationListener, OnOrientationDeviceResult  {


    private static final String TAG = AdBeaconDetailsPresenterImp.class.getSimpleName();

    /**
     * Every beacon operation goes through this handler, and its outcomes come back through the
     * callback methods of this class.
     */
    private AdBeaconConnectionHandler mAdBeaconConnectionHandler;

    /**
     * Started in onCreate and stopped in onDestroy; Bluetooth on and off events reach
     * onTurnOnBluetooth and onTurnOffBluetooth.
     */
    private ActivateBluetooth mActivateBluetooth;

    private AdBeaconDetailsView mAdBeaconDetailsView;

    /**
     * Set to true only by onAdBeaconNotificationError. The name, description and Wi-Fi fail
     * callbacks skip their dialog while it is true and then reset it, and each change method
     * clears it before starting, so a stale flag cannot hide a later failure.
     */
    private boolean stateMessage = false;

    /**
     * Null until onCreate assigns it, so getCurrentLocation must not run before onCreate.
     */
    private LocationConnectionClient mLocationConnectionClient;



    public AdBeaconDetailsPresenterImp(String adBeaconAddress,
                                       AdBeaconDetailsView adBeaconDetailsView) {

        mAdBeaconDetailsView = adBeaconDetailsView;
        // The presenter passes itself twice because it implements both
        // AdBeaconConnectionHandlerListener and AdBeaconOperationListener.
        mAdBeaconConnectionHandler = new AdBeaconConnectionHandler(adBeaconAddress, this, this);
        mActivateBluetooth = new ActivateBluetoothImpl(this);
    }

    @Override
    public void onGetCurrentLocation(Location mCurrentLocation) {
        if (mCurrentLocation != null) {
            // %f always gives six decimals, so a latitude of 10.5 is sent as 10.500000. A null
            // location sends nothing. Locale.US keeps the decimal point JSON needs.
            String locationJson = String.format(Locale.US, "{\"latitude\": %f, \"longitude\":%f}", mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            // The outcome arrives in onAdBeaconLocationSend or onAdBeaconLocationFail, which only
            // log it.
            mAdBeaconConnectionHandler.setAdBeaconLocation(locationJson);
        }
    }

    private void getCurrentLocation() {
       mLocationConnectionClient.getCurrentLocation();
    }


    @Override
    public void changeAdBeaconName(String name) {
        // Cleared so that a notification error left over from an earlier operation does not
        // silence this operation's failure dialog.
        stateMessage = false;
        mAdBeaconDetailsView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.message_rename_adbeacon));
        mAdBeaconConnectionHandler.changeAdBeaconName(name);
    }

    @Override
    public void changeAdBeaconDescription(String description) {
        stateMessage = false;
        mAdBeaconDetailsView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.message_change_description));
        mAdBeaconConnectionHandler.changeAdBeaconDescription(description);
    }

    @Override
    public void changeAdBeaconWiFi(WifiNetwork wifiNetwork) {
        stateMessage = false;
        mAdBeaconDetailsView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.message_setting_wifi_connection));
        mAdBeaconConnectionHandler.changeAdBeaconWiFi(wifiNetwork);
    }

    @Override
    public void disconnect() {
        // The handler's disconnect runs on its own thread so the caller is not blocked; a
        // NullPointerException there is only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    mAdBeaconConnectionHandler.disconnect();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // The view is told at once, without waiting for the background disconnect to finish.
        mAdBeaconDetailsView.disconnectFromAdBeacon();
    }

    @Override
    public void disconnectAdBeacon() {
        // Same background disconnect as disconnect(), but the view is not notified.
        new Thread() {
            @Override
            public void run() {
                try {
                    mAdBeaconConnectionHandler.disconnect();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public AdBeacon getAdBeaconDetails() {
        // Returns what the handler holds now, without reading the beacon again;
        // updateAdBeaconDetails triggers a fresh read.
        return mAdBeaconConnectionHandler.getAdBeaconDetails();
    }

    @Override
    public void getAdBeaconWiFiConnections() {
        mAdBeaconDetailsView.showLoadingScreen(
                AdRemoteApplication.getStringFromId(R.string.label_scanning_Wifi));
        // The scan result comes back through onAdBeaconWiFiList or onAdBeaconWiFiListFail.
        mAdBeaconConnectionHandler.getAdBeaconWiFiList();
    }

    @Override
    public void updateAdBeaconDetails() {
        mAdBeaconDetailsView.showLoadingScreen(
                AdRemoteApplication.getStringFromId(R.string.label_Loading_Adbeacon));
        // Called again after a successful rename, description edit, orientation photo or APN send,
        // so the screen reflects the beacon's new state.
        mAdBeaconConnectionHandler.readAdBeaconDetails();
    }

    @Override
    public void onCreate() {

        // The order matters: the client is fetched, given this listener, set to the Play Services
        // provider and configured before getCurrentLocation uses it.
        mActivateBluetooth.startListenerActivateBluetooth();
        mLocationConnectionClient = LocationConnectionClient.getLocationConnectionClient();
        mLocationConnectionClient.setLocationConnection(this);
        mLocationConnectionClient.setLocationMode(LocationConnectionClient.LOCATION_GOOGLE_PLAY_SERVICES_PROVIDER);
        mLocationConnectionClient.locationConfiguration();
        getCurrentLocation();

    }

    @Override
    public void onDestroy() {
        // Stops the Bluetooth state listener started in onCreate.
        mActivateBluetooth.stopListenerActivateBluetooth();
    }

    @Override
    public void reconnect() {
        mAdBeaconConnectionHandler.reconnect();
    }

    @Override
    public void onAdBeaconConnectionSuccess(AdBeacon mAdBeaconDetail) {
        // Passes the beacon details reported by the handler to the view.
        mAdBeaconDetailsView.showAdBeaconDetails(mAdBeaconDetail);
    }

    @Override
    public void onAdBeaconConnectionError(String error) {
        mAdBeaconDetailsView.hideLoadingScreen();
    }

    @Override
    public void onAdBeaconNameChange() {
        mAdBeaconDetailsView.hideLoadingScreen();
        // updateAdBeaconDetails shows its own loading label while the beacon is read again; the
        // success message goes through showError, whose title, Confirmation here, sets the tone.
        updateAdBeaconDetails();
        mAdBeaconDetailsView.showError(
                AdRemoteApplication.getStringFromId(R.string.Confirmation),
                AdRemoteApplication.getStringFromId(R.string.adbeacon_successfully_renamed));
    }

    @Override
    public void onAdBeaconNameChangeFail() {
        // When a notification error has already hidden the loading screen and shown its own
        // dialog, this failure is not shown again; the flag is reset either way. For example, a
        // notification error sets it to true, the next name failure shows nothing and sets it to
        // false, and a failure after that shows the dialog.
        if (!stateMessage) {
            mAdBeaconDetailsView.hideLoadingScreen();
            mAdBeaconDetailsView.showError(
                    AdRemoteApplication.getStringFromId(R.string.Error),
                    AdRemoteApplication.getStringFromId(R.string.message_adbeacon_process_failed));
        }
        stateMessage = false;
    }

    @Override
    public void onAdBeaconDescriptionChange() {
        // Same flow as onAdBeaconNameChange, with the description-edited message.
        mAdBeaconDetailsView.hideLoadingScreen();
        updateAdBeaconDetails();
        mAdBeaconDetailsView.showError(
                AdRemoteApplication.getStringFromId(R.string.Confirmation),
                AdRemoteApplication.getStringFromId(R.string.adbeacon_description_edited));
    }

    @Override
    public void onAdBeaconDescriptionChangeFail() {
        // Same suppression rule as onAdBeaconNameChangeFail.
        if (!stateMessage) {
            mAdBeaconDetailsView.hideLoadingScreen();
            mAdBeaconDetailsView.showError(
                    AdRemoteApplication.getStringFromId(R.string.Error),
                    AdRemoteApplication.getStringFromId(R.string.message_adbeacon_process_failed));
        }
        stateMessage = false;
    }

    @Override
    public void onAdBeaconWiFiChange() {
        // Unlike the name and description cases, the details are not re-read here;
        // onMessageWifiConnected receives both the success and the error titles.
        mAdBeaconDetailsView.hideLoadingScreen();
        mAdBeaconDetailsView.onMessageWifiConnected(AdRemoteApplication.getStringFromId(R.string.Confirmation),
                AdRemoteApplication.getStringFromId(R.string.message_wifi_connected));
    }

    @Override
    public void onAdBeaconWiFiChangeFail() {
        // Same suppression rule as the other fail callbacks, using the Wi-Fi failure message.
        if (!stateMessage) {
            mAdBeaconDetailsView.hideLoadingScreen();
            mAdBeaconDetailsView.onMessageWifiConnected(AdRemoteApplication.getStringFromId(R.string.Error),
                    AdRemoteApplication.getStringFromId(R.string.message_wifi_connection_fail));
        }
        stateMessage = false;
    }

    @Override
    public void onAdBeaconWiFiList(ArrayList<WifiNetwork> wifiNetworkList) {
        mAdBeaconDetailsView.addWiFiToList(wifiNetworkList);
    }

    @Override
    public void onAdBeaconWiFiListFail() {
        // Reported as a warning that no Wi-Fi network was found.
        mAdBeaconDetailsView.hideLoadingScreen();
        mAdBeaconDetailsView.showError(
                AdRemoteApplication.getStringFromId(R.string.Warning),
                AdRemoteApplication.getStringFromId(R.string.message_network_wifi_not_found));
    }

    @Override
    public void onGetAdBeaconLastUpdateImage(String imageUrl) {
        Log.d(TAG, "Image Url " + imageUrl);
        // Last step of the image flow started in getAdBeaconLastUploadImage: the URL goes to the
        // view.
        mAdBeaconDetailsView.showAdBeaconLastUpdateImage(imageUrl);
    }

    @Override
    public void goToAdBeaconUrl(String url) {

    }

    @Override
    public void getAdBeaconLastUploadImage() {

        Log.e(TAG, "getting image");

        mAdBeaconDetailsView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.label_Loading_Adbeacon));

        // Step one of two: the preview is requested first, and the image is fetched only in
        // onRequestPreviewImage.
        mAdBeaconConnectionHandler.requestPreviewImage();
    }

    @Override
    public void onRequestPreviewImage() {

        Log.d(TAG, "On request preview image");

        // Step two: runs once the preview request is acknowledged; the URL then arrives in
        // onGetAdBeaconLastUpdateImage.
        mAdBeaconConnectionHandler.getAdBeaconLastUploadImage();

    }

    @Override
    public void onAdBeaconLocationSend() {
        Log.d(TAG, "onAdBeaconLocationSend");
    }

    @Override
    public void onAdBeaconLocationFail() {
        Log.d(TAG, "onAdBeaconLocationFail");
    }

    @Override
    public void onAdBeaconOrientationPhotoSend() {
        Log.d(TAG, "onAdBeaconOrientationPhotoSend");

        mAdBeaconDetailsView.hideLoadingScreen();
        // Re-reads the beacon so the view shows the result of the orientation change.
        updateAdBeaconDetails();
    }

    @Override
    public void onAdBeaconOrientationPhotoFail() {
        Log.d(TAG, "onAdBeaconOrientationPhotoFail");

        mAdBeaconDetailsView.hideLoadingScreen();
        mAdBeaconDetailsView.showError(
                AdRemoteApplication.getStringFromId(R.string.Error),
                AdRemoteApplication.getStringFromId(R.string.orientation_photo_fail));
    }

    @Override
    public void onAdBeaconApnSend() {
        Log.d(TAG, "onAdBeaconAPNSend");

        // Does not hide the loading screen itself; updateAdBeaconDetails shows its own loading
        // label while reading.
        updateAdBeaconDetails();
    }

    @Override
    public void onAdBeaconApnFail() {
        Log.d(TAG, "onAdBeaconAPNFail");

        mAdBeaconDetailsView.hideLoadingScreen();
        mAdBeaconDetailsView.showError(
                AdRemoteApplication.getStringFromId(R.string.Error),
                AdRemoteApplication.getStringFromId(R.string.orientation_photo_fail));
    }

    @Override
    public void onTurnOnBluetooth() {
        Log.d(AdBeaconDetailsPresenter.class.getSimpleName(), "on disconnect bluetoott");
    }

    @Override
    public void onTurnOffBluetooth() {
        Log.d(AdBeaconDetailsPresenter.class.getSimpleName(), "off disconnect blurtoott");
        // Only turning Bluetooth off reaches the view; turning it on is just logged.
        mAdBeaconDetailsView.onDisconnected();
    }

    @Override
    public void onTimeOutConnection() {
        mAdBeaconDetailsView.onMessageTimeOut();
    }

    @Override
    public void onDisconnectAdBeaconConnection() {
        mAdBeaconDetailsView.onMessageAdBeaconDisconnected();
    }

    @Override
    public void onService() {
        mAdBeaconDetailsView.onShowInterface();
    }

    @Override
    public void onAdBeaconNotificationError(String error) {
        // Set before the dialog so that a fail callback arriving after this one skips its
        // duplicate error dialog.
        stateMessage = true;
        mAdBeaconDetailsView.hideLoadingScreen();
        mAdBeaconDetailsView.showAlertDialogErrorNotification(
                AdRemoteApplication.getStringFromId(R.string.Error),
                AdRemoteApplication.getStringFromId(R.string.message_access_token_invalid));
        // Besides showing the invalid-token dialog, this removes every stored user through
        // Users.getInstance().
        Users.getInstance().deleteAllUsers();
    }

    @Override
    public void showAlertConfigureWifi() {
        // Only shows the dialog; the handler is not involved.
        mAdBeaconDetailsView.showAlertDialogSetUpWifiNetwork(AdRemoteApplication.getStringFromId(R.string.Alert),
                AdRemoteApplication.getStringFromId(R.string.no_adbeacon_wifi_alert));
    }

    @Override
    public void onErrorLocationConnect(int errorCodeLocation) {

    }

    @Override
    public void cancelCurrentOperation() {
        // Forwards the cancellation to the handler.
        mAdBeaconConnectionHandler.cancelCurrentOperation();
    }

    @Override
    public void sendOrientationPhoto(int orientation) {
        // The orientation goes two ways: to a web API through an async task, and to the beacon as
        // JSON. For example, 90 is sent to the API as "90" and to the beacon as
        // {"orientation":90}. Only the beacon's result, in onAdBeaconOrientationPhotoSend or
        // onAdBeaconOrientationPhotoFail, changes the screen.
        sendOrientationToAPI(String.valueOf(orientation));
        mAdBeaconDetailsView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.start_orientation_photo));
        String orientationJson = "{\"orientation\":" + orientation + "}";
        mAdBeaconConnectionHandler.setAdBeaconOrientation(orientationJson);
    }

    @Override
    public void sendApnData(String apnData) {
        mAdBeaconDetailsView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.start_apn_data));
        // The APN string is passed to the handler exactly as received, without any formatting.
        mAdBeaconConnectionHandler.setAdBeaconApnData(apnData);
    }

    private void sendOrientationToAPI(String orientation) {
        // Posting to the main looper runs execute() on the main thread, where AsyncTask requires
        // it to be called, whatever thread this method is called from.
        Handler handler = new Handler(Looper.getMainLooper());
        final SendOrientationDeviceAsyncTask mSendOrientationDeviceAsyncTask =
                new SendOrientationDeviceAsyncTask(PreferenceWrapper.getProperty("device_token"),
                        orientation, this);

        handler.post(new Runnable() {
            @Override
            public void run() {
                mSendOrientationDeviceAsyncTask.execute();
            }
        });
    }

    @Override
    public void onOrientationDeviceSuccess(String orientationResult) {
        // The API result is only logged; the view is not told.
        Log.d(TAG, "send orientation API result OK " + orientationResult);
    }

    @Override
    public void onOrientationDeviceError(String errorMessage) {
        // An API error is only logged; the beacon flow is not affected.
        Log.d(TAG, "send Orientation API result Error"+errorMessage);
    }
}
