/*
 * Validates account-creation input, starts an asynchronous registration request, and passes its
 * outcome to the registration view. sendRequestCreateAccount runs the checks in isValid, and only
 * when all pass does it show a loading screen and start SendRequestCreateAccountAsync with this
 * object as the response callback. onSuccess and onFail then hide the loading screen and forward
 * the created account or the error message. The last started task is kept so
 * cancelOperationCreateAccount can cancel it.
 */
package com.zenveria.android.adremote.view.presenter;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.device.DeviceUtil;
import com.zenveria.android.adremote.view.activity.interfaces.OnCreateAccountResponse;
import com.zenveria.android.adremote.view.activity.interfaces.SendRegisterAccountView;
import com.zenveria.android.adremote.view.asynctask.SendRequestCreateAccountAsync;
import com.zenveria.android.adremote.view.util.FieldValidator;

public class CreateAccountPresenterImp implements CreateAccountPresenter, OnCreateAccountResponse {

    /**
     * Holds only the most recently started task; it stays null until the first valid request, and
     * cancelling while it is null does nothing.
     */
    private SendRequestCreateAccountAsync mSendRequestCreateAccountAsyncTask;

    private SendRegisterAccountView mSendRegisterAccountView;

    public CreateAccountPresenterImp(SendRegisterAccountView sendRegisterAccountView) {
        this.mSendRegisterAccountView = sendRegisterAccountView;
    }

    @Override
    public void sendRequestCreateAccount(String newUsername, String newPassword, String confirmPassword) {
        try {
            // A NullPointerException thrown while validating or starting the request is printed
            // and swallowed, so the caller sees no error.
            sendRegisterAccountRequest(newUsername, newPassword, confirmPassword);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public void cancelOperationCreateAccount() {
        try {
            // Passing true to cancel asks AsyncTask to interrupt the worker thread if it is
            // already running.
            if (mSendRequestCreateAccountAsyncTask != null)
                mSendRequestCreateAccountAsyncTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String account) {
        try {
            // The loading screen is hidden before the result is shown, pairing with the
            // showLoadingScreen call made just before the task started.
            mSendRegisterAccountView.hideLoadingScreen();
            mSendRegisterAccountView.onAccountCreated(account);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public void onFail(String errorMessage) {
        try {
            mSendRegisterAccountView.hideLoadingScreen();
            // The title is the localized Error string; the message text comes unchanged from the
            // task.
            mSendRegisterAccountView.showError(AdRemoteApplication.getStringFromId(R.string.Error), errorMessage);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Convenience function to execute send Create account to the server
     *
     * @param username        account username
     * @param newPassword     new password for the account
     * @param confirmPassword confirm password for the account
     */
    private void sendRegisterAccountRequest(String username, String newPassword, String confirmPassword) {
        if (isValid(username, newPassword, confirmPassword)) {
            mSendRegisterAccountView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.label_message_create_account));
            // Only newPassword is handed to the task; isValid has already required confirmPassword
            // to equal it.
            mSendRequestCreateAccountAsyncTask = new SendRequestCreateAccountAsync(username, newPassword, this);
            mSendRequestCreateAccountAsyncTask.execute();
        }
    }

    /**
     * Fields validation for valid format or null
     *
     * @param username        account username
     * @param newPassword     new password account
     * @param confirmPassword new PasswordConfirm to create the account
     * @return true when the fields are valid
     */
    private boolean isValid(String username, String newPassword, String confirmPassword) {
        // Checks run in a fixed order and stop at the first failure, so the user sees one warning
        // at a time; for example, a well-formed email with an empty confirmPassword shows
        // new_password_required and never reaches the length or match checks.
        if (FieldValidator.isEmpty(username)) {
            mSendRegisterAccountView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_username_required));
        } else if (!FieldValidator.isValidEmail(username)) {
            mSendRegisterAccountView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_email_required));
        } else if (FieldValidator.isEmpty(newPassword) || FieldValidator.isEmpty(confirmPassword)) {
            mSendRegisterAccountView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_new_password_required));
        } else if (!FieldValidator.isAlphaNumeric(newPassword)) {
            mSendRegisterAccountView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.message_minimum_password_alphanumeric));
        } else if (FieldValidator.isTextLargerThan(newPassword, AdRemoteApplication.getIntFromId(R.integer.password_max_length))
                || FieldValidator.isTextLargerThan(confirmPassword, AdRemoteApplication.getIntFromId(R.integer.password_max_length))) {
            mSendRegisterAccountView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.message_minimum_password));
        } else if (!FieldValidator.areStringEquals(newPassword, confirmPassword)) {
            mSendRegisterAccountView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_confirm_password));
        } else if (!DeviceUtil.isConnected(AdRemoteApplication.getContext())) {
            mSendRegisterAccountView.showError(AdRemoteApplication.getStringFromId(R.string.Error),
                    AdRemoteApplication.getStringFromId(R.string.error_connect));
        } else {
            return true;
        }
        // Every branch that showed a message falls through to here.
        return false;
    }
}
