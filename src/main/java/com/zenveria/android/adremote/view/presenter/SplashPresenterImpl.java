/*
 * Re-authenticates the stored user at startup: validateUserCredentials reads the saved User and,
 * if there is one, runs AuthenticateUserAsyncTask with this presenter as the callback. Success is
 * forwarded to the view; a login error or a missing saved user hides the loading screen and shows
 * an error.
 */
package com.zenveria.android.adremote.view.presenter;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.User;
import com.zenveria.android.adremote.view.activity.interfaces.OnUserLoginFinish;
import com.zenveria.android.adremote.view.activity.interfaces.SplashView;
import com.zenveria.android.adremote.view.asynctask.AuthenticateUserAsyncTask;

public class SplashPresenterImpl implements SplashPresenter, OnUserLoginFinish {

    private SplashView mSplashView;

    public SplashPresenterImpl(SplashView mSplashView) {
        this.mSplashView = mSplashView;
    }

    @Override
    public void validateUserCredentials() {
        User user = Users.getInstance().getUser();

        if (user != null)
            executeUserLogin(user.getUserName(), user.getPassword());
        else {
            mSplashView.hideLoadingScreen();
            // With no stored user, the message body is an empty string under the Error title.
            mSplashView.showError(AdRemoteApplication.getStringFromId(R.string.Error), "");
        }
    }

    @Override
    public void onSuccess(String username) {
        mSplashView.success();
    }

    @Override
    public void onLoginError(String username, String errorMessage) {
        mSplashView.hideLoadingScreen();
        mSplashView.showError(AdRemoteApplication.getStringFromId(R.string.Error), errorMessage);
    }

    /**
     * Convenience function to build and execute the authenticate user async task
     *
     * @param username User name
     * @param password User password
     */
    private void executeUserLogin(String username, String password) {
        mSplashView.showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.connecting_login));
        // A new User is built from the stored name and password before it is handed to the
        // authentication task.
        User user = new User(username, password);
        // Unlike the login presenter, the task is not kept, so this flow offers no cancellation.
        new AuthenticateUserAsyncTask(user, this).execute();
    }
}
