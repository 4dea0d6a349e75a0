/*
 * Single callback reporting which Country item the user selected.
 */
package com.zenveria.android.adremote.view.fragments.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.Country;

public interface CountrySettingSections {

    void onSelectCountryItem(Country country);

}
