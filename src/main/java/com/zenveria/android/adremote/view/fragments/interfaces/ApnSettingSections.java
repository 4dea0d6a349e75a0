package com.zenveria.android.adremote.view.fragments.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.Apn;

/**
 * Actions raised from the APN settings sections of the screen.
 */
public interface ApnSettingSections {

    void onApnStateEnabled(boolean enabled);
    void onSelectApnItem(Apn apn);
    /**
     * The enabled state is passed as a String, not a boolean.
     */
    void onGetApnListByCode(String code, String stateEnabled);
    void onSelectChangeCountryItem();

}
