/*
 * Asks the API to create an account for an email and password and tells OnCreateAccountResponse
 * whether it worked. The request runs at background thread priority, and a NullPointerException
 * from it becomes a null result. onPostExecute runs on the UI thread and passes the "message"
 * value on success, or an error text through onFail.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.os.AsyncTask;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.view.activity.interfaces.OnCreateAccountResponse;
import com.zenveria.android.sdk.util.ResultResponse;

public class SendRequestCreateAccountAsync extends AsyncTask<Object, Object, ResultResponse> {

    private OnCreateAccountResponse mListener;
    private static final String KEY_RESULT = "message";
    private String mUserEmail;
    private String mPassword;

    public SendRequestCreateAccountAsync(String userMail, String password, OnCreateAccountResponse listener) {
        mUserEmail = userMail;
        mPassword = password;
        mListener = listener;
    }

    @Override
    protected ResultResponse doInBackground(Object... params) {
        // Lowers this worker thread's scheduling priority so the request competes less with the UI
        // thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // Only a NullPointerException is turned into null here; other exceptions are not
            // caught.
            return AdRemoteApplication.getZenveRiaApiManager().sendCreateAccountRequest(mUserEmail, mPassword);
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
                // No response and codes 404, 0 and 503 all get the generic error_unknown string
                // instead of the server text.
                if (resultResponse != null && resultResponse.getCodeStatus() != 0 && resultResponse.getCodeStatus() != 503 && resultResponse.getCodeStatus() != 404) {
                    // Any other failure code passes the server's error text as returned by getErr.
                    mListener.onFail(resultResponse.getErr());
                } else {
                    mListener.onFail(AdRemoteApplication.getStringFromId(R.string.error_unknown));
                }
            }
        } catch (NullPointerException e) {
            // A success response without its message ends here, and no listener callback is made.
            e.printStackTrace();
        }

    }
}
