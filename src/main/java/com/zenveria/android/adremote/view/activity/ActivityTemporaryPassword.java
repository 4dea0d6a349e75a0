/*
 * Sends the trimmed temporary key and the email from the launching intent to
 * TemporaryPasswordPresenterImp. The presenter answers through the TemporaryPasswordView
 * callbacks. When the key is valid, the restore screen is opened with the email the presenter
 * returns and the key read again from the field. This screen is not finished, so it stays on the
 * back stack below the restore screen.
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
import com.zenveria.android.adremote.view.activity.interfaces.TemporaryPasswordView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.presenter.TemporaryPasswordPresenter;
import com.zenveria.android.adremote.view.presenter.TemporaryPasswordPresenterImp;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Second step of the password recovery: checks the temporary key sent to the "email_key" email.
 * A valid key opens the new-password screen with the email and the key.
 */
public class ActivityTemporaryPassword extends AppCompatActivity implements TemporaryPasswordView, OnLoadingDialogCancel {

    private EditText mTemporaryKeyEditText;
    private TemporaryPasswordPresenter mTemporaryPasswordPresenter;
    private DialogProgressLoad mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mTemporaryKeyEditText = (EditText) findViewById(R.id.temporary_key_edit_text);
        // This activity is the dialog's cancel listener, so cancelling the dialog reaches
        // onLoadingDialogCancel.
        mLoadingDialog = new DialogProgressLoad(this, "", this);
        mTemporaryPasswordPresenter = new TemporaryPasswordPresenterImp(this);

        findViewById(R.id.check_key_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is null if the launching intent lacks the email extra.
                mTemporaryPasswordPresenter.sendTemporaryPassword(mTemporaryKeyEditText.getText().toString().trim(),
                        getIntent().getStringExtra(IntentKeyConstants.EMAIL_KEY));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onSuccessKeyTemporaryValid(String lastEmail) {
        // The email comes from the presenter's callback, not from this screen's intent. The key is
        // read from the field again, not saved at click time, so an edit made while the check runs
        // would be passed on instead.
        startActivity(new Intent(this, ActivityRestorePassword.class)
                .putExtra(IntentKeyConstants.EMAIL_KEY, lastEmail)
                .putExtra(IntentKeyConstants.TEMPORARY_KEY, mTemporaryKeyEditText.getText().toString().trim()));
    }

    @Override
    public void showLoadingScreen(String title) {
        // Skips showing the dialog once the activity is finishing.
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
        // The dialog is hidden first, then the presenter is asked to cancel the pending check.
        hideLoadingScreen();
        mTemporaryPasswordPresenter.cancelSendTemporaryPassword();
    }
}
