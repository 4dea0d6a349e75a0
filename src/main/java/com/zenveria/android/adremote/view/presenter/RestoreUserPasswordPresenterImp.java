/*
 * Resets a password with a temporary key. sendNewPassword first runs isValid, which shows the
 * first failing rule as a dialog on the view and stops there. Only a passing pair shows the
 * loading screen and starts a SendNewPasswordAsyncTask with this object as its listener. The
 * task's outcome returns through onUserPasswordResetError or onUserPasswordResetSuccess, and each
 * hides the loading screen before showing the result, so every loading screen opened here is
 * closed by one callback. The confirmation text is only checked and is never handed to the task.
 */
package com.zenveria.android.adremote.view.presenter;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.device.DeviceUtil;
import com.zenveria.android.adremote.view.activity.interfaces.OnUserPasswordRestore;
import com.zenveria.android.adremote.view.activity.interfaces.RestoreUserPasswordView;
import com.zenveria.android.adremote.view.asynctask.SendNewPasswordAsyncTask;
import com.zenveria.android.adremote.view.util.FieldValidator;

/**
 * Validates the new password with the create-account rules, runs the new-password task, and
 * passes its result to the view.
 */
public class RestoreUserPasswordPresenterImp implements RestoreUserPasswordPresenter, OnUserPasswordRestore {

    /**
     * Set once by the constructor; every check and callback reports to this view.
     */
    private RestoreUserPasswordView mRestoreUserPasswordView;
    /**
     * Latest task started; null until the first valid send and never cleared, so it may refer to a
     * task that has already finished.
     */
    private SendNewPasswordAsyncTask mSendNewPasswordAsyncTask;

    public RestoreUserPasswordPresenterImp(RestoreUserPasswordView restoreUserPasswordView) {
        this.mRestoreUserPasswordView = restoreUserPasswordView;
    }

    /**
     * The task's error text is shown as is, under the generic Error title rather than the Warning
     * title the form checks use.
     */
    @Override
    public void onUserPasswordResetError(String errorMessage) {
        mRestoreUserPasswordView.hideLoadingScreen();
        mRestoreUserPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Error), errorMessage);
    }

    @Override
    public void onUserPasswordResetSuccess(String message) {
        mRestoreUserPasswordView.hideLoadingScreen();
        mRestoreUserPasswordView.onSuccessPasswordChanged(message);
    }

    @Override
    public void sendNewPassword(String newPassword, String confirmPassword, String temporaryPassword, String email) {
        // A failed check has already shown its own dialog, so no loading screen is opened that no
        // callback would close.
        if (isValid(newPassword, confirmPassword)) {
            mRestoreUserPasswordView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.message_changing_password));
            // A new task for each valid send; the field then points only at this one, so
            // cancelSendNewPassword reaches only the latest request.
            mSendNewPasswordAsyncTask = new SendNewPasswordAsyncTask(newPassword, temporaryPassword, email, this);
            mSendNewPasswordAsyncTask.execute();
        }
    }

    @Override
    public void cancelSendNewPassword() {
        // Null before any valid send. AsyncTask.cancel(true) also interrupts the background thread
        // if the task is still running.
        if (mSendNewPasswordAsyncTask != null)
            mSendNewPasswordAsyncTask.cancel(true);
    }

    /**
     * The password checks of CreateAccountPresenterImp, in the same order and with the same
     * messages.
     */
    private boolean isValid(String newPassword, String confirmPassword) {
        // Checks run in order and stop at the first failure: blanks, letters and digits only,
        // maximum length, equality, then network. For example, "abc 12" with confirm "abc 12"
        // passes the blank check but fails isAlphaNumeric on the space, while "abc12" with "abc13"
        // gets as far as the equality check.
        if (FieldValidator.isEmpty(newPassword) || FieldValidator.isEmpty(confirmPassword)) {
            mRestoreUserPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_new_password_required));
        } else if (!FieldValidator.isAlphaNumeric(newPassword)) {
            mRestoreUserPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.message_minimum_password_alphanumeric));
        } else if (FieldValidator.isTextLargerThan(newPassword, AdRemoteApplication.getIntFromId(R.integer.password_max_length))
                || FieldValidator.isTextLargerThan(confirmPassword, AdRemoteApplication.getIntFromId(R.integer.password_max_length))) {
            // Either text longer than the password_max_length resource fails here. The confirm
            // text is length-checked but not pattern-checked, since any difference from the new
            // password is caught by the next branch.
            mRestoreUserPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.message_minimum_password));
        } else if (!FieldValidator.areStringEquals(newPassword, confirmPassword)) {
            mRestoreUserPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_confirm_password));
        } else if (!DeviceUtil.isConnected(AdRemoteApplication.getContext())) {
            // Connectivity is tested after every form rule, so form mistakes are reported even
            // offline, and it uses the Error title instead of Warning.
            mRestoreUserPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Error),
                    AdRemoteApplication.getStringFromId(R.string.error_connect));
        } else {
            // The only path to true; each other branch has shown a dialog and falls through to
            // false.
            return true;
        }
        return false;
    }
}
