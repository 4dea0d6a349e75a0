/*
 * Contract for checking login credentials and cancelling an in-progress check.
 */
package com.zenveria.android.adremote.view.presenter;

public interface LoginPresenter {

    void validateUserCredentials(String username, String password);

    void cancelValidateUserCredentials();
}
