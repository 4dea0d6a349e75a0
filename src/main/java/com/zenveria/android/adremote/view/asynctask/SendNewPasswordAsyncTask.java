/*
 * Sends a new password, together with the temporary password and the email, to the reset endpoint
 * on a background thread. The outcome goes to OnUserPasswordRestore on the UI thread. Success
 * passes the value under "results" as text, and failure passes either the server error or the
 * generic unknown-error text.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.os.AsyncTask;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.view.activity.interfaces.OnUserPasswordRestore;
import com.zenveria.android.sdk.util.ResultResponse;

public class SendNewPasswordAsyncTask extends AsyncTask<Object, Object, ResultResponse> {

    private OnUserPasswordRestore mListener;
    /**
     * The success response has to contain this key, because its value is converted with toString.
     */
    private static final String KEY_RESULT = "results";
    private String mNewUserPassword;
    private String mTemporaryPassword;
    private String mEmail;

    public SendNewPasswordAsyncTask(String newPassword, String temporaryPassword, String email, OnUserPasswordRestore listener) {
        mNewUserPassword = newPassword;
        mTemporaryPassword = temporaryPassword;
        mEmail = email;
        mListener = listener;
    }

    @Override
    protected ResultResponse doInBackground(Object... params) {
        // The API result is returned unchanged; a null is handled in onPostExecute as an unknown
        // error.
        return AdRemoteApplication.getZenveRiaApiManager().sendResetPasswordRequest(mNewUserPassword, mTemporaryPassword, mEmail);
    }

    @Override
    protected void onPostExecute(ResultResponse resultResponse) {
        super.onPostExecute(resultResponse);

        if (resultResponse != null && resultResponse.isSuccess()) {
            mListener.onUserPasswordResetSuccess(resultResponse.getResponseResult().get(KEY_RESULT).toString());

        } else {

            // No response and codes 0 and 503 get the generic unknown-error text; any other code
            // passes the server's error message through.
            if (resultResponse != null && resultResponse.getCodeStatus() != 0 && resultResponse.getCodeStatus() != 503) {
                // The server's error text is passed as returned by getErr, without any status
                // code.
                mListener.onUserPasswordResetError(resultResponse.getErr());
            } else {
                mListener.onUserPasswordResetError(AdRemoteApplication.getUnknownError());
            }
        }
    }
}
