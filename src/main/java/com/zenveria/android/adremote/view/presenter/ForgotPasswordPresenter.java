package com.zenveria.android.adremote.view.presenter;

/**
 * Drives the forgot-password screen: it validates an email and requests instructions for it.
 */
public interface ForgotPasswordPresenter {

    /**
     * Executes the send temporary password async task
     *
     * @param email to send instructions
     */
    void sendInstructionToUserEmail(String email);

    /**
     * Cancel async task if request is still running
     */
    void cancelSendInstructionToUserEmail();
}
