/*
 * Adds a callback for a valid temporary key, passed the last email, to BasicUIView's calls.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

public interface TemporaryPasswordView extends BasicUIView {

    void onSuccessKeyTemporaryValid(String lastEmail);

}
