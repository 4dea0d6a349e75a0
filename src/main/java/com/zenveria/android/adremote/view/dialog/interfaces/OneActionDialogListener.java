/*
 * Callback for a one-button dialog, reporting an OK press or a dismissal.
 */
package com.zenveria.android.adremote.view.dialog.interfaces;

public interface OneActionDialogListener {


    void onDialogOkAction();

    void onDismissAction();
}
