/*
 * Lists Country entries with the apn_item row layout, showing each name and a radio button that is
 * visible only for the country whose state is set. A tap on a row passes its position to an
 * ApnAdapter.OnItem callback, and getCountryArrayList gives callers the live backing list. add
 * keeps the list sorted by name, delete removes by name, clear empties it, and each one notifies
 * the list view.
 */
package com.zenveria.android.adremote.view.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.entities.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Class CountryAdapter
 */
public class CountryAdapter extends android.widget.BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Context context = null;
    private ArrayList<Country> countryArrayList;
    /**
     * Reuses ApnAdapter's callback type, so one listener implementation can serve both lists; it
     * receives the tapped position.
     */
    private ApnAdapter.OnItem mOnItem;

    public CountryAdapter(Context context, ArrayList<Country> countryArrayList, ApnAdapter.OnItem mOnItem) {
        this.context = context;
        this.countryArrayList = countryArrayList;
        this.mOnItem = mOnItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolderFlipper viewHolderFlipper;
        TextView countryName;
        TextView apnConfiguration;
        AppCompatRadioButton countryRadioButton;
        RelativeLayout layoutCountry;
        // A new row caches its child views in a tag holder; a recycled row takes them from that
        // holder, which relies on every row having come from this branch.
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.apn_item, parent, false);
            countryName = (TextView) rowView.findViewById(R.id.apn_name);
            countryRadioButton = (AppCompatRadioButton) rowView.findViewById(R.id.radioButton);
            apnConfiguration = (TextView) rowView.findViewById(R.id.apn_name_configuration);
            layoutCountry = (RelativeLayout) rowView.findViewById(R.id.layout_item_apn);
            viewHolderFlipper = new ViewHolderFlipper(countryName, apnConfiguration, countryRadioButton, layoutCountry);
            rowView.setTag(viewHolderFlipper);
        } else {
            rowView = convertView;
            viewHolderFlipper = (ViewHolderFlipper) rowView.getTag();
            countryName = viewHolderFlipper.countryName;
            countryRadioButton = viewHolderFlipper.countryRadioButton;
            apnConfiguration = viewHolderFlipper.apnConfigurationName;
            layoutCountry = viewHolderFlipper.layoutCountry;
        }
        // position must lie in 0..getCount()-1, or ArrayList.get throws IndexOutOfBoundsException.
        Country currentCountry = countryArrayList.get(position);
        countryName.setText(currentCountry.getName());

        // Only the country with a set state shows a checked button; the others use GONE, so the
        // button takes no space in those rows.
        if (currentCountry.isState()) {
            countryRadioButton.setVisibility(View.VISIBLE);
            countryRadioButton.setChecked(currentCountry.isState());
        } else {
            countryRadioButton.setVisibility(View.GONE);
        }
        countryRadioButton.setOnCheckedChangeListener(this);
        // A fresh listener per bind captures the current position, so a recycled row reports where
        // it now sits; the value reaches onItem as a boxed Integer.
        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItem.onItem(position);
            }
        });

        return rowView;
    }

    /**
     * Add country.
     *
     * @param country the country
     */
    public void add(Country country) {
        countryArrayList.add(country);
        // Each add re-sorts by nameComparator, so a position received from onItem before an add
        // may now point at another country.
        Collections.sort(countryArrayList, Country.nameComparator);
        notifyDataSetChanged();
    }

    /**
     * Delete every country with the same name.
     *
     * @param pCountry the country
     */
    public void delete(Country pCountry) {
        // Iterator.remove drops every country whose name matches during one pass without a
        // ConcurrentModificationException; a null name in the list makes equals throw
        // NullPointerException.
        Iterator<Country> iterator = countryArrayList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getName().equals(pCountry.getName())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clear all this adapter.
     */
    public void clear() {
        countryArrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countryArrayList.size();
    }

    @Override
    public Country getItem(int i) {
        return countryArrayList.get(i);
    }

    /**
     * This is the same list the adapter draws from, so a caller that edits it directly has to call
     * notifyDataSetChanged itself, as add, delete and clear do.
     */
    public ArrayList<Country> getCountryArrayList() {
        return this.countryArrayList;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Class ViewHolderFlipper
     */
    static class ViewHolderFlipper {
        /**
         * Child views of one row, cached so a recycled row is rebound without findViewById.
         */
        TextView countryName;
        TextView apnConfigurationName;
        AppCompatRadioButton countryRadioButton;
        RelativeLayout layoutCountry;

        /**
         * Instantiates a new View holder flipper.
         *
         * @param countryName the country name view
         * @param apnConfigurationName the configuration name view
         * @param countryRadioButton the country radio button
         * @param layoutCountry the item layout
         */
        public ViewHolderFlipper(TextView countryName, TextView apnConfigurationName,
                                 AppCompatRadioButton countryRadioButton, RelativeLayout layoutCountry) {
            this.countryName = countryName;
            this.countryRadioButton = countryRadioButton;
            this.apnConfigurationName = apnConfigurationName;
            this.layoutCountry = layoutCountry;
        }
    }
}
