/*
 * Contract for revalidating saved credentials while the splash screen shows.
 */
package com.zenveria.android.adremote.view.presenter;

public interface SplashPresenter {

    void validateUserCredentials();
}
