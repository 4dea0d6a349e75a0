package com.zenveria.android.adremote.view.presenter;

import android.content.Context;

/**
 * Loads countries for display and flags the one whose name matches as selected.
 */
public interface CountryListPresenter {
    /**
     * @param context     Context
     * @param countryName key value name to set the default country to display
     */
    void getCountryList(Context context, String countryName);
}
