package com.zenveria.android.adremote.view.fragments.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.Apn;

/**
 * Actions raised from the APN settings sections of the screen.
 */
public interface ApnSettingSections {

    void onApnStateEnabled(boolean enabled);
    void onSelectApnItem(Apn apn);
    /**
     * Receives the current carrier's name and its country's iso code.
     */
    void onGetApnListByCode(String carrierName, String countryCode);
    void onSelectChangeCountryItem();

}
