/*
 * Wires the login form to LoginPresenterImpl, which answers through the LoginView callbacks: the
 * loading dialog, errors, the last user name and success. The login button sends the trimmed user
 * name and the untrimmed password for validation. The options menu opens a text dialog prefilled
 * with the stored server URL. Its OK stores that URL and the environment derived from it in the
 * default SharedPreferences, then reconfigures the application for that environment. The
 * create-account and forgot-password buttons only start their screens and leave login on the back
 * stack.
 */
package com.zenveria.android.adremote.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.application.Config;
import com.zenveria.android.adremote.common.util.DialogManager;
import com.zenveria.android.adremote.common.util.IntentKeyConstants;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.view.activity.interfaces.LoginView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogWithEditTextListener;
import com.zenveria.android.adremote.view.presenter.LoginPresenter;
import com.zenveria.android.adremote.view.presenter.LoginPresenterImpl;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Login screen. A new account's credentials arrive as the "user" and "password" extras; success
 * opens the main screen. The options menu picks the server.
 */
public class ActivityLogin extends AppCompatActivity implements LoginView, OnLoadingDialogCancel, TwoActionDialogWithEditTextListener {

    private EditText mUserEditText;
    private EditText mPasswordEditText;
    private LoginPresenter mLoginPresenter;
    private DialogProgressLoad mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mUserEditText = (EditText) findViewById(R.id.email_edit_text);
        mPasswordEditText = (EditText) findViewById(R.id.password_edit_text);
        mLoadingDialog = new DialogProgressLoad(this, "", this);
        // The presenter fills the user field at once, so it is built after the views are found.
        mLoginPresenter = new LoginPresenterImpl(this);

        // Only the presence of the new-user extra is tested, not its value. These setText calls
        // run after the presenter was built, so they override the last user name it filled in.
        if (getIntent().getStringExtra(IntentKeyConstants.NEW_USER) != null) {
            mUserEditText.setText(getIntent().getStringExtra(IntentKeyConstants.USER_KEY));
            mPasswordEditText.setText(getIntent().getStringExtra(IntentKeyConstants.PASSWORD_KEY));
        }

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is not trimmed, unlike the user name, so spaces at its ends count
                // as part of it.
                mLoginPresenter.validateUserCredentials(mUserEditText.getText().toString().trim(),
                        mPasswordEditText.getText().toString());
            }
        });
        findViewById(R.id.create_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityLogin.this, ActivityCreateAccount.class));
            }
        });
        findViewById(R.id.forgot_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityLogin.this, ActivityForgotPassword.class));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so every menu item opens this dialog. The field is prefilled
        // with the stored server URL, or with an empty string when none is stored.
        DialogManager.showTwoActionsDialogWithEditText(this, getString(R.string.label_server),
                "", PreferenceManager.getDefaultSharedPreferences(this).getString(PreferencesConstant.URL_SERVER, ""), this);
        return true;
    }

    @Override
    public void onDialogOkAction(Dialog dialog, String value) {
        // The fixed URLs keep their environment; any other text is the "other" server.
        String environment = Config.ENVIRONMENT_OTHER;
        // The match must be exact under equals. For example, the production URL with one character
        // added is stored as ENVIRONMENT_OTHER.
        if (value.equals(Config.PROD_SERVER_URL))
            environment = Config.ENVIRONMENT_PROD;
        else if (value.equals(Config.QA_SERVER_URL))
            environment = Config.ENVIRONMENT_QA;
        else if (value.equals(Config.DEV_SERVER_URL))
            environment = Config.ENVIRONMENT_DEV;
        // commit writes synchronously, so the new URL and environment are stored before
        // configureEnvironment is called. Its boolean result is not checked.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(PreferencesConstant.URL_SERVER, value)
                .putString(PreferencesConstant.CURRENT_ENVIRONMENT, environment)
                .commit();
        AdRemoteApplication.configureEnvironment(environment);
    }

    @Override
    public void onDialogCancelAction(Dialog dialog) {
    }

    @Override
    public void showLastLoggedUserName(String username) {
        // The presenter calls this with the user name it has for the last login.
        mUserEditText.setText(username);
    }

    @Override
    public void showLoadingScreen(String title) {
        // Skips showing the dialog once the activity is finishing, when its window may already be
        // going away.
        if (!isFinishing()) {
            mLoadingDialog.setTitleMessage(title);
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingScreen() {
        // Harmless when the dialog was never shown or was already dismissed.
        if (mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String title, String message) {
        NotificationManager.showMessage(this, title, message);
    }

    @Override
    public void success() {
        // The dialog is dismissed before finish, so it is not left attached to the closing window.
        hideLoadingScreen();
        startActivity(new Intent(this, ActivityMain.class));
        // finish removes login from the back stack, so Back from the main screen does not return
        // here.
        finish();
    }

    @Override
    public void onLoadingDialogCancel() {
        // The dialog is hidden before the presenter is asked to cancel, so the form is usable at
        // once.
        hideLoadingScreen();
        mLoginPresenter.cancelValidateUserCredentials();
    }
}
