/*
 * Shows the app's custom dialogs from an activity: a plain message, a message with a time passed
 * to the dialog, and a confirmation reporting through an EventDialogCustom listener. Each dialog
 * is built first and shown when the window's root view is shown or the activity is not finishing.
 */
package com.zenveria.android.adremote.common.util;

import android.app.Activity;

import com.zenveria.android.adremote.view.dialog.DialogCustom;
import com.zenveria.android.adremote.view.dialog.DialogCustomSimple;
import com.zenveria.android.adremote.view.event.EventDialogCustom;

public class NotificationManager {

    public static void showMessage(Activity activity, String title, String message) {
        // Passes 0 for the image and time and false for the last flag; showMessageAlertTime passes
        // the given time and true.
        DialogCustom dialogCustom = new DialogCustom(activity, 0, title, message, 0, false);

        // The condition is an OR, so a finishing activity whose root view is still shown also gets
        // the dialog.
        if (activity.getWindow().getDecorView().getRootView().isShown() || !activity.isFinishing())
            dialogCustom.show();
    }

    public static void showMessageAlertTime(Activity activity, String title, String message, int time) {
        DialogCustom dialogCustom = new DialogCustom(activity, 0, title, message, time, true);

        if (activity.getWindow().getDecorView().getRootView().isShown() || !activity.isFinishing())
            dialogCustom.show();
    }

    public static void showMessageConfirm(Activity activity, String title, String message, EventDialogCustom eventListeners) {
        DialogCustomSimple dialogCustomSimple = new DialogCustomSimple(activity,
                title, message);
        dialogCustomSimple.setVisibleImage(false);
        dialogCustomSimple.setEventDialogCustom(eventListeners);
        dialogCustomSimple.setInitDialog(title, message);

        if (activity.getWindow().getDecorView().getRootView().isShown() || !activity.isFinishing())
            dialogCustomSimple.show();
    }

}
