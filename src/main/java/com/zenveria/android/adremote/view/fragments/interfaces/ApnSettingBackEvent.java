/*
 * Callbacks that hand a loaded configuration string, a country name and a list of Apn entries to
 * their listener.
 */
package com.zenveria.android.adremote.view.fragments.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.Apn;

import java.util.ArrayList;

public interface ApnSettingBackEvent {

    void onLoadInitialConfiguration (String initialConfiguration);
    void onGetCountry(String countryName);
    void onLoadApnList( ArrayList<Apn> apnList);
}
