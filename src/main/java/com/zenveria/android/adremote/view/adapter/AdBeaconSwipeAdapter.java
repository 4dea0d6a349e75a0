/*
 * Binds a list of AdBeacon entries to rows of the adbeacon_item_swipe layout, each showing the
 * device name and an image that Picasso loads from the beacon's image id. Rows are recycled
 * through a holder stored in the view tag, so findViewById runs only when a row is first inflated.
 * add, delete and clear change the list the caller passed in and then call notifyDataSetChanged so
 * the attached list redraws; add also keeps that list sorted by name.
 */
package com.zenveria.android.adremote.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class AdBeaconSwipeAdapter
 */
public class AdBeaconSwipeAdapter extends android.widget.BaseAdapter {

    private Context context = null;
    /**
     * Held by reference, so the caller's list and this adapter's rows share one backing list and
     * edits on either side show up on the next redraw.
     */
    private ArrayList<AdBeacon> mAdBeaconDevicesList;

    /**
     * Instantiates a new ad beacon swipe adapter.
     *
     * @param context              the context
     * @param mAdBeaconDevicesList the ad beacon list
     */
    public AdBeaconSwipeAdapter(Context context, ArrayList<AdBeacon> mAdBeaconDevicesList) {
        this.context = context;
        this.mAdBeaconDevicesList = mAdBeaconDevicesList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolderFlipper viewHolderFlipper;
        TextView adBeaconName;
        ImageView adbeaconImage;
        // A null convertView means no row can be reused, so a new one is inflated and its holder
        // is stored as the tag; otherwise the tag supplies the child views, which works only
        // because every recycled row was built by this branch.
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.adbeacon_item_swipe, parent, false);
            adBeaconName = (TextView) rowView.findViewById(R.id.adbeacon_name);
            adbeaconImage = (ImageView) rowView.findViewById(R.id.bluetooth_state);
            viewHolderFlipper = new ViewHolderFlipper(adBeaconName, adbeaconImage);
            rowView.setTag(viewHolderFlipper);
        } else {
            rowView = convertView;
            viewHolderFlipper = (ViewHolderFlipper) rowView.getTag();
            adBeaconName = viewHolderFlipper.adBeaconName;
            adbeaconImage = viewHolderFlipper.adbeaconImage;
        }
        // position must lie in 0..getCount()-1, or ArrayList.get throws IndexOutOfBoundsException.
        AdBeacon adBeacon = mAdBeaconDevicesList.get(position);
        adBeaconName.setText(adBeacon.getDeviceName());
        try {
            Log.d("AdapterSwipe", adBeacon.getImageId() + "");
            Log.d("AdapterSwipe state", adBeacon.getState() + "");
            // Loading on every bind means a recycled row gets the current beacon's image instead
            // of the one it showed before.
            Picasso.with(context).load(adBeacon.getImageId()).into(adbeaconImage);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Add ad beacon.
     *
     * @param adBeacon the ad beacon
     */
    public void add(AdBeacon adBeacon) {
        mAdBeaconDevicesList.add(adBeacon);
        // Each add re-sorts by nameComparator, so positions can shift after an add.
        Collections.sort(mAdBeaconDevicesList, AdBeacon.nameComparator);
        notifyDataSetChanged();
    }

    public void delete(AdBeacon adBeacon) {
        try {
            // ArrayList.remove(Object) drops at most one element, the first that equals the
            // argument under AdBeacon's equals; when nothing matches the list is unchanged but
            // notifyDataSetChanged still runs.
            mAdBeaconDevicesList.remove(adBeacon);
        } catch (Exception e) {
            e.printStackTrace();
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
        ImageView adbeaconImage;

        public ViewHolderFlipper(TextView adBeaconName, ImageView adbeaconImage) {
            this.adBeaconName = adBeaconName;
            this.adbeaconImage = adbeaconImage;
        }
    }
}
