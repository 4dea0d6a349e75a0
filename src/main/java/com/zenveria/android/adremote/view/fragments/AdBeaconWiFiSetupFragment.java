/*
 * Shows the Wi-Fi networks an AdBeacon reports in a pull-to-refresh list and sends the user's
 * choice back to the host activity. The fragment never scans by itself: scanWifiNetwork asks the
 * activity through mCallback, and results are pushed back in through updateList. updateList fills
 * the adapter and appends an extra "other network" entry. A tapped entry, or an empty network for
 * disconnect, is written into the AdBeacon given to setAdBeaconDevice and then passed back out.
 * That setter must run before any click, and onAttach must have set mCallback before the view is
 * created.
 */
package com.zenveria.android.adremote.view.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;
import com.zenveria.android.adremote.view.adapter.AdBeaconWiFiAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdBeaconWiFiSetupFragment extends Fragment {

    // region inner
    public interface OnAdBeaconWiFiActionClick {
        /**
         * Reached through scanWifiNetwork, both when the view is first created and on each swipe
         * refresh.
         */
        void onGetAdBeaconWifiClicked();
        void onWiFiSelected(AdBeacon adBeaconDevice);
        /**
         * Called by updateList when a scan result is empty.
         */
        void onWithoutWifi();
        void onAdBeaconDetailClicked();
        /**
         * Called by updateList only after a non-empty result has been shown.
         */
        void onFinishScanWifi();
        /**
         * Receives the device carrying a network whose name and password are both empty.
         */
        void onDisconnectNetwork(AdBeacon adBeacon);
    }
    //endregion

    public final static String TAG = AdBeaconWiFiSetupFragment.class.getSimpleName();

    //region Instance attributes
    private AdBeaconWiFiAdapter mAdBeaconWiFiAdapter;
    /**
     * The host activity, cast in onAttach; every event leaving this fragment goes through it.
     */
    private OnAdBeaconWiFiActionClick mCallback;
    /**
     * Null until setAdBeaconDevice is called; the item click and disconnect handlers both
     * dereference it.
     */
    private AdBeacon mAdBeaconDevice;

    //region Binding fields
    @BindView(R.id.listWifiDevice) ListView mAdBeaconWiFiList;
    @BindView(R.id.swipeRefreshListWifiDevice) SwipeRefreshLayout mSwipeToRefreshLayout;
    TextView mDeviceName;
    //endregion

    private long mLastClickTime = 0;

    //endregion

    //region Constructor and destructor

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            // Fails for an activity that does not implement the interface; the exception is
            // rethrown with a message naming the activity.
            this.mCallback = (OnAdBeaconWiFiActionClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnAdBeaconWiFiActionClick");
        }
    }
    //endregion

    //region override methods

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adbeacon_wifi_fragment, container, false);
        // Assigns mAdBeaconWiFiList and mSwipeToRefreshLayout and wires the click handlers, so it
        // must come before the adapter and refresh setup below.
        ButterKnife.bind(this,view);

        mAdBeaconWiFiAdapter = new AdBeaconWiFiAdapter(inflater.getContext(),
                new ArrayList<WifiNetwork>());
        mAdBeaconWiFiList.setAdapter(mAdBeaconWiFiAdapter);

        mSwipeToRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                scanWifiNetwork();

                // Stops the spinner after 2000 ms even if no result has arrived; updateList may
                // stop it earlier.
                mSwipeToRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeToRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // Runs the first scan request before the view is even returned, so the callback fires
        // during onCreateView.
        this.scanWifiNetwork();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnItemClick(R.id.listWifiDevice)
    public void onWiFiItemClick(ListView listView, View view, int position, long id) {
        // Ignores taps less than 1000 ms after the last accepted one: with an accepted tap at 5000
        // ms, a tap at 5600 is dropped, while one at 6000 passes because 1000 is not below 1000.
        if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Also applies when the appended "other" entry is tapped, so the callback receives that
        // synthetic network.
        mAdBeaconDevice.setWifiNetwork(this.mAdBeaconWiFiAdapter.getItem(position));
        this.mCallback.onWiFiSelected(this.mAdBeaconDevice);
    }

    @OnClick(R.id.btn_disconnect_network)
    public void onDisconnectButtonClick() {
        // Disconnecting is sent as a network whose name and password are both empty.
        WifiNetwork wifiNetwork = new WifiNetwork();
        wifiNetwork.setNetworkName("");
        wifiNetwork.setPassword("");
        mAdBeaconDevice.setWifiNetwork(wifiNetwork);
        this.mCallback.onDisconnectNetwork(this.mAdBeaconDevice);
    }



    //endregion

    public void updateList(List<WifiNetwork> networkResultList){
        // Old results are removed first, so an empty scan leaves the list blank.
        mAdBeaconWiFiAdapter.clear();
        if( networkResultList.size()== 0) {
            mCallback.onWithoutWifi();
            mAdBeaconWiFiAdapter.notifyDataSetChanged();
            mSwipeToRefreshLayout.setRefreshing(false);
        } else{
            // Builds a synthetic secured entry labelled from label_other_wifi and adds it to the
            // caller's own list, so that list must be mutable and the entry always appears last.
            WifiNetwork wifiNetwork = new WifiNetwork();
            wifiNetwork.setNetworkName(AdRemoteApplication.getStringFromId(R.string.label_other_wifi));
            wifiNetwork.setStateSecurity(true);
            networkResultList.add(wifiNetwork);
            for (WifiNetwork result : networkResultList) {
                mAdBeaconWiFiAdapter.add(result);
            }
            mAdBeaconWiFiAdapter.notifyDataSetChanged();
            mSwipeToRefreshLayout.setRefreshing(false);
            mCallback.onFinishScanWifi();
        }
    }

    public void removeAllItem() {
        mAdBeaconWiFiAdapter.clear();
    }

    public AdBeacon getAdBeaconDevice() {
        return mAdBeaconDevice;
    }

    public void setAdBeaconDevice(AdBeacon adBeaconDevice) {
       this.mAdBeaconDevice = adBeaconDevice;
    }

    /**
     * Only delegates the scan to the activity; results arrive later through updateList.
     */
    public void scanWifiNetwork(){
        this.mCallback.onGetAdBeaconWifiClicked();
    }

}
