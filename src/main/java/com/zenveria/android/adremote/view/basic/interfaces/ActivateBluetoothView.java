package com.zenveria.android.adremote.view.basic.interfaces;

import com.zenveria.android.adremote.view.activity.interfaces.BasicUIView;

/**
 * This interface determines all needed methods to interact with views using a bluetooth device
 * manager.
 */
public interface ActivateBluetoothView extends BasicUIView {
    /**
     * Called only when Bluetooth is supported but switched off.
     */
    void enableBluetoothOnClicked();

    /**
     * Shows an alert with the given title and message.
     */
    void alertMessage(String title, String message);
}
