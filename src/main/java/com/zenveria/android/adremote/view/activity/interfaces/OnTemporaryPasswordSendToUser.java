/*
 * Reports whether sending a temporary password by mail succeeded or failed, with a message.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

public interface OnTemporaryPasswordSendToUser {

    void onSuccess(String message);
    void onSendMailFail(String errorMessage);

}
