/*
 * Dialog event callback covering OK with an input value, cancel and dismissal.
 */
package com.zenveria.android.adremote.view.event;

public interface EventDialogCustom {

    void onClickOK(String value);

    void onDismiss();

    void onClickCancel();
}
