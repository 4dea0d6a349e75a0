/*
 * Adds delivery of a loaded country list to BasicUIView's loading, error and success calls.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.Country;

import java.util.ArrayList;

public interface CountryListView extends BasicUIView {

    void onLoadCountryList(ArrayList<Country> countryList);

}
