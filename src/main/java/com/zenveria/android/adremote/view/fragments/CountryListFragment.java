/*
 * Lists countries and lets the user filter them and pick one. The host activity pushes the full
 * list in through onLoadCountryList. That list is cached, and searchCountry filters it by a
 * case-insensitive substring of the name. A tap looks the position up in the adapter currently
 * shown and reports that country through CountrySettingSections, which the activity must implement
 * because onCreateView casts it.
 */
package com.zenveria.android.adremote.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.entities.Country;
import com.zenveria.android.adremote.view.adapter.ApnAdapter;
import com.zenveria.android.adremote.view.adapter.CountryAdapter;
import com.zenveria.android.adremote.view.fragments.interfaces.CountrySettingBackEvent;
import com.zenveria.android.adremote.view.fragments.interfaces.CountrySettingSections;

import java.util.ArrayList;

public class CountryListFragment extends Fragment implements CountrySettingBackEvent, ApnAdapter.OnItem {

    /**
     * Holds the last loaded list itself, not a copy; it starts empty, so a search before loading
     * finds nothing.
     */
    private ArrayList<Country> countryCachedList = new ArrayList<>();

    private CountrySettingSections mCallback;

    @BindView(R.id.list_country) ListView countryList;

    private Context context;

    private CountryAdapter mCountryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_country_list, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        mCallback = (CountrySettingSections) getActivity();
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

    @Override
    public void onLoadCountryList(ArrayList<Country> countryList) {
        countryCachedList = countryList;
        // With an empty list the previous adapter, or null if there is none, is set again.
        if(countryList.size() > 0){
            mCountryAdapter = new CountryAdapter(context, countryList, this);
        }
        this.countryList.setAdapter(mCountryAdapter);
    }

    @Override
    public void searchCountry(String query) {
        ArrayList<Country> countries = new ArrayList<>();
        for (Country country : countryCachedList) {
            // Case-insensitive substring match: the query "ger" matches both "Germany" and
            // "Niger".
            if (country.getName().toLowerCase().contains(query.toLowerCase())) {
                countries.add(country);
            }
        }
        // When nothing matches, the previous adapter is kept and shown again.
        if(countries.size() > 0){
            mCountryAdapter = new CountryAdapter(context, countries, this);
        }
        this.countryList.setAdapter(mCountryAdapter);
    }

    @Override
    public void onItem(Object object) {
        Integer position = (Integer)object;
        // Uses the adapter currently set, so while a search is active the position refers to the
        // filtered list.
        mCallback.onSelectCountryItem(mCountryAdapter.getItem(position));
    }

}
