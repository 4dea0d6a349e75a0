/*
 * Shows a non-cancelable, title-less dialog with a title, message, drawable image and an optional
 * OK button, and can close itself after a timeout. The OK handler and the timer task call the
 * listener themselves rather than through a dismiss listener. A dismiss from anywhere else
 * therefore reports nothing.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.view.dialog.interfaces.OneActionDialogListener;

import java.util.Timer;
import java.util.TimerTask;

public class OneActionAutoDismissWithImageDialog extends Dialog {

    @BindView(R.id.button_ok)
    Button mButtonOk;
    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.body_message)
    TextView mMessageTextView;
    @BindView(R.id.image)
    ImageView mImageView;

    private OneActionDialogListener mOneActionDialogListener;
    private Timer timer;

    /**
     * image is a drawable resource id. timeout is in milliseconds, and zero or less disables
     * auto-dismiss. oneActionDialogListener must be non-null when OK is shown or a timeout is set, because
     * both paths call it.
     */
    public OneActionAutoDismissWithImageDialog(Activity activity,
                                               String titleDialog,
                                               String bodyMessage,
                                               int image,
                                               int timeout,
                                               OneActionDialogListener oneActionDialogListener,
                                               boolean showOkButton) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_action_with_image);
        ButterKnife.bind(this);
        mOneActionDialogListener = oneActionDialogListener;
        mTitleTextView.setText(titleDialog);
        mMessageTextView.setText(bodyMessage);
        // image must name an existing drawable, or the resource lookup throws.
        mImageView.setImageDrawable(activity.getResources().getDrawable(image));

        if (timeout>0)
            intervalDismiss(timeout);

        // Back and outside touches are ignored, so the dialog ends through OK, the timer, or an
        // outside dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        // With the button hidden and no positive timeout, nothing in this class closes the dialog.
        if (showOkButton)
            mButtonOk.setVisibility(View.VISIBLE);
        else
            mButtonOk.setVisibility(View.GONE);
    }

    @OnClick(R.id.button_ok)
    public void OnOkButtonClicked() {
        // Unlike OneActionAutoDismissDialog, OK here notifies the listener and also dismisses.
        // The timeout no longer applies.
        if (timer != null)
            timer.cancel();
        mOneActionDialogListener.onDialogOkAction();
        dismiss();
    }

    /**
     * Reports onDismissAction before dismissing. OK cancels this timer first, so pressing OK
     * before the timeout prevents this report.
     */
    private void intervalDismiss(int timeout){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mOneActionDialogListener.onDismissAction();
                dismiss();
                // Ends the timer's thread.
                timer.cancel();
            }
        }, timeout);
    }
}
