/*
 * Shows a title-less dialog with a title, a message and an OK button, and can close itself after a
 * timeout. The constructor binds views, starts a Timer when timeout is positive, and installs the
 * dismiss listener that reports onDismissAction. OK reports onDialogOkAction and leaves closing to
 * that listener, or dismisses directly when there is none.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.view.dialog.interfaces.OneActionDialogListener;

import java.util.Timer;
import java.util.TimerTask;

public class OneActionAutoDismissDialog extends Dialog {

    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.body_message)
    TextView mMessageTextView;


    private OneActionDialogListener mOneActionDialogListener;
    private Timer timer;

    /**
     * timeout is in milliseconds, as passed to Timer.schedule; zero or less keeps the dialog open
     * until something dismisses it.
     */
    public OneActionAutoDismissDialog(Activity activity, String titleDialog, String bodyMessage, int timeout, OneActionDialogListener oneActionDialogListener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_action);
        ButterKnife.bind(this);
        mOneActionDialogListener = oneActionDialogListener;
        mTitleTextView.setText(titleDialog);
        mMessageTextView.setText(bodyMessage);

        if (timeout>0)
        intervalDismiss(timeout);

        // Every dismiss path, the timer's too, notifies the listener once, here. A dismiss before
        // the timeout also stops the timer.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null)
                    timer.cancel();
                if (mOneActionDialogListener != null)
                    mOneActionDialogListener.onDismissAction();
            }
        });
    }

    /**
     * One flag controls both outside-touch and back cancelling. A cancel also dismisses, so the
     * listener still gets onDismissAction.
     */
    public void setCanceled(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.setCancelable(canceledOnTouchOutside);
    }


    /**
     * With a listener set, the dialog stays open until that listener dismisses it.
     */
    @OnClick(R.id.button_ok)
    public void OnOkButtonClicked() {
        if (mOneActionDialogListener != null)
            mOneActionDialogListener.onDialogOkAction();
        else
            dismiss();
    }

    private void intervalDismiss(int timeout){
        // A fresh Timer whose single task runs once, timeout ms later, on the timer's own thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
                // Ends the timer's thread.
                timer.cancel();
            }
        }, timeout);
    }
}
