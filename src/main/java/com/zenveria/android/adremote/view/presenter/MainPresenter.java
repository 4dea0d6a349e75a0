/*
 * Actions the main screen delegates: navigation, logout, location-service check, resume handling.
 */
package com.zenveria.android.adremote.view.presenter;

import android.app.Activity;

public interface MainPresenter {
    void navigateToFindBeaconView();

    void logoutUser();

    void navigateToPairedBeaconView();

    void validateLocationService(Activity activity);

    void onResume();
}
