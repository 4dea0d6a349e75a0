/*
 * Custom layout with a single enable-Bluetooth button. A click checks support and state through
 * BluetoothController and reports the outcome to the ActivateBluetoothView passed to
 * setOnClickEvents: either a request to enable Bluetooth or an alert. That listener must be set
 * before the first click.
 */
package com.zenveria.android.adremote.view.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.BluetoothController;
import com.zenveria.android.adremote.view.basic.interfaces.ActivateBluetoothView;

/**
 * Custom view to show a buttom to enable bluetooth
 */
public class ViewDeviceBluetooth extends RelativeLayout {

    /**
     * Receiver of click outcomes; stays null until setOnClickEvents is called, and the click
     * handler dereferences it directly.
     */
    private ActivateBluetoothView mActivateBluetoothView;

    /**
     * Every constructor ends in init, so the layout is built whether the view is created in code
     * or inflated from XML.
     */
    public ViewDeviceBluetooth(Context context) {
        super(context);
        init();
    }

    public ViewDeviceBluetooth(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewDeviceBluetooth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the view from XML and initializes it
     */
    private void init() {
        // attachToRoot is true, so the layout's children become children of this RelativeLayout;
        // this must run before bind, which looks up buttonEnableBluetooth among them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_enable_bluetooth, this, true);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.buttonEnableBluetooth)
    public void onButtonEnableBluetoothClicked() {

        // Three outcomes: no Bluetooth support gives a "not supported" alert, Bluetooth already on
        // gives an alert, and only supported-but-off asks the listener to enable it.
        if (BluetoothController.isBluetoothSupported()) {
            if (!BluetoothController.isBluetoothEnable()) {
                mActivateBluetoothView.enableBluetoothOnClicked();
            } else {
                mActivateBluetoothView.alertMessage(AdRemoteApplication.getStringFromId(R.string.Alert), AdRemoteApplication.getStringFromId(R.string.enable_bluetooth));
            }
        } else {
            mActivateBluetoothView.alertMessage(AdRemoteApplication.getStringFromId(R.string.Alert), AdRemoteApplication.getStringFromId(R.string.bluetooth_not_supported));
        }

    }

    /**
     * The argument is kept as-is and replaces any earlier listener.
     */
    public void setOnClickEvents(ActivateBluetoothView mActivateBluetoothView) {
        this.mActivateBluetoothView = mActivateBluetoothView;
    }
}
