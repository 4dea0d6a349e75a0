/*
 * Lists the user's paired beacons, lets the user tap one to connect or long-press one to unpair
 * it, and swaps the list for an enable-Bluetooth prompt when asked. The AdBeaconListPresenter does
 * the scanning, connecting and deleting and calls back through the AdBeaconListView and
 * ActivateBluetoothView methods to fill the adapter, show errors and toggle the two views. A
 * single mLoadingDialog field, replaced on each initLoadingDialog call, carries every progress
 * state, and most callbacks dismiss it before showing anything else. RESULT_OK from a details
 * screen or from the session-expired dialog is passed up to the caller, which treats it as logout.
 */
package com.zenveria.android.adremote.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.Analytics;
import com.zenveria.android.adremote.common.util.DialogManager;
import com.zenveria.android.adremote.common.util.EnableBluetoothIntent;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.activity.interfaces.AdBeaconListView;
import com.zenveria.android.adremote.view.adapter.AdBeaconSwipeAdapter;
import com.zenveria.android.adremote.view.basic.ViewDeviceBluetooth;
import com.zenveria.android.adremote.view.basic.interfaces.ActivateBluetoothView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.dialog.interfaces.OneActionDialogListener;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogListener;
import com.zenveria.android.adremote.view.presenter.AdBeaconListPresenter;
import com.zenveria.android.adremote.view.presenter.AdBeaconSwipeListPresenterImpl;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityMyAdBeacon extends AppCompatActivity implements AdBeaconListView, ActivateBluetoothView, OneActionDialogListener, OnLoadingDialogCancel {

    private static final String TAG = ActivityMyAdBeacon.class.getSimpleName();

    @BindView(R.id.swipe_list_adbeacon)
    ListView mAdBeaconsSwipeListView;

    @BindView(R.id.activate_bluetooth_view)
    ViewDeviceBluetooth mViewDeviceBluetooth;

    @BindView(R.id.instructions)
    TextView mInstructionsTextView;

    @BindView(R.id.swipe_to_refresh_list_device_paired)
    SwipeRefreshLayout mAdBeaconsSwipeRefreshLayout;

    @BindView(R.id.layout_adbeacon_list)
    RelativeLayout mLayoutAdBeaconList;

    private AdBeaconListPresenter mAdBeaconListPresenter;

    private AdBeaconSwipeAdapter mAdBeaconAdapter;

    private DialogProgressLoad mLoadingDialog;

    /**
     * Time of the last accepted list tap, from SystemClock.elapsedRealtime; taps within 1000 ms of
     * it are ignored.
     */
    private long mLastClickTime = 0;

    /**
     * Shared by hideActivateBluetoothView and the enable-Bluetooth result, so the two paths
     * together restore the list and start a scan at most once per 1000 ms window.
     */
    private long mLastLaunchTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adbeacon_list);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.action_setup_adbeacon));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up closes the screen without setting a result, so ActivityMain sees no
                    // RESULT_OK and does not log out.
                    finish();
                }
            });
        }

        // A first dialog with an empty title exists from the start so the many isShowing checks
        // below have an object to query; initLoadingDialog later replaces it.
        mLoadingDialog = new DialogProgressLoad(this, "", this);

        mAdBeaconListPresenter = new AdBeaconSwipeListPresenterImpl(this, this);
        mAdBeaconListPresenter.onCreate();

        // The adapter starts empty; entries arrive only through addAdBeaconToList and leave
        // through removeAdBeaconFromList or removeAllAdBeaconsFromList.
        mAdBeaconAdapter = new AdBeaconSwipeAdapter(this, new ArrayList<AdBeacon>());

        mInstructionsTextView.setText(getString(R.string.tap_menu_2));
        mAdBeaconsSwipeListView.setAdapter(mAdBeaconAdapter);

        mAdBeaconsSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        // A pull-to-refresh gesture starts a new scan; the spinner is stopped by hideLoadingScreen
        // or when the Bluetooth prompt is shown.
        mAdBeaconsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdBeaconListPresenter.scanAdBeacons();
            }
        });

        // Taps on the Bluetooth prompt come back to this activity through
        // enableBluetoothOnClicked.
        mViewDeviceBluetooth.setOnClickEvents(this);

        // One analytics event is sent per creation of this screen, not per resume.
        Analytics.getGaTracker().send(new HitBuilders.EventBuilder()
                .setCategory("main")
                .setAction("viewExistingBeacons")
                .setLabel("viewExistingBeacons").build());
    }


    /**
     * Reads mLoadingDialog when it runs, not when it was posted, so it shows whichever dialog is
     * in the field at that moment; the null check covers a field that is unset then.
     */
    private Runnable runnableLoadingDialog = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                }
            });
        }
    };

    /**
     * Each call builds a fresh dialog with the given title and drops the reference to the previous
     * one, so later isShowing and dismiss calls act only on the newest instance. The show is
     * posted to the current thread's looper and then moved to the UI thread, so it happens after
     * the caller returns.
     */
    private void initLoadingDialog(String message) {
        mLoadingDialog = null;
        mLoadingDialog = new DialogProgressLoad(this, "", this);
        mLoadingDialog.setTitleMessage(message);
        new Handler(Looper.myLooper()).post(runnableLoadingDialog);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void addAdBeaconToList(AdBeacon adBeacon) {
        mAdBeaconAdapter.add(adBeacon);
    }

    @Override
    public void removeAdBeaconFromList(AdBeacon adBeacon) {
        // Deleting an entry triggers a fresh scan, so the list is refilled from what the presenter
        // finds next.
        mAdBeaconAdapter.delete(adBeacon);
        mAdBeaconListPresenter.scanAdBeacons();
    }

    @Override
    public void removeAllAdBeaconsFromList() {
        mAdBeaconAdapter.clear();
    }

    @Override
    public void navigateToAdBeaconDetailsView(AdBeacon adBeacon) {
        Intent intent = new Intent(this, ActivityAdBeaconDetails.class);
        // The MAC address and a STATE of "0" go as extras; the LOG_OUT request code lets a
        // RESULT_OK from the details screen propagate through onActivityResult.
        intent.putExtra("DEVICE_MAC", adBeacon.getMacAddress());
        intent.putExtra("STATE", "0");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, PreferencesConstant.LOG_OUT);
    }

    @Override
    public void showActivateBluetoothView() {
        showCustomViewEnableBluetooth();
    }

    @Override
    public void hideActivateBluetoothView() {
        // Worked case: if the enable-Bluetooth result at elapsedRealtime 5000 set mLastLaunchTime,
        // a call here at 5400 returns at once, while one at 6100 proceeds and records 6100, so
        // both signals together restore the list and scan only once.
        if (SystemClock.elapsedRealtime() - mLastLaunchTime < 1000) {
            return;
        } else {
            mLastLaunchTime = SystemClock.elapsedRealtime();
        }

        hideCustomViewEnableBluetooth();
        // A scan follows every accepted restore so the list is refilled once Bluetooth is back.
        mAdBeaconListPresenter.scanAdBeacons();


    }

    @Override
    public void showTitleError(final String title, final String message) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dismiss runs on the UI thread together with the message, so the
                    // presenter may call this from another thread.
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    NotificationManager.showMessage(ActivityMyAdBeacon.this, title, message);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showMessageSessionExpired(String title, String message) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The dialog's OK goes to onDialogOkAction, which finishes with RESULT_OK so the caller
        // treats the expired session as a logout.
        DialogManager.showOneActionDialogWithCancel(ActivityMyAdBeacon.this, title, message, this, false);
    }

    @Override
    public void initStartScan() {
        mAdBeaconListPresenter.scanAdBeacons();
    }

    @Override
    public void initAdBeaconConnection(String message) {
        if (!isFinishing()) {
            // Skipped while finishing, so no dialog is opened on a closing window.
            initLoadingDialog(message);
        }
    }

    @Override
    public void onAdBeaconDisconnected() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void showLoadingScreen(String message) {
        if (!isFinishing()) {
            initLoadingDialog(message);
            // Both the dialog and the pull-to-refresh spinner are shown; hideLoadingScreen clears
            // both.
            mAdBeaconsSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void success() {
    }

    @Override
    public void hideLoadingScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mAdBeaconsSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showError(String title, String message) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The title argument is not used; the Alert string is shown as the title.
        NotificationManager.showMessage(this, getString(R.string.Alert), message);
    }

    @Override
    public void enableBluetoothOnClicked() {
        // The outcome of an enable request made under REQUEST_ENABLE_BT comes back through
        // onActivityResult below.
        mAdBeaconListPresenter.actionEnableBluetooth(ActivityMyAdBeacon.this);
    }

    @Override
    public void alertMessage(String title, String message) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        NotificationManager.showMessage(ActivityMyAdBeacon.this, title, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdBeaconListPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK restores the list and scans, under the same 1000 ms guard as
        // hideActivateBluetoothView; RESULT_CANCELED shows the prompt again, and any other result
        // code does nothing.
        if (requestCode == EnableBluetoothIntent.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                if (SystemClock.elapsedRealtime() - mLastLaunchTime < 1000) {
                    return;
                } else {
                    mLastLaunchTime = SystemClock.elapsedRealtime();
                }
                hideCustomViewEnableBluetooth();
                mAdBeaconListPresenter.scanAdBeacons();
            } else if (resultCode == RESULT_CANCELED) {
                showCustomViewEnableBluetooth();
            }
        } else if (requestCode == PreferencesConstant.LOG_OUT) {
            // Passes a child's logout request up: this screen finishes with RESULT_OK, which
            // ActivityMain receives under its own LOG_OUT request code.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    private void showCustomViewEnableBluetooth() {
        // Stops the dialog and spinner, hides the list layout and shows the Bluetooth prompt with
        // a matching title, all on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mAdBeaconsSwipeRefreshLayout.setRefreshing(false);
                mLayoutAdBeaconList.setVisibility(View.GONE);
                mAdBeaconsSwipeListView.invalidate();
                mAdBeaconsSwipeListView.requestLayout();
                getSupportActionBar().setTitle(getString(R.string.title_enable_adbeacon));
                mViewDeviceBluetooth.setVisibility(View.VISIBLE);
                mViewDeviceBluetooth.invalidate();
                mViewDeviceBluetooth.requestLayout();
            }
        });
    }

    private void hideCustomViewEnableBluetooth() {

        // A detecting dialog opens only if none is showing, so a connection or loading dialog
        // already on screen stays as it is.
        if (!isFinishing() && !mLoadingDialog.isShowing()) {

            initLoadingDialog(AdRemoteApplication.getStringFromId(R.string.label_detecting_bluetooth_device));
        }

        // The view swap runs on the UI thread whether or not the dialog was opened.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewDeviceBluetooth.setVisibility(View.GONE);
                mViewDeviceBluetooth.invalidate();
                mViewDeviceBluetooth.requestLayout();
                mLayoutAdBeaconList.setVisibility(View.VISIBLE);
                mAdBeaconsSwipeListView.invalidate();
                mAdBeaconsSwipeListView.requestLayout();
            }
        });

    }

    @OnItemClick(R.id.swipe_list_adbeacon)
    public void onAdBeaconListClick(AdapterView<?> adapter, View view, int position, long id) {
        Log.d(TAG, String.format("onClickFrontView %d", position));


        // Taps within 1000 ms of the last accepted one are dropped: taps at 8000 and 8600 give one
        // selection, and a third at 9100 is accepted and becomes the new reference. With the field
        // starting at 0, the first tap passes once the clock reads at least 1000 ms since boot.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
        }

        if (!isFinishing()) {
            initLoadingDialog(getString(R.string.label_connecting_Adbeacon));
        }
        // The connecting dialog is queued before the presenter is told, and the beacon is read
        // from this activity's adapter at the tapped position.
        mAdBeaconListPresenter.adBeaconSelected(mAdBeaconAdapter.getItem(position));

    }

    @OnItemLongClick(R.id.swipe_list_adbeacon)
    public boolean onAdBeaconListLongClick(final AdapterView<?> parent, View view, final int position, long id) {

        // Nothing is deleted until OK; the beacon is read from the list's adapter at the position
        // captured at long-press time, and both beacon and position go to the presenter.
        DialogManager.showTwoActionsDialog(this, getString(R.string.Alert), getString(R.string.adbeacon_unpair_confirmation_message), new TwoActionDialogListener() {
            @Override
            public void onDialogOkAction(Dialog dialog) {
                mAdBeaconListPresenter.deleteAdBeacon((AdBeacon) parent.getAdapter().getItem(position), position);
                dialog.dismiss();
            }

            @Override
            public void onDialogCancelAction(Dialog dialog) {
                dialog.dismiss();
            }
        });
        // Returning true consumes the long press, so the item click handler is not also run for
        // it.
        return true;
    }


    @Override
    public void onDismissAction() {

    }

    @Override
    public void onDialogOkAction() {
        // OK on the session-expired dialog ends this screen with RESULT_OK, which the caller
        // handles as logout.
        setResult(RESULT_OK, new Intent());
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is closed when the activity stops so it is not left showing over a hidden
        // window.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to the presenter in step with the activity lifecycle.
        mAdBeaconListPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdBeaconListPresenter.onPause();
    }


    @Override
    public void onLoadingDialogCancel() {
        // Cancelling the dialog clears both the dialog and the spinner, then cancels a pending
        // connection and any scan in progress.
        hideLoadingScreen();
        mAdBeaconListPresenter.cancelAdBeaconConnection();
        mAdBeaconListPresenter.cancelAdBeaconScan();
    }
}
