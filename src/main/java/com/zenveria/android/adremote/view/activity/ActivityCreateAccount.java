/*
 * Registration form that sends an email, a password and its confirmation to a presenter and, on
 * success, hands the credentials to the login screen. The create button and a released Enter key
 * on the confirmation field both lead to onCreateAccountButtonClicked, which trims the three
 * fields and calls the presenter. The presenter drives the loading dialog, errors and
 * onAccountCreated, which shows a confirmation whose OK button reaches onClickOK through the
 * EventDialogCustom callback. Cancelling the loading dialog both hides it and cancels the
 * presenter request, and onStop dismisses any dialog still showing.
 */
package com.zenveria.android.adremote.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.util.IntentKeyConstants;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.common.util.device.DeviceUtil;
import com.zenveria.android.adremote.view.activity.interfaces.SendRegisterAccountView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.event.EventDialogCustom;
import com.zenveria.android.adremote.view.presenter.CreateAccountPresenter;
import com.zenveria.android.adremote.view.presenter.CreateAccountPresenterImp;

public class ActivityCreateAccount extends AppCompatActivity implements View.OnKeyListener, SendRegisterAccountView, EventDialogCustom, OnLoadingDialogCancel {
    @BindView(R.id.email_edit_text)
    EditText mEmailEditText;
    @BindView(R.id.password_edit_text)
    EditText mPasswordEditText;
    @BindView(R.id.confirm_password_edit_text)
    EditText mConfirmPasswordEditText;
    private CreateAccountPresenter mCreateAccountPresenter;
    private DialogProgressLoad mLoadingDialog;
    private Activity activity;
    /**
     * Time of the last accepted create click in elapsedRealtime milliseconds; it starts at 0.
     */
    private long mLastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_create_account);
        // Binding must come before the key listener below, as the @BindView fields are null until
        // then.
        ButterKnife.bind(this);
        activity = this;

        mConfirmPasswordEditText.setOnKeyListener(this);
        mCreateAccountPresenter=new CreateAccountPresenterImp(this);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if(toolbar!=null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.create_account));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mLoadingDialog = new DialogProgressLoad(this, "", this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up from the options menu goes back to the login screen instead of only
                // finishing.
                goBackToLogin();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void goBackToLogin()
    {
        Intent intentLoginActivity = new Intent(ActivityCreateAccount.this, ActivityLogin.class);
        // CLEAR_TOP brings back a login screen already in the task by clearing what sits above it,
        // instead of stacking another one.
        intentLoginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentLoginActivity);
        finish();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting on the event that is not ACTION_DOWN, the key release, runs the request once per
        // Enter press rather than twice.
        if((keyCode==KeyEvent.KEYCODE_ENTER) && event.getAction()!=KeyEvent.ACTION_DOWN)
        {
            onCreateAccountButtonClicked();
            DeviceUtil.hideKeyBoard(this);
            return true;
        }
        return false;
    }

    @Override
    public void showLoadingScreen(String message) {
        // Skipped while finishing, so no dialog is shown on a closing window.
        if(!isFinishing()) {
            mLoadingDialog.setTitleMessage(message);
            mLoadingDialog.show();
        }
    }

    //****ActivityLyfeCycle
    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying attached to a window that is no longer
        // visible.
        if(mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }


    @OnClick(R.id.go_back_button)
    public void onGoBackToLoginClicked(){goBackToLogin();}

    //******Action Control****
    @OnClick(R.id.create_account_button)
    public void onCreateAccountButtonClicked()
    {
        // Mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){return;}
        // For example, with clicks at 5000 ms and 5600 ms the second comes 600 ms later and is
        // dropped, while one at 6100 ms comes 1100 ms after the accepted click and goes through;
        // only accepted clicks reset the time.
        mLastClickTime = SystemClock.elapsedRealtime();

        mCreateAccountPresenter.sendRequestCreateAccount(
                mEmailEditText.getText().toString().trim(),
                mPasswordEditText.getText().toString().trim(),
                mConfirmPasswordEditText.getText().toString().trim());
    }

    @Override
    public void onAccountCreated(String msg) {
        hideLoadingScreen();
        // Passing this as the dialog listener routes its OK button to onClickOK.
        NotificationManager.showMessageConfirm(this, getString(R.string.Confirmation), msg, this);
    }

    @OnClick(R.id.terms_of_service_title_text_view)
    public void onTermsOfServiceClick()
    {
        // The three terms views all open the same URL from resources with ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_terms_service))));
    }

    @OnClick(R.id.the_terms_of_service_text_view)
    public void onTermOfServiceClick()
    {
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.url_terms_service))));
    }

    @OnClick(R.id.terms_of_service_description_text_view)
    public void onTermsOfServiceDescriptionClick()
    {
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.url_terms_service))));
    }



    @Override
    public void success() {

    }

    @Override
    public void onClickOK(String tag) {
        Intent intentLoginActivity = new Intent(ActivityCreateAccount.this, ActivityLogin.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fields are read again when OK is pressed, so the login screen gets what they hold
        // then, trimmed as in the request.
        intentLoginActivity.putExtra(IntentKeyConstants.USER_KEY,mEmailEditText.getText().toString().trim());
        intentLoginActivity.putExtra(IntentKeyConstants.PASSWORD_KEY,mPasswordEditText.getText().toString().trim());
        // NEW_USER tells the login screen that it was opened right after a registration.
        intentLoginActivity.putExtra(IntentKeyConstants.NEW_USER, "new_user");
        startActivity(intentLoginActivity);
        this.finish();
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void hideLoadingScreen() {
        if(mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String title, String errorMsg) {
        // Unlike onAccountCreated, this leaves any loading dialog as it is.
        NotificationManager.showMessage(this, title, errorMsg);
    }

    @Override
    public void onLoadingDialogCancel() {
        hideLoadingScreen();
        // After the dialog is hidden, the presenter is told to cancel the pending account request.
        mCreateAccountPresenter.cancelOperationCreateAccount();
    }
}
