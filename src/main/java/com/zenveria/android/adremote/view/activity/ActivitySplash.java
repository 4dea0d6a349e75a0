/*
 * Splash screen that starts crash reporting, shows its layout and, two seconds later, asks a
 * presenter to validate the user's credentials. The presenter answers through the SplashView
 * methods. success opens the beacon search screen and showError opens the login screen, and each
 * of them finishes this activity. The back key is ignored here, and the loading dialog is
 * dismissed when the activity stops or is destroyed.
 */
package com.zenveria.android.adremote.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.view.activity.interfaces.SplashView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.presenter.SplashPresenter;
import com.zenveria.android.adremote.view.presenter.SplashPresenterImpl;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class ActivitySplash extends AppCompatActivity implements SplashView, OnLoadingDialogCancel {

    /**
     * Created in onCreate and used without null checks in hideLoadingScreen, onStop and onDestroy,
     * so those methods rely on onCreate having run.
     */
    private DialogProgressLoad mLoadingDialog;
    private Activity activity;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        final SplashPresenter mSplashPresenter = new SplashPresenterImpl(this);
        activity = this;
        mLoadingDialog = new DialogProgressLoad(activity, "", this);
        mHandler = new Handler();
        // The Handler was created on the main thread, so the validation runs there after 2000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplashPresenter.validateUserCredentials();
            }
        }, 2000L);
    }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        // Skipping super for the back key keeps the default back handling from leaving the splash
        // screen.
        return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void showLoadingScreen(String message) {
    try {
        // No dialog is shown once the activity is finishing, and a failure to show it is only
        // printed.
        if (!isFinishing() && activity != null && mLoadingDialog != null) {
            mLoadingDialog.setTitleMessage(message);
            mLoadingDialog.show();
        }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
  }

  @Override
  public void hideLoadingScreen() {
    // Posted to the UI thread, so callers may be on any thread.
    this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
        }
    });
  }

  @Override
  public void showError(String title, String message) {
    // Title and message are ignored, so any validation error sends the user to login.
    Intent loginIntent = new Intent(this, ActivityLogin.class);
    startActivity(loginIntent);
    finish();
  }

  @Override
  public void success() {
    Intent findAdBeaconsIntent = new Intent(this, ActivityFindAdBeacons.class);
    // If the search screen is already in the task, the activities above it are cleared.
    findAdBeaconsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(findAdBeaconsIntent);
    finish();
  }

  @Override
  public void onLoadingDialogCancel() {
    // NOT NEEDED
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A validation still waiting for its delay is dropped with this instance.
    mHandler.removeCallbacksAndMessages(null);
    if(mLoadingDialog.isShowing())
      mLoadingDialog.dismiss();
  }

  @Override
  protected void onStop() {
    super.onStop();
      if(mLoadingDialog.isShowing())
          mLoadingDialog.dismiss();
  }
}
