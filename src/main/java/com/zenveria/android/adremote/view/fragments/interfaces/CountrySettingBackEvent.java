/*
 * Callback contract that delivers a loaded list of Country entries and accepts a keyword for
 * searching countries.
 */
package com.zenveria.android.adremote.view.fragments.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.Country;

import java.util.ArrayList;

public interface CountrySettingBackEvent {

    void onLoadCountryList(ArrayList<Country> countries);

    void searchCountry(String keyword);
}
