/*
 * Takes an email, hands it to the ForgotPasswordPresenter, and answers the presenter through the
 * SendTemporaryPasswordView callbacks. Those callbacks show or hide the loading dialog, show
 * errors, and show a confirmation message whose OK leads on to the next step. The trimmed email is
 * saved when Send is pressed, so the later OK passes on the address that was actually sent.
 * Cancelling the loading dialog hides it and asks the presenter to cancel the request.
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
import com.zenveria.android.adremote.view.activity.interfaces.SendTemporaryPasswordView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.event.EventDialogCustom;
import com.zenveria.android.adremote.view.presenter.ForgotPasswordPresenter;
import com.zenveria.android.adremote.view.presenter.ForgotPasswordPresenterImp;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * First step of the password recovery: asks the server to send a temporary key to the email.
 * OK on the message opens the temporary-password screen with that email.
 */
public class ActivityForgotPassword extends AppCompatActivity implements SendTemporaryPasswordView, OnLoadingDialogCancel, EventDialogCustom {

    private EditText mEmailEditText;
    private ForgotPasswordPresenter mForgotPasswordPresenter;
    private DialogProgressLoad mLoadingDialog;
    /**
     * Holds the email of the last Send press; it stays null until Send is clicked, and onClickOK
     * forwards it unchanged.
     */
    private String mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mEmailEditText = (EditText) findViewById(R.id.email_edit_text);
        // Built once with an empty title, since each showLoadingScreen sets the title before
        // showing it. This activity is the cancel listener, so cancelling the dialog reaches
        // onLoadingDialogCancel.
        mLoadingDialog = new DialogProgressLoad(this, "", this);
        mForgotPasswordPresenter = new ForgotPasswordPresenterImp(this);

        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the presenter call so onClickOK, which runs only after the server
                // answered, forwards this same address even if the field is edited meanwhile.
                mEmail = mEmailEditText.getText().toString().trim();
                mForgotPasswordPresenter.sendInstructionToUserEmail(mEmail);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onSuccessEmailSent(String message) {
        // Passing this activity as the listener routes the message's OK to onClickOK.
        NotificationManager.showMessageConfirm(this, getString(R.string.Confirmation), message, this);
    }

    @Override
    public void onClickOK(String value) {
        // This screen is not finished, so Back from the temporary-password screen returns here.
        startActivity(new Intent(this, ActivityTemporaryPassword.class).putExtra(IntentKeyConstants.EMAIL_KEY, mEmail));
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onClickCancel() {
    }

    @Override
    public void showLoadingScreen(String title) {
        // A presenter answering after the activity began finishing would otherwise try to show a
        // dialog on a window that is going away.
        if (!isFinishing()) {
            mLoadingDialog.setTitleMessage(title);
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingScreen() {
        // The isShowing check makes this harmless when the dialog was never shown or was already
        // dismissed, as after a cancel.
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
        hideLoadingScreen();
        // The dialog is hidden first, so the screen is usable again even while the presenter's
        // cancel is still under way.
        mForgotPasswordPresenter.cancelSendInstructionToUserEmail();
    }
}
