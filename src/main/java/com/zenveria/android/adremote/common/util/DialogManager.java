/*
 * Static helpers that construct one of the app's dialog classes from an activity, texts and a
 * listener, then show it. showOneActionDialog is the zero-delay form of
 * showOneActionDialogWithDelay. showOneActionDialogWithCancel builds the same auto-dismiss dialog
 * with zero delay but sets its cancel flag first.
 */
package com.zenveria.android.adremote.common.util;

import android.app.Activity;

import com.zenveria.android.adremote.view.dialog.OneActionAutoDismissDialog;
import com.zenveria.android.adremote.view.dialog.OneActionAutoDismissWithImageDialog;
import com.zenveria.android.adremote.view.dialog.TwoActionsAdBeaconEditTextDialog;
import com.zenveria.android.adremote.view.dialog.TwoActionsDialog;
import com.zenveria.android.adremote.view.dialog.TwoActionsWithEditTextDialog;
import com.zenveria.android.adremote.view.dialog.interfaces.OneActionDialogListener;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogListener;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogWithEditTextListener;

/**
 * Each method builds its dialog first and shows it only when the activity is not finishing.
 */
public class DialogManager {

    public static void showOnWifiMessage(final Activity activity, final String title, final String message, int resImage, final int alertTime, OneActionDialogListener listener, boolean isCancelable) {
        // The dialog is constructed even for a finishing activity; it is then never shown.
        OneActionAutoDismissWithImageDialog dialog = new OneActionAutoDismissWithImageDialog(activity, title, message, resImage, alertTime, listener, isCancelable);
        if (!activity.isFinishing())
            dialog.show();
    }

    /**
     * alertTime goes to OneActionAutoDismissDialog unchanged; showOneActionDialog and
     * showOneActionDialogWithCancel both pass 0.
     */
    public static void showOneActionDialogWithDelay(final Activity activity, final String title, final String message, final int alertTime, OneActionDialogListener listener) {
        OneActionAutoDismissDialog dialog = new OneActionAutoDismissDialog(activity, title, message, alertTime, listener);
        if (!activity.isFinishing())
            dialog.show();
    }

    public static void showOneActionDialog(Activity activity, String title, String message, OneActionDialogListener listener) {
        showOneActionDialogWithDelay(activity, title, message, 0, listener);
    }

    public static void showTwoActionsDialog(Activity activity, String title, String message, TwoActionDialogListener listener) {
        TwoActionsDialog dialog = new TwoActionsDialog(activity, title, message, listener);
        if (!activity.isFinishing())
            dialog.show();
    }

    /**
     * textValue and the edit-text listener are handed to TwoActionsWithEditTextDialog as given.
     */
    public static void showTwoActionsDialogWithEditText(Activity activity, String title, String message, String textValue, TwoActionDialogWithEditTextListener listener) {
        TwoActionsWithEditTextDialog dialog = new TwoActionsWithEditTextDialog(activity, title, message, textValue, listener);
        if (!activity.isFinishing())
            dialog.show();
    }

    /**
     * option is forwarded unchanged, next to the text value, to TwoActionsAdBeaconEditTextDialog.
     */
    public static void showAdBeaconTwoActionsDialogWithEditText(Activity activity, String title, String message, String textValue, TwoActionDialogWithEditTextListener listener, int option) {
        TwoActionsAdBeaconEditTextDialog dialog = new TwoActionsAdBeaconEditTextDialog(activity, title, message, textValue, listener, option);
        if (!activity.isFinishing())
            dialog.show();
    }

    public static void showOneActionDialogWithCancel(Activity activity, String title, String message, OneActionDialogListener listener, boolean isCancelable) {
        OneActionAutoDismissDialog dialog = new OneActionAutoDismissDialog(activity, title, message, 0, listener);
        // setCanceled receives isCancelable before show, so the flag is in place when the dialog
        // appears.
        dialog.setCanceled(isCancelable);
        if (!activity.isFinishing())
            dialog.show();
    }

}
