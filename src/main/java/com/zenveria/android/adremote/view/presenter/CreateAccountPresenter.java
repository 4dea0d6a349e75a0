package com.zenveria.android.adremote.view.presenter;

/**
 * Validates sign-up input and starts or cancels the account creation request.
 */
public interface CreateAccountPresenter {

    /**
     * Create Account
     *
     * @param username        account username
     * @param newPassword     (new password) account password
     * @param confirmPassword confirm password to create an account
     */
    void sendRequestCreateAccount(String username, String newPassword, String confirmPassword);

    void cancelOperationCreateAccount();
}
