/*
 * Handles the forgot-password flow: it validates an email, starts
 * SendTemporaryPasswordToUserAsyncTask with this object as its callback, and reports the task's
 * result to the view. A loading screen is shown before the task starts and hidden by either
 * onSuccess or onSendMailFail. The most recently started task is stored so
 * cancelSendInstructionToUserEmail can stop it.
 */
package com.zenveria.android.adremote.view.presenter;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.device.DeviceUtil;
import com.zenveria.android.adremote.view.activity.interfaces.OnTemporaryPasswordSendToUser;
import com.zenveria.android.adremote.view.activity.interfaces.SendTemporaryPasswordView;
import com.zenveria.android.adremote.view.asynctask.SendTemporaryPasswordToUserAsyncTask;
import com.zenveria.android.adremote.view.util.FieldValidator;

public class ForgotPasswordPresenterImp implements ForgotPasswordPresenter, OnTemporaryPasswordSendToUser {

    private SendTemporaryPasswordView mForgotPasswordView;
    /**
     * Null until the first valid request; each request replaces it, so cancelling only reaches the
     * latest task.
     */
    private SendTemporaryPasswordToUserAsyncTask mSendTemporaryPasswordToUserAsyncTask;

    public ForgotPasswordPresenterImp(SendTemporaryPasswordView mForgotPasswordView) {
        this.mForgotPasswordView = mForgotPasswordView;
    }

    @Override
    public void onSuccess(String message) {
        mForgotPasswordView.hideLoadingScreen();
        mForgotPasswordView.onSuccessEmailSent(message);
    }

    @Override
    public void onSendMailFail(String errorMessage) {
        mForgotPasswordView.hideLoadingScreen();
        mForgotPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Error), errorMessage);
    }

    @Override
    public void sendInstructionToUserEmail(String email) {
        if (isEmailFieldValid(email))
            sendInstructionsToUser(email);
    }

    @Override
    public void cancelSendInstructionToUserEmail() {
        if (mSendTemporaryPasswordToUserAsyncTask != null)
            mSendTemporaryPasswordToUserAsyncTask.cancel(true);
    }

    private boolean isEmailFieldValid(String userMail) {
        // An empty address and a malformed one show the same email_required warning; only a
        // network failure uses the Error title.
        if (FieldValidator.isEmpty(userMail)) {
            mForgotPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_email_required));
        } else if (!FieldValidator.isValidEmail(userMail)) {
            mForgotPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_email_required));
        } else if (DeviceUtil.isConnected(AdRemoteApplication.getContext())) {
            return true;
        } else {
            mForgotPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Error),
                    AdRemoteApplication.getStringFromId(R.string.error_connect));
        }
        return false;
    }

    /**
     * Convenience function to execute send instructions with temporary password async task
     *
     * @param userMail to send instructions
     */
    private void sendInstructionsToUser(String userMail) {
        // The loading screen is shown before execute so that whichever callback arrives can hide
        // it.
        mForgotPasswordView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.reset_password_sending_message));
        mSendTemporaryPasswordToUserAsyncTask = new SendTemporaryPasswordToUserAsyncTask(userMail, this);
        mSendTemporaryPasswordToUserAsyncTask.execute();
    }
}
