package com.zenveria.android.adremote.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Class AdBeaconAdapter
 */
public class AdBeaconAdapter extends android.widget.BaseAdapter {

    private Context context = null;
    private ArrayList<AdBeacon> mAdBeaconDevicesList;

    /**
     * Instantiates a new ad beacon adapter.
     *
     * @param context the context
     * @param mAdBeaconDevicesList the ad beacon list
     */
    public AdBeaconAdapter(Context context, ArrayList<AdBeacon> mAdBeaconDevicesList) {
        this.context = context;
        // The caller's list is kept by reference, so add, delete and clear change that same list
        // and the caller sees every change.
        this.mAdBeaconDevicesList = mAdBeaconDevicesList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolderFlipper viewHolderFlipper;
        TextView adBeaconName;
        // A null convertView means there is no row to recycle. The views are looked up once and
        // cached in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.adbeacon_item, parent, false);
            adBeaconName = (TextView) rowView.findViewById(R.id.adbeacon_name);
            viewHolderFlipper = new ViewHolderFlipper(adBeaconName);
            rowView.setTag(viewHolderFlipper);
        } else {
            rowView = convertView;
            // Recycled rows all come from this method, so the tag is always a ViewHolderFlipper.
            viewHolderFlipper = (ViewHolderFlipper) rowView.getTag();
            adBeaconName = viewHolderFlipper.adBeaconName;
        }
        AdBeacon adBeacon = mAdBeaconDevicesList.get(position);

        adBeaconName.setText(adBeacon.getDeviceName());
        return rowView;
    }

    /**
     * Add ad beacon.
     *
     * @param adBeacon the ad beacon
     */
    public void add(AdBeacon adBeacon) {
        mAdBeaconDevicesList.add(adBeacon);
        // Sorting after every add keeps the list in nameComparator order, so an item's
        // position can shift whenever another item is added.
        Collections.sort(mAdBeaconDevicesList, AdBeacon.nameComparator);
        notifyDataSetChanged();
    }

    /**
     * Delete every ad beacon with the same device id.
     *
     * @param adBeacon the ad beacon
     */
    public void delete(AdBeacon adBeacon) {
        // Removing through the iterator avoids ConcurrentModificationException. Every beacon with
        // a matching device id is removed, and each stored beacon needs a non-null device id. If
        // nothing matches, the list is unchanged but the view is still notified.
        Iterator<AdBeacon> iterator = mAdBeaconDevicesList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDeviceId().equals(adBeacon.getDeviceId())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clear all this adapter.
     */
    public void clear() {
        mAdBeaconDevicesList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAdBeaconDevicesList.size();
    }

    @Override
    public AdBeacon getItem(int i) {
        return mAdBeaconDevicesList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Class ViewHolderFlipper
     */
    static class ViewHolderFlipper {

        TextView adBeaconName;
        LinearLayout linearLayoutUnpair;

        /**
         * Instantiates a new View holder flipper.
         *
         * @param adBeaconName the ad beacon name view
         */
        public ViewHolderFlipper(TextView adBeaconName) {
            this.adBeaconName = adBeaconName;
        }
    }
}
