/*
 * Backs the main screen: it forwards navigation and logout to the view, reads stored user and
 * beacon data off the main thread, and offers to open location settings when LocationUtils reports
 * the service unusable. The constructor posts work that copies the stored user's name into
 * Users.USER_TEMP on a separate thread. Opening the paired-beacon view first counts beacons saved
 * for the stored user and then either navigates or shows a warning. The user and count fields are
 * written by those worker threads.
 */
package com.zenveria.android.adremote.view.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.DialogManager;
import com.zenveria.android.adremote.common.util.location.LocationUtils;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.activity.interfaces.MainView;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogListener;

import java.util.ArrayList;
import java.util.List;

public class MainPresenterImp implements MainPresenter {

    private MainView mMainView;
    /**
     * Set by the paired-beacon worker thread to the stored user's name before the beacon count is
     * read.
     */
    private String user;
    private int count;

    public MainPresenterImp(MainView mainView) {
        this.mMainView = mainView;
        // Looper.myLooper() is the constructing thread's looper, so that thread must have one, and
        // the posted runnable runs on it after the constructor returns.
        Handler handler = new Handler(Looper.myLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on a new thread; a missing stored user shows up as a
                // NullPointerException that is printed and leaves USER_TEMP unchanged.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            //Check user name from session
                            Users.getInstance().USER_TEMP = Users.getInstance().getUser().getUserName();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                };

                thread.start();
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void navigateToFindBeaconView() {
        mMainView.navigateToFindAdBeaconView();
    }

    @Override
    public void navigateToPairedBeaconView() {
        // A new task is created on every call because an AsyncTask instance can be executed only
        // once.
        new AsyncProcessTask().execute();
    }

    @Override
    public void logoutUser() {
        // Stored users are deleted before the view is told, so they are already gone when the view
        // reacts.
        Users.getInstance().deleteAllUsers();
        mMainView.logoutUser();
    }

    @Override
    public void validateLocationService(Activity activity) {
        LocationUtils.LocationResult result = LocationUtils.validateLocationService();
        // Nothing is shown when the service is usable; otherwise OK opens the system location
        // settings, and both buttons close the dialog.
        if (!result.isState()) {
            DialogManager.showTwoActionsDialog(activity,
                    AdRemoteApplication.getStringFromId(R.string.Alert),
                    result.getMessageError(),
                    new TwoActionDialogListener() {
                        @Override
                        public void onDialogOkAction(Dialog dialog) {
                            LocationUtils.openLocationSettings();
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogCancelAction(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private class AsyncProcessTask extends AsyncTask<Object, Object, Object> {

        private List<AdBeacon> adBeaconArrayList;

        public AsyncProcessTask() {
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            // doInBackground only starts another thread and returns null at once, so the task
            // finishes before the beacon count is known, and the view calls below run on that
            // extra thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // The stored user's name, which the beacons are saved under.
                        user = Users.getInstance().getUser().getUserName();
                        count = AdBeacons.getInstance().getAdBeaconsCount(user);

                        // For example, two beacons saved for the user give count 2 and navigation;
                        // zero gives the paired_device_not_found warning.
                        if (count > 0) {

                            mMainView.navigateToPairedAdBeaconView();

                        } else {
                            mMainView.showError(AdRemoteApplication.getStringFromId(R.string.Warning),
                                    AdRemoteApplication.getStringFromId(R.string.message_paired_device_not_found));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, including having no stored user, shows the generic
                        // error_unknown message.
                        mMainView.showError(AdRemoteApplication.getStringFromId(R.string.Error),
                                AdRemoteApplication.getStringFromId(R.string.error_unknown));
                    }
                }
            };

            thread.start();
            return null;
        }
    }
}
