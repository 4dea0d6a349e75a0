package com.zenveria.android.adremote.common.util.location;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Hosts a Dialog built elsewhere. The dialog is kept only in this field and not in the saved
 * state, so a fragment recreated by the system has none.
 */
public class ErrorLocationDialog extends DialogFragment {
    private Dialog mDialog = null;

    /**
     * Set a dialog to display.
     * @param dialog An error dialog.
     */
    public void setDialog(Dialog dialog) {
        // Must be called before the fragment is shown, because onCreateDialog returns this field
        // as it is; without it the fragment shows nothing.
        mDialog = dialog;
    }

    /*
     * This method must return a Dialog to the DialogFragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment recreated by the system has no dialog: it then shows nothing.
        if (mDialog == null)
            setShowsDialog(false);
        return mDialog;
    }
}
