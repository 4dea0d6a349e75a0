/*
 * Single-method callback invoked when a loading dialog is cancelled.
 */
package com.zenveria.android.adremote.view.dialog.interfaces;

public interface OnLoadingDialogCancel {

    void onLoadingDialogCancel();
}
