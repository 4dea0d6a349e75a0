/*
 * Checks a temporary password for an email with the API and reports whether it was accepted
 * through OnTemporaryPasswordSendToServer. doInBackground makes the call and turns a
 * NullPointerException into null. onPostExecute runs on the UI thread and passes the "results"
 * value to onTemporaryPasswordValid, or an error text to onTemporaryKeyValidationError.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.os.AsyncTask;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.view.activity.interfaces.OnTemporaryPasswordSendToServer;
import com.zenveria.android.sdk.util.ResultResponse;

public class SendTemporaryPasswordToServerAsyncTask extends AsyncTask<Object, Object, ResultResponse> {

    private OnTemporaryPasswordSendToServer mListener;
    /**
     * A successful response has to contain this key, because its value is converted with toString.
     */
    private static final String KEY_RESULT = "results";
    private String mTemporaryPassword;
    private String email;

    public SendTemporaryPasswordToServerAsyncTask(String temporaryPassword, String email, OnTemporaryPasswordSendToServer listener) {
        mTemporaryPassword = temporaryPassword;
        mListener = listener;
        this.email = email;
    }

    @Override
    protected ResultResponse doInBackground(Object... params) {
        try {
            // Only a NullPointerException is turned into null; a null result is later reported as
            // the generic error.
            return AdRemoteApplication.getZenveRiaApiManager().sendTemporaryPasswordRequest(mTemporaryPassword, email);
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
                mListener.onTemporaryPasswordValid(resultResponse.getResponseResult().get(KEY_RESULT).toString());
            } else {

                // No response and codes 404, 0 and 503 get the generic error_unknown string; other
                // codes pass the server's error through.
                if (resultResponse != null && resultResponse.getCodeStatus() != 0 && resultResponse.getCodeStatus() != 503 && resultResponse.getCodeStatus() != 404) {
                    // Any other failure code passes the server's error text as returned by getErr.
                    mListener.onTemporaryKeyValidationError(resultResponse.getErr());
                } else {
                    mListener.onTemporaryKeyValidationError(AdRemoteApplication.getStringFromId(R.string.error_unknown));
                }
            }
        } catch (NullPointerException e) {
            // A success response without its results ends here, and neither listener method is
            // called.
            e.printStackTrace();
        }


    }
}
