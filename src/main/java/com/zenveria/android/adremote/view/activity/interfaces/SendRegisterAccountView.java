/*
 * Adds an account-created message callback to the shared BasicUIView calls.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

public interface SendRegisterAccountView extends BasicUIView {

    void onAccountCreated(String message);

}
