/*
 * Renders Apn entries as selectable rows: the name, a second line read from the entry's JSON data,
 * and a radio button shown only for the entry whose state is set. A tap on a row passes its
 * position to the OnItem callback, so the caller decides what selecting means. getView resets
 * text, visibility and listeners on every call because rows are recycled. add appends, delete
 * removes by name, clear empties the list, and each one notifies the list view.
 */
package com.zenveria.android.adremote.view.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.Apn;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class ApnAdapter
 */
public class ApnAdapter extends android.widget.BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    /**
     * Receives the position of a tapped row.
     */
    private OnItem mOnItem;
    private Context context = null;
    private ArrayList<Apn> apnArrayList;

    public ApnAdapter(Context context, ArrayList<Apn> apnArrayList, OnItem mOnItem) {
        this.context = context;
        this.apnArrayList = apnArrayList;
        this.mOnItem = mOnItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolderFlipper viewHolderFlipper;
        TextView apn;
        TextView apnConfiguration;
        AppCompatRadioButton apnRadioButton;
        RelativeLayout layoutApn;
        // A new row caches its four child views in a tag holder; a recycled row reads them back
        // from that holder.
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.apn_item, parent, false);
            apn = (TextView) rowView.findViewById(R.id.apn_name);
            apnRadioButton = (AppCompatRadioButton) rowView.findViewById(R.id.radioButton);
            apnConfiguration = (TextView) rowView.findViewById(R.id.apn_name_configuration);
            layoutApn = (RelativeLayout) rowView.findViewById(R.id.layout_item_apn);
            viewHolderFlipper = new ViewHolderFlipper(apn, apnConfiguration, apnRadioButton, layoutApn);
            rowView.setTag(viewHolderFlipper);
        } else {
            rowView = convertView;
            viewHolderFlipper = (ViewHolderFlipper) rowView.getTag();
            apn = viewHolderFlipper.apnName;
            apnRadioButton = viewHolderFlipper.apnRadioButton;
            apnConfiguration = viewHolderFlipper.apnConfigurationName;
            layoutApn = viewHolderFlipper.layoutApn;
        }

        Apn currentApn = apnArrayList.get(position);
        // An entry whose name equals the other_carrier string shows no JSON line; INVISIBLE
        // instead of GONE keeps the space that line takes in the layout.
        if (currentApn.getName().equals(AdRemoteApplication.getStringFromId(R.string.other_carrier))) {
            apn.setText(currentApn.getName());
            apnConfiguration.setVisibility(View.INVISIBLE);
        } else {
            Log.d("Adapterdata", currentApn.getName());
            apn.setText(currentApn.getName());
            JSONObject jsonObject;
            Log.d("Adapterdata", currentApn.getJsonData());
            try {
                // Worked cases: jsonData {"name":["internet"]} shows internet, {"name":"web"}
                // shows web, and {} shows an empty string. If parsing fails, or an empty "name"
                // array makes get(0) throw JSONException, neither setText nor setVisibility runs
                // and a recycled row keeps the line it showed before.
                jsonObject = new JSONObject(currentApn.getJsonData());
                if (jsonObject != null) {
                    // "name" may be stored either as an array (first entry used) or as a plain value
                    apnConfiguration.setText(
                            jsonObject.optJSONArray("name") != null
                                    ? jsonObject.optJSONArray("name").get(0).toString()
                                    : jsonObject.opt("name") == null ? "" : jsonObject.getString("name"));
                    apnConfiguration.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The button is only shown and checked for a set state; otherwise GONE removes it from the
        // layout altogether.
        if (currentApn.isState()) {
            apnRadioButton.setVisibility(View.VISIBLE);
            apnRadioButton.setChecked(currentApn.isState());
        } else {
            apnRadioButton.setVisibility(View.GONE);
        }
        apnRadioButton.setOnCheckedChangeListener(this);
        // A fresh listener per bind captures the current position, so a recycled row reports its
        // new position rather than the one it was created for; the int reaches onItem boxed as an
        // Integer.
        layoutApn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItem.onItem(position);
            }
        });

        return rowView;
    }

    /**
     * Add apn.
     *
     * @param apn the apn
     */
    public void add(Apn apn) {
        apnArrayList.add(apn);
        notifyDataSetChanged();
    }

    /**
     * Delete every apn with the same name.
     *
     * @param pApn the apn
     */
    public void delete(Apn pApn) {
        // Removing through the iterator lets every entry with a matching name be dropped during
        // one pass without a ConcurrentModificationException; an element whose getName returns
        // null makes equals throw NullPointerException.
        Iterator<Apn> iterator = apnArrayList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getName().equals(pApn.getName())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clear all this adapter.
     */
    public void clear() {
        apnArrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apnArrayList.size();
    }

    @Override
    public Apn getItem(int i) {
        return apnArrayList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private void configureApnItem() {

    }

    /**
     * Callback shared with CountryAdapter; both pass the row position, boxed to Integer, so
     * implementations must cast the Object back.
     */
    public static interface OnItem {
        public void onItem(Object object);
    }

    /**
     * Class ViewHolderFlipper
     */
    static class ViewHolderFlipper {
        /**
         * Child views of one row, cached so a recycled row is rebound without findViewById.
         */
        TextView apnName;
        TextView apnConfigurationName;
        AppCompatRadioButton apnRadioButton;
        RelativeLayout layoutApn;

        /**
         * Instantiates a new View holder flipper.
         *
         * @param apnName the apn name view
         * @param apnConfigurationName the apn configuration name view
         * @param apnRadioButton the apn radio button
         * @param layoutApn the item layout
         */
        public ViewHolderFlipper(TextView apnName, TextView apnConfigurationName,
                                 AppCompatRadioButton apnRadioButton, RelativeLayout layoutApn) {
            this.apnName = apnName;
            this.apnConfigurationName = apnConfigurationName;
            this.apnRadioButton = apnRadioButton;
            this.layoutApn = layoutApn;
        }
    }
}
