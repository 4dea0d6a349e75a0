package com.zenveria.android.adremote.view.presenter;

/**
 * Drives the new-password screen: it validates the new password and sends it with the temporary
 * key.
 */
public interface RestoreUserPasswordPresenter {

    /**
     * Executes the send new password async task
     *
     * @param newPassword       new password for the account
     * @param confirmPassword   confirm password, only compared
     * @param temporaryPassword key the user received
     * @param email             account email
     */
    void sendNewPassword(String newPassword, String confirmPassword, String temporaryPassword, String email);

    /**
     * Cancel async task if request is still running
     */
    void cancelSendNewPassword();
}
