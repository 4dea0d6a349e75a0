/*
 * Sends the two trimmed password fields to RestoreUserPasswordPresenterImp, together with the
 * temporary key and the email taken from the launching intent. The presenter answers through the
 * RestoreUserPasswordView callbacks. On success the confirmation message's OK leads back to the
 * login screen. Cancelling the loading dialog hides it and asks the presenter to cancel the
 * request.
 */
package com.zenveria.android.adremote.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.util.IntentKeyConstants;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.view.activity.interfaces.RestoreUserPasswordView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.event.EventDialogCustom;
import com.zenveria.android.adremote.view.presenter.RestoreUserPasswordPresenter;
import com.zenveria.android.adremote.view.presenter.RestoreUserPasswordPresenterImp;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Last step of the password recovery: sets a new password with the "email_key" email and the
 * "temporary_key" key. OK on the message returns to the login screen.
 */
public class ActivityRestorePassword extends AppCompatActivity implements RestoreUserPasswordView, OnLoadingDialogCancel, EventDialogCustom {

    private EditText mPasswordEditText;
    private EditText mConfirmPasswordEditText;
    private RestoreUserPasswordPresenter mRestoreUserPasswordPresenter;
    private DialogProgressLoad mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mPasswordEditText = (EditText) findViewById(R.id.password_edit_text);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_edit_text);
        // This activity is the dialog's cancel listener, so cancelling the dialog reaches
        // onLoadingDialogCancel.
        mLoadingDialog = new DialogProgressLoad(this, "", this);
        mRestoreUserPasswordPresenter = new RestoreUserPasswordPresenterImp(this);

        findViewById(R.id.change_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so spaces at their ends never become part of the new
                // password. Checking that the two fields match is not done here. Both extras are
                // read again on each click and are null if the launching intent lacks them.
                mRestoreUserPasswordPresenter.sendNewPassword(mPasswordEditText.getText().toString().trim(),
                        mConfirmPasswordEditText.getText().toString().trim(),
                        getIntent().getStringExtra(IntentKeyConstants.TEMPORARY_KEY),
                        getIntent().getStringExtra(IntentKeyConstants.EMAIL_KEY));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onSuccessPasswordChanged(String message) {
        // Passing this activity as the listener routes the message's OK to onClickOK.
        NotificationManager.showMessageConfirm(this, getString(R.string.Confirmation), message, this);
    }

    @Override
    public void onClickOK(String value) {
        // CLEAR_TOP brings back the login screen below the recovery screens, which finish.
        startActivity(new Intent(this, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onClickCancel() {
    }

    @Override
    public void showLoadingScreen(String title) {
        // Skips showing the dialog once the activity is finishing, when its window may be going
        // away.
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
    }

    @Override
    public void onLoadingDialogCancel() {
        // The dialog is hidden first, then the presenter is asked to drop the pending request.
        hideLoadingScreen();
        mRestoreUserPasswordPresenter.cancelSendNewPassword();
    }
}
