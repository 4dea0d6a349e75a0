package com.zenveria.android.adremote.view.presenter;

/**
 * Drives the temporary-password screen: it sends the key the user received for an email to be
 * checked.
 */
public interface TemporaryPasswordPresenter {

    /**
     * Executes the send temporary password to server async task
     *
     * @param temporaryPassword key the user received
     * @param email             email the key was sent to
     */
    void sendTemporaryPassword(String temporaryPassword, String email);

    /**
     * Cancel async task if request is still running
     */
    void cancelSendTemporaryPassword();
}
