/*
 * Builds spinner rows from the security_spinner_row layout, putting items[position] into a dark
 * gray label and hiding the icon in the drop-down list. Each call inflates a new row and does not
 * reuse convertView, so the closed view and every drop-down entry are separate views built from
 * scratch.
 */
package com.zenveria.android.adremote.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;

/**
 * Class SpinnerAdapter
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    private Context context;

    /**
     * The same array is passed to the ArrayAdapter constructor; the row methods here index this
     * field directly.
     */
    private String[] items;

    public SpinnerAdapter(Context context, String[] items) {
        super(context, R.layout.security_spinner_row, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(getClass().getSimpleName(), "start adapter");
        Log.d(getClass().getSimpleName(), "adapter enter");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false lets the layout params resolve against the
        // spinner while the host adds the row itself.
        View row = inflater.inflate(R.layout.security_spinner_row, parent, false);
        TextView label = (TextView) row.findViewById(R.id.campaign_name);
        ImageView icon = (ImageView) row.findViewById(R.id.image_spinner);
        row.setTag(new ViewHolder(label, icon));
        // position indexes items directly; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        label.setText(items[position]);
        // The colour is looked up through AdRemoteApplication for each new row, since no reused
        // row carries it over.
        label.setTextColor(AdRemoteApplication.getIntFromId(R.color.dark_gray));
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Log.d(getClass().getSimpleName(), "adapter enter");
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.security_spinner_row, parent, false);
        TextView label = (TextView) row.findViewById(R.id.campaign_name);
        ImageView icon = (ImageView) row.findViewById(R.id.image_spinner);
        row.setTag(new ViewHolder(label, icon));
        label.setText(items[position]);
        label.setTextColor(AdRemoteApplication.getIntFromId(R.color.dark_gray));
        // Only drop-down rows hide the icon; the closed view built by getView keeps the visibility
        // it has in the layout.
        icon.setVisibility(View.GONE);
        return row;
    }

    /**
     * Pairs the label and icon of a row; an instance is stored as each new row's tag.
     */
    private static class ViewHolder {
        public final TextView campaignName;
        public final ImageView imageView;

        private ViewHolder(TextView label, ImageView icon) {
            campaignName = label;
            imageView = icon;
        }
    }
}
