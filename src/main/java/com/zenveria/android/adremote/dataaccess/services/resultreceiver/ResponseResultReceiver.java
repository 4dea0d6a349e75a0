package com.zenveria.android.adremote.dataaccess.services.resultreceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the results that OperationsIntentService sends to the Receiver set here, on the thread of
 * the Handler given.
 */
public class ResponseResultReceiver extends ResultReceiver {

    private Receiver mReceiver;

    public ResponseResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
