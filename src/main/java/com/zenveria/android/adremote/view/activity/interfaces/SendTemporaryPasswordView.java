/*
 * Adds an email-sent message callback to the shared BasicUIView calls.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

public interface SendTemporaryPasswordView extends BasicUIView {

    void onSuccessEmailSent(String message);

}
