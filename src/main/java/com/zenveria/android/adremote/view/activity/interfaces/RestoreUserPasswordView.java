/*
 * Adds a password-changed message callback to BasicUIView's loading and error calls.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

public interface RestoreUserPasswordView extends BasicUIView {

    void onSuccessPasswordChanged(String message);
}
