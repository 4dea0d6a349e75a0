/*
 * Shared screen calls: show or hide loading, report an error, signal success.
 */
package com.zenveria.android.adremote.view.activity.interfaces;

public interface BasicUIView {

    void showLoadingScreen(String title);

    void hideLoadingScreen();

    void showError(String title, String message);

    void success();

}
