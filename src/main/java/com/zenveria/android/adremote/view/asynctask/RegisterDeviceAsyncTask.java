/*
 * Registers a device id and name with the API using the stored user's access token, then saves the
 * device token that the server returns. doInBackground makes the call. On a 401 whose token error
 * matches the expired-token string, it refreshes the token, replaces the stored user and retries
 * once with the new token. onPostExecute stores device_token in preferences and passes it to
 * OnDeviceRegistration, or reports the failure with a status code and message.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.os.AsyncTask;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.preferences.PreferenceWrapper;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.User;
import com.zenveria.android.sdk.util.ResultResponse;

public class RegisterDeviceAsyncTask extends AsyncTask<Object, Object, ResultResponse> {

    private OnDeviceRegistration mOnDeviceRegistration;
    private Users users;
    private String mDeviceId;
    private String name;

    /**
     * Serves both as the key read from the response map and as the preference key the token is
     * saved under.
     */
    private static final String DEVICE_TOKEN = "device_token";


    /******************************
     * Constructor
     ******************************/

    public RegisterDeviceAsyncTask(OnDeviceRegistration onDeviceRegistration, String mDeviceId, String name) {
        this.mOnDeviceRegistration = onDeviceRegistration;
        this.mDeviceId = mDeviceId;
        this.name = name;
        users = Users.getInstance();
    }


    /****************************************
     * Overrides
     ****************************************/
    @Override
    protected ResultResponse doInBackground(Object... objects) {

        // If getUser returns null, the NullPointerException from getAccessToken below is caught
        // and null is returned.
        User user = users.getUser();
        ResultResponse result = null;
        try {
            result = AdRemoteApplication.getZenveRiaApiManager().registerDevice(mDeviceId, user.getAccessToken(), name);

            // A null from registerDevice throws here, and the catch leaves result null.
            if (!result.isSuccess()) {
                //The access token has expired
                if (result.getCodeStatus() == 401 && result.getTokenError().trim().equals(AdRemoteApplication.getStringFromId(R.string.token_error_expired))) {
                    //Refresh the token and get the data again
                    result = AdRemoteApplication.getZenveRiaApiManager().refreshUserAccessToken(user.getAccessToken());

                    // When the refresh fails, result holds the refresh response, so that
                    // response's status and error reach onPostExecute.
                    if (result != null && result.isSuccess()) {
                        final String accessToken = result.getResponseResult().get("access_token").toString();
                        final String expiresIn = result.getResponseResult().get("expires_in").toString();
                        final String tokenType = result.getResponseResult().get("token_type").toString();

                        // Same replacement as at login, but done synchronously on this background
                        // thread before the retry.
                        users.deleteAllUsers();
                        users.createUserEncrypt(user.getUserName(), user.getPassword(), "", accessToken, expiresIn, tokenType);

                        result = AdRemoteApplication.getZenveRiaApiManager().registerDevice(mDeviceId, accessToken, name);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception leaves result as last assigned: null, the first response, or the
            // refresh response.
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResultResponse resultResponse) {
        super.onPostExecute(resultResponse);

        try {
            // A null response throws here and is reported from the catch below with code 0 and the
            // generic text.
            if (resultResponse.isSuccess()) {
                // A missing device_token key throws, and the catch reports the response's status
                // code with the generic text.
                PreferenceWrapper.setProperty(DEVICE_TOKEN, resultResponse.getResponseResult().get(DEVICE_TOKEN).toString());
                String token = resultResponse.getResponseResult().get(DEVICE_TOKEN).toString();
                mOnDeviceRegistration.onDeviceRegistrationSuccess(token);
            } else {

                if (resultResponse.getCodeStatus() != 0 && resultResponse.getCodeStatus() != 503) {
                    // The server error is used only when it is non-null and the token error is
                    // empty; otherwise the token error is passed.
                    if (resultResponse.getErr() != null && resultResponse.getTokenError().isEmpty())
                        mOnDeviceRegistration.onDeviceRegistrationFail(resultResponse.getCodeStatus(), resultResponse.getErr());
                    else
                        mOnDeviceRegistration.onDeviceRegistrationFail(resultResponse.getCodeStatus(), resultResponse.getTokenError());
                } else {
                    // Codes 0 and 503 get the generic unknown-error text.
                    mOnDeviceRegistration.onDeviceRegistrationFail(resultResponse.getCodeStatus(), AdRemoteApplication.getUnknownError());
                }
            }


        } catch (NullPointerException e) {
            e.printStackTrace();
            mOnDeviceRegistration.onDeviceRegistrationFail(resultResponse == null ? 0 : resultResponse.getCodeStatus(), AdRemoteApplication.getUnknownError());
        }
    }


    /************************************************
     * public interface
     ************************************************/

    public interface OnDeviceRegistration {

        public void onDeviceRegistrationSuccess(String deviceToken);

        public void onDeviceRegistrationFail(int code, String message);

    }
}
