/*
 * Sends an orientation value for the device identified by a device token and reports the server's
 * reply through OnOrientationDeviceResult. doInBackground only makes the API call. onPostExecute
 * runs on the UI thread and passes the "message" value on success or an error text on failure.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.os.AsyncTask;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.view.activity.interfaces.OnOrientationDeviceResult;
import com.zenveria.android.sdk.util.ResultResponse;

public class SendOrientationDeviceAsyncTask extends AsyncTask<Object, Object, ResultResponse> {

    private OnOrientationDeviceResult mListener;
    /**
     * A successful response has to contain this key, because its value is converted with toString.
     */
    private static final String KEY_RESULT = "message";
    private String mDeviceToken;
    private String mOrientation;

    public SendOrientationDeviceAsyncTask(String deviceToken, String orientation, OnOrientationDeviceResult listener) {
        mDeviceToken = deviceToken;
        mOrientation = orientation;
        mListener = listener;
    }

    @Override
    protected ResultResponse doInBackground(Object... params) {
        // The API result is returned unchanged; a null is handled in onPostExecute as an unknown
        // error.
        return AdRemoteApplication.getZenveRiaApiManager().sendOrientationDeviceRequest(mDeviceToken, mOrientation);
    }

    @Override
    protected void onPostExecute(ResultResponse resultResponse) {
        super.onPostExecute(resultResponse);

        if (resultResponse != null && resultResponse.isSuccess()) {
            mListener.onOrientationDeviceSuccess(resultResponse.getResponseResult().get(KEY_RESULT).toString());
        } else {

            // No response and codes 0 and 503 get the generic unknown-error text; other codes
            // pass the server's error through.
            if (resultResponse != null && resultResponse.getCodeStatus() != 0 && resultResponse.getCodeStatus() != 503) {
                // Only the server's error text is passed; the status code is not reported to the
                // listener.
                mListener.onOrientationDeviceError(resultResponse.getErr());
            } else {
                mListener.onOrientationDeviceError(AdRemoteApplication.getUnknownError());
            }
        }
    }
}
