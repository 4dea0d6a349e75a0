/*
 * Asks the API to send a restore-password message to an email address and reports the outcome
 * through OnTemporaryPasswordSendToUser. doInBackground makes the call and turns a
 * NullPointerException into null. onPostExecute runs on the UI thread and passes the "results"
 * value to onSuccess, or an error text to onSendMailFail.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.os.AsyncTask;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.view.activity.interfaces.OnTemporaryPasswordSendToUser;
import com.zenveria.android.sdk.util.ResultResponse;

public class SendTemporaryPasswordToUserAsyncTask extends AsyncTask<Object, Object, ResultResponse> {

    private OnTemporaryPasswordSendToUser mListener;
    /**
     * A successful response has to contain this key, because its value is converted with toString.
     */
    private static final String KEY_RESULT = "results";
    private String mUserEmail;

    public SendTemporaryPasswordToUserAsyncTask(String userMail, OnTemporaryPasswordSendToUser listener) {
        mUserEmail = userMail;
        mListener = listener;
    }

    @Override
    protected ResultResponse doInBackground(Object... params) {
        try {
            // Only a NullPointerException is turned into null; a null result is later reported as
            // the generic error.
            return AdRemoteApplication.getZenveRiaApiManager().sendRestorePasswordRequest(mUserEmail);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResultResponse resultResponse) {
        super.onPostExecute(resultResponse);

        try {
            if (resultResponse != null && resultResponse.isSuccess()) {
                mListener.onSuccess(resultResponse.getResponseResult().get(KEY_RESULT).toString());
            } else {
                // No response and codes 404, 0 and 503 get the generic error_unknown string
                // instead of the server text.
                if (resultResponse != null && resultResponse.getCodeStatus() != 0 && resultResponse.getCodeStatus() != 503 && resultResponse.getCodeStatus() != 404) {
                    // Any other failure code passes the server's error text as returned by getErr.
                    mListener.onSendMailFail(resultResponse.getErr());
                } else {
                    mListener.onSendMailFail(AdRemoteApplication.getStringFromId(R.string.error_unknown));
                }
            }
        } catch (NullPointerException e) {
            // A success response without its results ends here, with no listener callback.
            e.printStackTrace();
        }


    }
}
