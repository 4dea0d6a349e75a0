/*
 * Drives the login screen. On construction it pre-fills the view with the last username saved in
 * default shared preferences, and validateUserCredentials checks the fields, then runs
 * AuthenticateUserAsyncTask with this presenter as callback. A successful login stores the
 * username under LAST_SESSION_USERNAME for the next construction and tells the view; a login error
 * hides the loading screen and shows the message. The last started task is kept so it can be
 * cancelled.
 */
package com.zenveria.android.adremote.view.presenter;

import android.preference.PreferenceManager;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.common.util.device.DeviceUtil;
import com.zenveria.android.adremote.dataaccess.entities.User;
import com.zenveria.android.adremote.view.activity.interfaces.LoginView;
import com.zenveria.android.adremote.view.activity.interfaces.OnUserLoginFinish;
import com.zenveria.android.adremote.view.asynctask.AuthenticateUserAsyncTask;
import com.zenveria.android.adremote.view.util.FieldValidator;

public class LoginPresenterImpl implements LoginPresenter, OnUserLoginFinish {

    private LoginView mLoginView;
    private AuthenticateUserAsyncTask mAuthenticateUserAsyncTask;

    public LoginPresenterImpl(LoginView mLoginView) {
        this.mLoginView = mLoginView;
        // Runs inside the constructor, so the view must be ready to receive the name when the
        // presenter is built; an empty string is passed when no login has been saved.
        mLoginView.showLastLoggedUserName(getLastLoggedUsername());
    }

    @Override
    public void validateUserCredentials(String username, String password) {
        if (areLoginFieldsValid(username, password))
            executeUserLogin(username, password);
    }

    @Override
    public void cancelValidateUserCredentials() {
        if (mAuthenticateUserAsyncTask != null)
            mAuthenticateUserAsyncTask.cancel(true);
    }

    @Override
    public void onSuccess(String username) {
        // commit writes synchronously on the calling thread and replaces any previously stored
        // name.
        PreferenceManager.getDefaultSharedPreferences(AdRemoteApplication.getContext())
                .edit()
                .putString(PreferencesConstant.LAST_SESSION_USERNAME, username)
                .commit();
        // Unlike onLoginError, this path does not call hideLoadingScreen.
        mLoginView.success();
    }

    @Override
    public void onLoginError(String username, String errorMessage) {
        mLoginView.hideLoadingScreen();
        mLoginView.showError(AdRemoteApplication.getStringFromId(R.string.Error), errorMessage);
    }

    /**
     * Validate user input login fields
     *
     * @param username username
     * @param password password
     * @return true if the fields are valid
     */
    private boolean areLoginFieldsValid(String username, String password) {
        // Checks stop at the first failure in this order: empty username, bad email format, empty
        // password, then connectivity; for example, an empty username shows only
        // username_required. Password format and length are not checked here.
        if (FieldValidator.isEmpty(username)) {
            mLoginView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_username_required));
        } else if (!FieldValidator.isValidEmail(username)) {
            mLoginView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_email_required));
        } else if (FieldValidator.isEmpty(password)) {
            mLoginView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                    AdRemoteApplication.getStringFromId(R.string.error_password));
        } else if (DeviceUtil.isConnected(AdRemoteApplication.getContext())) {
            return true;
        } else {
            mLoginView.showError(AdRemoteApplication.getStringFromId(R.string.Error),
                    AdRemoteApplication.getStringFromId(R.string.error_connect));
        }
        return false;
    }

    /**
     * Convenience function to build and execute the authenticate user async task
     *
     * @param username username
     * @param password password
     */
    private void executeUserLogin(String username, String password) {
        Log.d("tag", "executing user authentication");
        mLoginView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.connecting_login));
        // The User carries the password exactly as entered to the authentication task.
        User user = new User(username, password);
        mAuthenticateUserAsyncTask = new AuthenticateUserAsyncTask(user, this);
        mAuthenticateUserAsyncTask.execute();
    }

    private String getLastLoggedUsername() {
        return PreferenceManager.getDefaultSharedPreferences(AdRemoteApplication.getContext())
                .getString(PreferencesConstant.LAST_SESSION_USERNAME, "");
    }
}
