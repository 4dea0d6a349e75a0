/*
 * Serves as the home screen, from which the user goes either to finding beacons or to their paired
 * beacons, with leaving routed toward the login screen. Button taps go to the MainPresenter, which
 * calls back through the MainView methods for navigation, the loading dialog, errors and logout.
 * The back key and any menu item open the same logout confirmation, and its OK action passes to
 * the presenter. Child screens are started under the LOG_OUT request code, so a RESULT_OK from
 * them sends the user to login and closes this screen.
 */
package com.zenveria.android.adremote.view.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.DialogManager;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.view.activity.interfaces.MainView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogListener;
import com.zenveria.android.adremote.view.presenter.MainPresenter;
import com.zenveria.android.adremote.view.presenter.MainPresenterImp;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityMain extends AppCompatActivity implements MainView, OnLoadingDialogCancel, TwoActionDialogListener {

    /**
     * Created in onCreate with this activity as its view; button taps, the logout confirmation and
     * onResume are all handed to it.
     */
    private MainPresenter mMainPresenter;

    /**
     * One progress dialog reused for every loading state; it is built with an empty title that
     * showLoadingScreen replaces, and with this activity as its cancel listener.
     */
    private DialogProgressLoad mLoadingDialog;

    @BindView(R.id.textViewBuildVersion)
    TextView textViewBuildVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because the toolbar was just installed as the
            // action bar.
            getSupportActionBar().setTitle(getString(R.string.title_welcome));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon just closes this screen, unlike the back key, which asks
                    // about logging out first.
                    finish();
                }
            });
        }

        mMainPresenter = new MainPresenterImp(this);
        mMainPresenter.validateLocationService(this);

        mLoadingDialog = new DialogProgressLoad(this, "", this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so whichever menu entry is chosen opens the logout confirmation,
        // and this activity receives its OK or Cancel callback.
        DialogManager.showTwoActionsDialog(this, AdRemoteApplication.getStringFromId(R.string.Confirmation), AdRemoteApplication.getStringFromId(R.string.message_logout), this);
        return true;
    }

    @OnClick(R.id.url_term_of_service_link)
    public void onTermsOfServiceClick() {
        try {
            // Opens the terms URL from resources in any app that handles browsable VIEW intents;
            // if none exists, startActivity throws ActivityNotFoundException and a warning message
            // is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdRemoteApplication.getStringFromId(R.string.url_terms_service)));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            NotificationManager.showMessage(this, getString(R.string.Warning), AdRemoteApplication.getStringFromId(R.string.app_not_found));
        } catch (NullPointerException e) {
            // A NullPointerException is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.url_privacy_policy_link)
    public void onPrivacyPolicyClick() {
        try {
            // Same flow as the terms link, using the privacy URL resource.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdRemoteApplication.getStringFromId(R.string.url_terms_privacy)));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            NotificationManager.showMessage(this, getString(R.string.Warning), AdRemoteApplication.getStringFromId(R.string.app_not_found));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.buttonFindAdbeacon)
    public void onFindAdBeaconButtonClicked() {
        mMainPresenter.navigateToFindBeaconView();
    }

    @OnClick(R.id.buttonSetupAdbeacon)
    public void onSetupAdBeaconButtonClicked() {
        mMainPresenter.navigateToPairedBeaconView();
    }

    @Override
    public void navigateToFindAdBeaconView() {
        // Started for a result under LOG_OUT so that a child finishing with RESULT_OK triggers the
        // login redirect in onActivityResult; ActivityMyAdBeacon finishes that way when its
        // session expires or its own child returns RESULT_OK.
        startActivityForResult(new Intent(this, ActivityFindAdBeacons.class), PreferencesConstant.LOG_OUT);
    }

    @Override
    public void navigateToPairedAdBeaconView() {
        startActivityForResult(new Intent(this, ActivityMyAdBeacon.class), PreferencesConstant.LOG_OUT);
    }

    @Override
    public void logoutUser() {
        Intent intent = new Intent(this, ActivityLogin.class);
        // setFlags replaces any flags with NO_HISTORY alone, so the login screen is dropped from
        // the back stack once the user leaves it; this screen then finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public void success() {

    }

    @Override
    public void showLoadingScreen(final String title) {
        // Skipped while finishing, so no dialog is opened on a closing window. The show is posted
        // to the calling thread's looper, so it runs after the current message is handled rather
        // than at once.
        if (!isFinishing()) {
            mLoadingDialog.setTitleMessage(title);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.show();
                }
            });
        }
    }

    @Override
    public void hideLoadingScreen() {
        // Runs on the UI thread so the presenter may call it from any thread; dismiss happens only
        // while the dialog is showing, so repeated calls do nothing extra.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showError(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null listener leaves the dialog's single button with no callback here.
                DialogManager.showOneActionDialog(ActivityMain.this, title, message, null);
            }
        });
    }

    @Override
    public void onDialogOkAction(Dialog dialog) {
        dialog.dismiss();
        // The dialog is closed first, then the actual logout is delegated to the presenter.
        mMainPresenter.logoutUser();
    }

    @Override
    public void onDialogCancelAction(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not leave the screen: it opens the logout confirmation and returns true to
        // consume the key, while other keys fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            DialogManager.showTwoActionsDialog(ActivityMain.this, getString(R.string.Confirmation), getString(R.string.message_logout), this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only LOG_OUT results are handled; RESULT_OK means a child asked to end the session, so
        // login starts with CLEAR_TOP and this screen finishes. Any other result code, such as a
        // plain back from a child, leaves this screen in place.
        if (requestCode == PreferencesConstant.LOG_OUT) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, ActivityLogin.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is closed when the activity stops so it is not left showing over a hidden
        // window.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadingDialogCancel() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume is forwarded to the presenter, including the first one after onCreate.
        mMainPresenter.onResume();
    }
}
