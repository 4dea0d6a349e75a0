/*
 * Shows WifiNetwork entries as rows with the network name, a label saying whether the network is
 * protected or open, and a matching icon. getView reuses rows through a holder stored in the view
 * tag. add appends in arrival order with no sorting, clear empties the list, and both notify the
 * attached view so it redraws.
 */
package com.zenveria.android.adremote.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;

import java.util.ArrayList;

/**
 * Class AdBeaconWiFiAdapter
 */
public class AdBeaconWiFiAdapter extends android.widget.BaseAdapter {

    private Context context = null;
    /**
     * Held by reference, so the caller's list and the rows shown stay the same list.
     */
    private ArrayList<WifiNetwork> mAdBeaconWiFiList;

    /**
     * Instantiates a new wifi network adapter.
     *
     * @param context the context
     * @param mAdBeaconWiFiList the wifi network list
     */
    public AdBeaconWiFiAdapter(Context context, ArrayList<WifiNetwork> mAdBeaconWiFiList) {
        this.context = context;
        this.mAdBeaconWiFiList = mAdBeaconWiFiList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolderFlipper viewHolderFlipper;
        TextView wifiName;
        TextView wifiType;
        ImageView wifiTypeIcon;

        // With no row to reuse, a new one is inflated and its three child views are cached in the
        // tag; a recycled row reads them back from that tag instead of searching the tree again.
        if (convertView == null) {

            rowView = LayoutInflater.from(context).inflate(R.layout.adbeacon_wifi_item, parent, false);
            wifiName = (TextView) rowView.findViewById(R.id.textViewLabelWifi);
            wifiType = (TextView) rowView.findViewById(R.id.textViewLabelTypeWifi);
            wifiTypeIcon = (ImageView) rowView.findViewById(R.id.imageViewIconWifi2);
            viewHolderFlipper = new ViewHolderFlipper(wifiName, wifiType, wifiTypeIcon);
            rowView.setTag(viewHolderFlipper);
        } else {

            rowView = convertView;
            viewHolderFlipper = (ViewHolderFlipper) rowView.getTag();
            wifiName = viewHolderFlipper.wifiName;
            wifiType = viewHolderFlipper.wifiType;
            wifiTypeIcon = viewHolderFlipper.wifiTypeIcon;
        }

        // position must lie in 0..getCount()-1, or ArrayList.get throws IndexOutOfBoundsException.
        WifiNetwork wifiNetwork = mAdBeaconWiFiList.get(position);
        wifiName.setText(wifiNetwork.getNetworkName());

        // Both branches set the label and the icon, so a recycled row never keeps the look of the
        // network it showed before; for example, a row that last showed a protected network and is
        // reused for an open one switches to the open label and ic_open_network.
        if (wifiNetwork.isStateSecurity()){
            wifiType.setText(context.getString(R.string.message_wifi_network_protected));
            wifiTypeIcon.setImageResource(R.drawable.ic_secure_network);
        }else {
            wifiType.setText(context.getString(R.string.message_wifi_network_open));
            wifiTypeIcon.setImageResource(R.drawable.ic_open_network);
        }
        return rowView;
    }

    /**
     * Add wifi network.
     *
     * @param wifiNetwork the wifi network
     */
    public void add(WifiNetwork wifiNetwork) {
        // Adding does not sort, so new networks appear at the end in the order add is called.
        mAdBeaconWiFiList.add(wifiNetwork);
        notifyDataSetChanged();
    }

    /**
     * Clear all this adapter.
     */
    public void clear() {
        mAdBeaconWiFiList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAdBeaconWiFiList.size();
    }

    @Override
    public WifiNetwork getItem(int i) {
        return mAdBeaconWiFiList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Class ViewHolderFlipper
     */
    static class ViewHolderFlipper {
        /**
         * Child views of one row, cached so a recycled row is rebound without findViewById.
         */
        TextView wifiName;
        TextView wifiType;
        ImageView wifiTypeIcon;

        /**
         * Instantiates a new View holder flipper.
         *
         * @param wifiName the wifi name view
         * @param wifiType the wifi type view
         * @param wifiTypeIcon the wifi type icon
         */
        public ViewHolderFlipper(TextView wifiName,TextView wifiType,ImageView wifiTypeIcon) {
            this.wifiName = wifiName;
            this.wifiType = wifiType;
            this.wifiTypeIcon = wifiTypeIcon;
        }
    }
}
