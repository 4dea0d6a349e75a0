/*
 * Logs a user in against the remote API off the main thread and, on success, replaces the locally
 * stored user with one that carries the new access token. doInBackground sends the user name and
 * password. onPostExecute runs on the UI thread and reads access_token, expires_in and token_type
 * from the response map. It then clears the stored users, records the name in Users.USER_TEMP,
 * writes the encrypted user and reports success. A failure goes to onLoginError with either the
 * server's status and error or a generic message.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.os.AsyncTask;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.User;
import com.zenveria.android.adremote.view.activity.interfaces.OnUserLoginFinish;
import com.zenveria.android.sdk.util.ResultResponse;

public class AuthenticateUserAsyncTask extends AsyncTask<Object, Object, ResultResponse> {

    /**
     * Supplies the credentials that are sent and also the name and password that are saved after a
     * successful login.
     */
    private User user;
    private OnUserLoginFinish onUserAuthenticate;


    public AuthenticateUserAsyncTask(User user, OnUserLoginFinish onUserAuthenticate) {
        this.user = user;
        this.onUserAuthenticate = onUserAuthenticate;

    }

    @Override
    protected ResultResponse doInBackground(Object... objects) {

        // Runs on the background thread; whatever authenticateUser returns, including null,
        // reaches onPostExecute unchanged.
        return AdRemoteApplication.getZenveRiaApiManager().authenticateUser(user.getUserName(), user.getPassword());
    }

    @Override
    protected void onPostExecute(ResultResponse resultResponse) {
        super.onPostExecute(resultResponse);

        if (resultResponse != null && resultResponse.isSuccess()) {
            // All three keys are read with toString, so a successful response has to contain each
            // of them.
            final String accessToken = resultResponse.getResponseResult().get("access_token").toString();
            final String expiresIn = resultResponse.getResponseResult().get("expires_in").toString();
            final String tokenType = resultResponse.getResponseResult().get("token_type").toString();

            // Deleting every stored user first means the encrypted user written below is the only
            // one left.
            Users.getInstance().deleteAllUsers();
            Users.getInstance().USER_TEMP = user.getUserName();


            // The encrypted write runs on its own thread, so onSuccess is called without waiting
            // for it, and an exception there is only printed.
            new Thread() {
                public void run() {
                    try {
                        Users.getInstance().createUserEncrypt(user.getUserName(), user.getPassword(), "", accessToken, expiresIn, tokenType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();

            onUserAuthenticate.onSuccess(user.getUserName());
        } else {
            // No response and status 0 and 503 get the generic unknown-error text instead of the
            // server's message.
            if (resultResponse != null && resultResponse.getCodeStatus() != 0 && resultResponse.getCodeStatus() != 503) {
                onUserAuthenticate.onLoginError(resultResponse.getStatus(), resultResponse.getErr());
            } else {
                // With a null response, the status string handed to the listener is the literal
                // "error".
                onUserAuthenticate.onLoginError(resultResponse == null ? "error" : resultResponse.getStatus(), AdRemoteApplication.getUnknownError());
            }

        }


    }
}
