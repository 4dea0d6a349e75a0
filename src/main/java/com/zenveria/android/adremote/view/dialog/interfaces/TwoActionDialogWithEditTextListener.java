/*
 * Two-button dialog callback whose OK handler also gets the entered text value.
 */
package com.zenveria.android.adremote.view.dialog.interfaces;

import android.app.Dialog;

public interface TwoActionDialogWithEditTextListener {

    void onDialogOkAction(Dialog dialog, String value);

    void onDialogCancelAction(Dialog dialog);
}
