/*
 * Checks a temporary key. sendTemporaryPassword stops with a connection error when offline.
 * Otherwise it remembers the email, shows the loading screen and starts a
 * SendTemporaryPasswordToServerAsyncTask with this object as listener. Both callbacks hide the
 * loading screen first. A valid key passes the remembered email, not the server's message, on to
 * the view.
 */
package com.zenveria.android.adremote.view.presenter;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.device.DeviceUtil;
import com.zenveria.android.adremote.view.activity.interfaces.OnTemporaryPasswordSendToServer;
import com.zenveria.android.adremote.view.activity.interfaces.TemporaryPasswordView;
import com.zenveria.android.adremote.view.asynctask.SendTemporaryPasswordToServerAsyncTask;

/**
 * Starts the temporary-key check and passes its outcome to the view; a valid key hands the email
 * on.
 */
public class TemporaryPasswordPresenterImp implements TemporaryPasswordPresenter, OnTemporaryPasswordSendToServer {

    private TemporaryPasswordView mTemporaryPasswordView;
    private SendTemporaryPasswordToServerAsyncTask mSendTemporaryPasswordToServerAsyncTask;
    /**
     * Email of the latest send, read by onTemporaryPasswordValid; a second send before the first
     * answer overwrites it.
     */
    private String mEmail;

    public TemporaryPasswordPresenterImp(TemporaryPasswordView temporaryPasswordView) {
        this.mTemporaryPasswordView = temporaryPasswordView;
    }

    @Override
    public void onTemporaryKeyValidationError(String errorMessage) {
        mTemporaryPasswordView.hideLoadingScreen();
        mTemporaryPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Error), errorMessage);
    }

    @Override
    public void onTemporaryPasswordValid(String message) {
        mTemporaryPasswordView.hideLoadingScreen();
        // The server's message is dropped; the view gets mEmail as set by the most recent
        // sendTemporaryPassword.
        mTemporaryPasswordView.onSuccessKeyTemporaryValid(mEmail);
    }

    @Override
    public void sendTemporaryPassword(String temporaryPassword, String email) {
        // No field checks here: an empty key or email goes to the server as given, and only the
        // connection is tested before any loading screen.
        if (!DeviceUtil.isConnected(AdRemoteApplication.getContext())) {
            mTemporaryPasswordView.showError(AdRemoteApplication.getStringFromId(R.string.Error),
                    AdRemoteApplication.getStringFromId(R.string.error_connect));
            return;
        }
        // Stored before the task starts so the success callback reads this call's email.
        mEmail = email;
        mTemporaryPasswordView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.message_checking_temporary_key));
        mSendTemporaryPasswordToServerAsyncTask = new SendTemporaryPasswordToServerAsyncTask(temporaryPassword, email, this);
        mSendTemporaryPasswordToServerAsyncTask.execute();
    }

    @Override
    public void cancelSendTemporaryPassword() {
        // Null before the first online send; cancel(true) also interrupts a running background
        // thread.
        if (mSendTemporaryPasswordToServerAsyncTask != null)
            mSendTemporaryPasswordToServerAsyncTask.cancel(true);
    }
}
