/*
 * Callback for a two-button dialog that passes the dialog to each handler.
 */
package com.zenveria.android.adremote.view.dialog.interfaces;

import android.app.Dialog;

public interface TwoActionDialogListener {

    void onDialogOkAction(Dialog dialog);

    void onDialogCancelAction(Dialog dialog);
}
