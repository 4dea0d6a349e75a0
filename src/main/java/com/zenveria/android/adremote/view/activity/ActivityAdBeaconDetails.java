/*
 * Runs the settings screen for one device, chosen by the "DEVICE_MAC" extra of the launching
 * intent, and swaps a details fragment and a Wi-Fi setup fragment in one container. The presenter
 * drives it through the view methods (show, hide, message), while fragment clicks and dialog
 * buttons come back here and are passed on to the presenter. State shared across callbacks is the
 * loading dialog, the two reused fragment instances and two flags recording whether a Wi-Fi
 * disconnect or a device disconnect was started by the user. Back and Up go from the Wi-Fi
 * fragment back to a refreshed details view, and from the details view to a disconnect
 * confirmation.
 */
package com.zenveria.android.adremote.view.activity;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.DialogManager;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.common.util.TrackingConstant;
import com.zenveria.android.adremote.common.util.device.DeviceUtil;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;
import com.zenveria.android.adremote.view.activity.interfaces.AdBeaconDetailsView;
import com.zenveria.android.adremote.view.asynctask.DownloadImageTask;
import com.zenveria.android.adremote.view.dialog.DialogAdBeaconDisconnect;
import com.zenveria.android.adremote.view.dialog.DialogCustomSimple;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.DialogWifiSetup;
import com.zenveria.android.adremote.view.dialog.LastUploadImageDialog;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.dialog.interfaces.OneActionDialogListener;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogListener;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogWithEditTextListener;
import com.zenveria.android.adremote.view.event.EventDialogCustom;
import com.zenveria.android.adremote.view.event.EventDialogWifiSetup;
import com.zenveria.android.adremote.view.fragments.AdBeaconDetailSectionFragment;
import com.zenveria.android.adremote.view.fragments.AdBeaconWiFiSetupFragment;
import com.zenveria.android.adremote.view.presenter.AdBeaconDetailsPresenter;
import com.zenveria.android.adremote.view.presenter.AdBeaconDetailsPresenterImp;
import com.zenveria.android.adremote.view.util.DateUtil;
import com.zenveria.android.adremote.view.util.FieldValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * View half of the details screen, and also the listener for both fragments, the simple dialogs,
 * the disconnect dialog and the cancel button of the loading dialog, so every callback of those
 * lands in this class.
 */
public class ActivityAdBeaconDetails extends AppCompatActivity implements AdBeaconDetailsView,
        AdBeaconDetailSectionFragment.OnAdBeaconSectionClick, AdBeaconWiFiSetupFragment.OnAdBeaconWiFiActionClick,
        OneActionDialogListener, DialogAdBeaconDisconnect.OnDisconnectClickListener, OnLoadingDialogCancel {

    private static final String TAG = ActivityAdBeaconDetails.class.getSimpleName();

    /**
     * Created only in onCreate, and only when the intent carries extras, so it can be null in
     * later callbacks if setup did not reach that point.
     */
    private AdBeaconDetailsPresenter mAdBeaconDetailsPresenter;
    /**
     * Reused for every swap back to the details view instead of being rebuilt. It is created in
     * onCreate for a device, or lazily by showAdBeaconDetails.
     */
    private AdBeaconDetailSectionFragment mAdBeaconDetailSectionFragment;
    /**
     * Reused for every swap to the Wi-Fi view. isAdded() on it is how back, Up and onShowInterface
     * tell which view is on screen.
     */
    private AdBeaconWiFiSetupFragment mAdBeaconWiFiSetupFragment;
    /**
     * Replaced by a new instance in showLoadingScreen, so code must always read the field and
     * never keep its own reference to an older dialog.
     */
    private DialogProgressLoad mLoadingDialog;
    /**
     * Set true just before a user-confirmed disconnect so that the next
     * onMessageAdBeaconDisconnected skips its alert once and clears the flag again.
     */
    private boolean stateDisconnect = false;


    /**
     * True from onDisconnectNetwork until the next connected or failure message is handled. It
     * makes onMessageWifiConnected word the result as a disconnect. onWiFiSelected clears it
     * before a connect.
     */
    private boolean mIsDisconnectingWifiNetwork;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_adbeacon_details);
        // Binds any annotated views of this activity to the layout that was just set.
        ButterKnife.bind(this);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getString(R.string.title_adbeacon_setting));
                // The toolbar arrow repeats the back logic, but it also checks the Wi-Fi fragment
                // for null, because on the reconnect path no fragment exists yet.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdBeaconWiFiSetupFragment != null && mAdBeaconWiFiSetupFragment.isAdded()) {
                            showAdBeaconDetails(null);
                            updateAdBeaconDetails();
                        } else {
                            new DialogAdBeaconDisconnect(ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this).show();
                        }
                    }
                });
            }
            // Created before the presenter, so any view callback that checks isShowing during
            // presenter setup has an instance to check.
            mLoadingDialog = new DialogProgressLoad(this, "", this);

            // Without extras no presenter is created and nothing is shown in the container.
            if (getIntent().getExtras() != null) {
                String mac = getIntent().getExtras().getString("DEVICE_MAC");
                mAdBeaconDetailsPresenter = new AdBeaconDetailsPresenterImp(mac, this);
                mAdBeaconDetailsPresenter.onCreate();
                // Both fragments get the same details object the presenter holds, so they show the
                // same device data.
                if (mAdBeaconDetailsPresenter.getAdBeaconDetails().isAdBeaconDevice()) {
                    mAdBeaconDetailSectionFragment = new AdBeaconDetailSectionFragment();
                    mAdBeaconDetailSectionFragment.setAdBeaconDevice(mAdBeaconDetailsPresenter.getAdBeaconDetails());

                    mAdBeaconWiFiSetupFragment = new AdBeaconWiFiSetupFragment();
                    mAdBeaconWiFiSetupFragment.setAdBeaconDevice(mAdBeaconDetailsPresenter.getAdBeaconDetails());

                    // A device whose Wi-Fi is reported incorrect still gets the details view; the
                    // presenter is only asked to raise its configuration alert.
                    if (!mAdBeaconDetailsPresenter.getAdBeaconDetails().isWiFiNetworkCorrect()) {
                        mAdBeaconDetailsPresenter.showAlertConfigureWifi();
                    }
                    // Null is passed because the fragment already holds the device, so only the
                    // swap and title happen, with no updateView call.
                    showAdBeaconDetails(null);
                } else {
                    Log.d(TAG, "reconnected details android");
                    mAdBeaconDetailsPresenter.reconnect();
                }
            }

        } catch (NullPointerException e) {
            showDialogClose();
            e.printStackTrace();
        } catch (Exception e) {
            showDialogClose();
            e.printStackTrace();
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.d(TAG, "On back press is wifi fragment added " + mAdBeaconWiFiSetupFragment.isAdded());

                if (mAdBeaconWiFiSetupFragment.isAdded()) {
                    showAdBeaconDetails(null);
                    updateAdBeaconDetails();
                } else {
                    new DialogAdBeaconDisconnect(ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this).show();
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            if (mAdBeaconWiFiSetupFragment.isAdded()) {
                showAdBeaconDetails(null);
                updateAdBeaconDetails();
            } else {
                new DialogAdBeaconDisconnect(ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this).show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            new DialogAdBeaconDisconnect(ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this).show();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Checked for null because the presenter exists only when onCreate got extras.
        super.onDestroy();
        if (mAdBeaconDetailsPresenter != null) {
            mAdBeaconDetailsPresenter.onDestroy();
        }
    }

    @Override
    public void showActivateBluetoothView() {

    }


    @Override
    public void hideActivateBluetoothView() {

    }

    @Override
    public void showAdBeaconDetails(AdBeacon adBeacon) {
        Log.d(TAG, " showAdBeaconDetails");
        if (mAdBeaconDetailSectionFragment == null) {
            mAdBeaconDetailSectionFragment = new AdBeaconDetailSectionFragment();
            mAdBeaconDetailSectionFragment.setAdBeaconDevice(adBeacon);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replace swaps out whichever fragment fills the container, the Wi-Fi one included, under
        // the details tag.
        transaction.replace(R.id.fragment_layout, mAdBeaconDetailSectionFragment, AdBeaconDetailSectionFragment.TAG);
        // commitAllowingStateLoss does not throw when the call arrives after the activity state
        // was saved, as it can for callbacks that come in at any time.
        transaction.commitAllowingStateLoss();
        if (adBeacon != null) {
            // The commit is asynchronous: run it now so a new fragment has its views to update.
            getFragmentManager().executePendingTransactions();
            mAdBeaconDetailSectionFragment.updateView(adBeacon);
        }

        setTitleAdBeaconSetting();
        // Reaching the details view ends any loading in progress, for example the one started in
        // onShowInterface.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

    }

    @Override
    public void showAdBeaconWiFiSettings() {
        Log.d(TAG, " showAdBeaconWiFiSettings");
        if (mAdBeaconWiFiSetupFragment == null) {
            mAdBeaconWiFiSetupFragment = new AdBeaconWiFiSetupFragment();
            mAdBeaconWiFiSetupFragment.setAdBeaconDevice(mAdBeaconDetailsPresenter.getAdBeaconDetails());
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_layout, mAdBeaconWiFiSetupFragment, AdBeaconWiFiSetupFragment.TAG);
        transaction.commitAllowingStateLoss();


        // The title switch is posted to the UI thread like every other title change.
        setTitleWifiNetwork();
    }

    @Override
    public void success() {

    }

    @Override
    public void addWiFiToList(ArrayList<WifiNetwork> list) {
        // Expects the Wi-Fi fragment to exist; the list is passed to it as is.
        mAdBeaconWiFiSetupFragment.updateList(list);
    }

    @Override
    public void removeWiFiNetworks() {
        mAdBeaconWiFiSetupFragment.removeAllItem();
    }

    @Override
    public void disconnectFromAdBeacon() {
        // Closing the activity is the whole reaction; onDestroy then tells the presenter.
        finish();
    }


    @Override
    public void onMessageWifiConnected(String title, String message) {
        if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        if (message.equals(AdRemoteApplication.getStringFromId(R.string.message_wifi_connected))) {
            if (!mIsDisconnectingWifiNetwork) {
                DialogManager.showOnWifiMessage(this, title, message, R.drawable.ic_open_network, 2000, this, false);
            } else {
                DialogManager.showOnWifiMessage(this, "", AdRemoteApplication.getStringFromId(R.string.network_disconnected), R.drawable.ic_network_disconnected, 0, this, true);
                mIsDisconnectingWifiNetwork = false;
            }
        } else if (message.equals(AdRemoteApplication.getStringFromId(R.string.message_wifi_connection_fail))) {
            if (!mIsDisconnectingWifiNetwork) {
                DialogManager.showOnWifiMessage(this, title, message, R.drawable.ic_network_disconnected, 0, this, true);

            } else {
                DialogManager.showOnWifiMessage(this, "", AdRemoteApplication.getStringFromId(R.string.unable_to_disconnect_network), R.drawable.ic_network_disconnected, 0, this, true);
                mIsDisconnectingWifiNetwork = false;
            }

        }

    }

    @Override
    public void showAlertDialogSetUpWifiNetwork(String title, String message) {
        DialogManager.showTwoActionsDialog(ActivityAdBeaconDetails.this, title, message, new TwoActionDialogListener() {
            @Override
            public void onDialogOkAction(Dialog dialog) {
                showAdBeaconWiFiSettings();
                dialog.dismiss();
            }

            @Override
            public void onDialogCancelAction(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDialogOkAction() {

    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "on disconnect");
        try {
            mAdBeaconDetailsPresenter.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }


    }

    /**
     * Posted to the UI thread because callers may run elsewhere, and runOnUiThread runs at once
     * when already on it. It redraws the content view, then asks the presenter to refresh the
     * device data.
     */
    private void updateAdBeaconDetails() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
                mAdBeaconDetailsPresenter.updateAdBeaconDetails();
            }
        });

    }

    @Override
    public void showLoadingScreen(String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ActivityAdBeaconDetails.this.isFinishing()) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    mLoadingDialog = null;
                    mLoadingDialog = new DialogProgressLoad(ActivityAdBeaconDetails.this, "", ActivityAdBeaconDetails.this);
                    mLoadingDialog.setTitleMessage(title);
                    mLoadingDialog.show();
                }

            }
        });

    }

    @Override
    public void hideLoadingScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void showError(String title, String message) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        NotificationManager.showMessage(this, title, message);
    }

    @Override
    public void onNameSectionClick() {
        DialogManager.showAdBeaconTwoActionsDialogWithEditText(ActivityAdBeaconDetails.this, getString(R.string.label_rename_adbeacon), "",
                mAdBeaconDetailsPresenter.getAdBeaconDetails().getDeviceName(), new TwoActionDialogWithEditTextListener() {
                    @Override
                    public void onDialogOkAction(Dialog dialog, String adBeaconNewName) {
                        mAdBeaconDetailsPresenter.changeAdBeaconName(adBeaconNewName);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancelAction(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, PreferencesConstant.ADBEACON_RENAME);

    }

    @Override
    public void onDescriptionSectionClick() {
        DialogManager.showAdBeaconTwoActionsDialogWithEditText(ActivityAdBeaconDetails.this, getString(FieldValidator.isEmpty(mAdBeaconDetailsPresenter.getAdBeaconDetails().getNote()) ? R.string.label_add_note : R.string.label_edit_note), "",
                mAdBeaconDetailsPresenter.getAdBeaconDetails().getNote(), new TwoActionDialogWithEditTextListener() {
                    @Override
                    public void onDialogOkAction(Dialog dialog, String adBeaconDescription) {
                        mAdBeaconDetailsPresenter.changeAdBeaconDescription(adBeaconDescription);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancelAction(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, PreferencesConstant.ADBEACON_DESCRIPTION);
    }

    @Override
    public void onWiFiSectionClick() {
        showAdBeaconWiFiSettings();
    }

    @Override
    public void onLastUploadSectionClick(boolean pictureToShow) {
        mAdBeaconDetailsPresenter.getAdBeaconLastUploadImage();
    }

    @Override
    public void showAdBeaconLastUpdateImage(String url) {

        if (!DeviceUtil.isConnected(this) || url == null || url.isEmpty()) {
            hideLoadingScreen();
            NotificationManager.showMessage(this, AdRemoteApplication.getStringFromId(R.string.Error), AdRemoteApplication.getStringFromId(R.string.error_load_preview_image));
            return;
        }

        DownloadImageTask downloadImageTask = new DownloadImageTask(url, new DownloadImageTask.imageLoadResult() {
            @Override
            public void resultDownloadImage(Bitmap bitmap) {
                hideLoadingScreen();
                if (bitmap != null) {
                    try {

                        // The bitmap is written to a fixed file in the external storage root only
                        // so its modification time can label the preview. The file is deleted once
                        // the dialog has been created.
                        String filename = "lastImage";
                        File sd = Environment.getExternalStorageDirectory();
                        String path = sd.getAbsolutePath() + "/" + filename;
                        File file = new File(path);
                        FileOutputStream out = new FileOutputStream(file);
                        // For PNG the quality value has no effect, because Android ignores it for
                        // this lossless format.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                        out.flush();
                        out.close();
                        Date dateImage;
                        if (file != null && file.isFile()) {
                            dateImage = new Date(file.lastModified());
                            // Only the first three space-separated parts of the formatted date are
                            // used. A string with fewer parts throws here, and the catch below
                            // shows the error message instead.
                            String[] formatDate = DateUtil.getDateFormat(dateImage).split(" ");
                            String date = getString(R.string.label_time_date) + " " + formatDate[0] + " " + formatDate[1] + " " + formatDate[2];
                            new LastUploadImageDialog(ActivityAdBeaconDetails.this, date, bitmap).show();
                            file.delete();
                        } else {
                            NotificationManager.showMessage(ActivityAdBeaconDetails.this, AdRemoteApplication.getStringFromId(R.string.Error), AdRemoteApplication.getStringFromId(R.string.error_load_preview_image));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        NotificationManager.showMessage(ActivityAdBeaconDetails.this, AdRemoteApplication.getStringFromId(R.string.Error), AdRemoteApplication.getStringFromId(R.string.error_load_preview_image));
                    }
                } else {
                    NotificationManager.showMessage(ActivityAdBeaconDetails.this, AdRemoteApplication.getStringFromId(R.string.Error), AdRemoteApplication.getStringFromId(R.string.error_load_preview_image));
                }
            }


        });

        downloadImageTask.execute();
    }

    @Override
    public void onUrlSectionClick(String url) {
        try {
            if (url == null || url.isEmpty()) {
                NotificationManager.showMessage(ActivityAdBeaconDetails.this, getString(R.string.Warning), AdRemoteApplication.getStringFromId(R.string.error_bad_information));
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            NotificationManager.showMessage(ActivityAdBeaconDetails.this, getString(R.string.Warning), AdRemoteApplication.getStringFromId(R.string.app_not_found));
        } catch (NullPointerException e) {
            e.printStackTrace();
            NotificationManager.showMessage(ActivityAdBeaconDetails.this, getString(R.string.Warning), AdRemoteApplication.getStringFromId(R.string.error_unknown));
        }
    }

    @Override
    public void onDisconnectClick() {
        new DialogAdBeaconDisconnect(ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this, ActivityAdBeaconDetails.this).show();
    }

    @Override
    public void onOrientationPhoto(int orientation) {
        mAdBeaconDetailsPresenter.sendOrientationPhoto(orientation);
    }

    @Override
    public void onChangeApn(String modemJson) {
        Intent intent = new Intent(ActivityAdBeaconDetails.this, ActivityApnSetting.class);
        intent.putExtra("apn", modemJson);
        startActivityForResult(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), TrackingConstant.APN_ITEM);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TrackingConstant.APN_ITEM && resultCode == RESULT_OK) { // APN RETURN OK
            String infoAPN = data.getStringExtra("json_apn");
            Log.d("APN", "json apn result " + infoAPN);
            mAdBeaconDetailsPresenter.sendApnData(infoAPN);
        }
    }

    @Override
    public void onAdBeaconDetailClicked() {
        showAdBeaconDetails(null);
        updateAdBeaconDetails();
    }

    @Override
    public void onWiFiSelected(final AdBeacon adBeaconDevice) {
        mIsDisconnectingWifiNetwork = false;

        if (adBeaconDevice.getWifiNetwork().isStateSecurity()) {
            DialogWifiSetup mDialogWifiSetup = new DialogWifiSetup(ActivityAdBeaconDetails.this, adBeaconDevice, ActivityAdBeaconDetails.this);
            // The callback ignores its own argument and sends the network of the device captured
            // by onWiFiSelected.
            mDialogWifiSetup.setEventDialogWifiSetup(new EventDialogWifiSetup() {
                @Override
                public void setupWifiNetwork(AdBeacon adBeacon) {
                    mAdBeaconDetailsPresenter.changeAdBeaconWiFi(adBeaconDevice.getWifiNetwork());
                }
            });

            mDialogWifiSetup.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogWifiSetup.show();
        } else {
            adBeaconDevice.getWifiNetwork().setPassword("");
            mAdBeaconDetailsPresenter.changeAdBeaconWiFi(adBeaconDevice.getWifiNetwork());
        }
    }

    @Override
    public void onGetAdBeaconWifiClicked() {
        mAdBeaconDetailsPresenter.getAdBeaconWiFiConnections();
    }

    @Override
    public void onFinishScanWifi() {
        if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    @Override
    public void onWithoutWifi() {
        if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        NotificationManager.showMessage(this, getString(R.string.Warning), AdRemoteApplication.getStringFromId(R.string.message_network_wifi_not_found));
    }

    @Override
    public void onDisconnectNetwork(AdBeacon adBeaconDevice) {
        mIsDisconnectingWifiNetwork = true;
        mAdBeaconDetailsPresenter.changeAdBeaconWiFi(adBeaconDevice.getWifiNetwork());
    }

    @Override
    public void onDismissAction() {
        showAdBeaconDetails(null);
        updateAdBeaconDetails();
    }

    @Override
    public void OnDisconnectDialogClick() {
        stateDisconnect = true;
        mAdBeaconDetailsPresenter.disconnect();
    }

    /**
     * Posted to the UI thread because the action bar may only be changed there and callers may run
     * elsewhere.
     */
    private void setTitleWifiNetwork() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSupportActionBar().setTitle(getString(R.string.title_wifi_network));
            }
        });

    }

    private void setTitleAdBeaconSetting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSupportActionBar().setTitle(getString(R.string.title_adbeacon_setting));
            }
        });

    }

    @Override
    public void showAlertDialogErrorNotification(String title, String message) {
        DialogCustomSimple mDialogCustomSimple = new DialogCustomSimple(ActivityAdBeaconDetails.this, "", "");
        mDialogCustomSimple.setInitDialog(title, message);
        mDialogCustomSimple.setVisibleImage(false);
        mDialogCustomSimple.show();
        mDialogCustomSimple.setEventDialogCustom(new EventDialogCustom() {
            @Override
            public void onClickOK(String etValue) {
                mAdBeaconDetailsPresenter.disconnectAdBeacon();
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onMessageTimeOut() {
        DialogCustomSimple mDialogCustomSimple = new DialogCustomSimple(ActivityAdBeaconDetails.this, "", "");
        mDialogCustomSimple.setInitDialog(AdRemoteApplication.getStringFromId(R.string.Alert), AdRemoteApplication.getStringFromId(R.string.message_time_out));
        mDialogCustomSimple.setVisibleImage(false);
        mDialogCustomSimple.show();
        mDialogCustomSimple.setEventDialogCustom(new EventDialogCustom() {
            @Override
            public void onClickOK(String etValue) {
                mAdBeaconDetailsPresenter.disconnect();

            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onMessageAdBeaconDisconnected() {
        if (!stateDisconnect) {
            DialogCustomSimple mDialogCustomSimple = new DialogCustomSimple(ActivityAdBeaconDetails.this, "", "");
            mDialogCustomSimple.setInitDialog(AdRemoteApplication.getStringFromId(R.string.Alert), AdRemoteApplication.getStringFromId(R.string.message_adbeacon_disconnected));
            mDialogCustomSimple.setVisibleImage(false);
            mDialogCustomSimple.show();
            mDialogCustomSimple.setEventDialogCustom(new EventDialogCustom() {
                @Override
                public void onClickOK(String etValue) {
                    mAdBeaconDetailsPresenter.disconnect();

                }

                @Override
                public void onClickCancel() {

                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            stateDisconnect = false;
        }

    }

    @Override
    public void onShowInterface() {
        Log.d(TAG, " onShowInterface ");
        if (mAdBeaconWiFiSetupFragment != null && mAdBeaconWiFiSetupFragment.isAdded()) {
            Log.d(TAG, " mAdBeaconWiFiSetupFragment visible");
            if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        } else {
            Log.d(TAG, " details visible");
            if (!ActivityAdBeaconDetails.this.isFinishing()) {
                mLoadingDialog.setTitleMessage(AdRemoteApplication.getStringFromId(R.string.label_Loading_Adbeacon));
                mLoadingDialog.show();
            }
            updateAdBeaconDetails();
        }
    }

    @Override
    public void onLoadingDialogCancel() {
        hideLoadingScreen();
        mAdBeaconDetailsPresenter.cancelCurrentOperation();
    }

    /**
     * Used when onCreate fails. It shows the timeout text, and OK asks the presenter to
     * disconnect.
     */
    private void showDialogClose() {
        DialogCustomSimple mDialogCustomSimple = new DialogCustomSimple(ActivityAdBeaconDetails.this, "", "");
        mDialogCustomSimple.setInitDialog(AdRemoteApplication.getStringFromId(R.string.Alert), AdRemoteApplication.getStringFromId(R.string.message_time_out));
        mDialogCustomSimple.setVisibleImage(false);
        mDialogCustomSimple.show();
        mDialogCustomSimple.setEventDialogCustom(new EventDialogCustom() {
            @Override
            public void onClickOK(String etValue) {
                mAdBeaconDetailsPresenter.disconnect();
            }

            @Override
            public void onClickCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }
}
