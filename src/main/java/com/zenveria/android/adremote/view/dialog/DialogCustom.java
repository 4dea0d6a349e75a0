package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.view.event.EventDialogCustom;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class DialogCustom gives an alert dialog view.
 */
public class DialogCustom extends Dialog implements View.OnClickListener {

    /** The text view title. */
    private TextView mTextViewTitle;
    
    /** The text view message. */
    private TextView mTextViewMessage;
    
    /** The image view dialog. */
    private ImageView mImageViewDialog;
    
    /** The button ok. */
    private Button mButtonOk;
    
    /** The activity. */
    private Activity mActivity;
    
    /** The event dialog custom. */
    private EventDialogCustom mEventDialogCustom;
    
    /**
     * Manage a dialog view with all next atributes.
     *
     * @param context the context
     * @param background the background
     * @param title the title
     * @param message the message
     * @param time the time dialog
     * @param visibleComponents the visible components
     */
    public DialogCustom(Context context,int background, String title , String message, int time,boolean visibleComponents) {
        super(context);
        // Must precede setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_custom);
        // Outside taps and the back key are ignored; only the buttons or the timer close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initializeComponents();
        setInitDialog(title, message);

        // When true, the dialog shows at once with the image, no OK button, and closes itself
        // after time milliseconds. When false, the caller must call show and the OK button stays.
        if (visibleComponents) {
            show();
            mImageViewDialog.setVisibility(View.VISIBLE);
            mButtonOk.setVisibility(View.GONE);
            intervalDismiss(time);
        }else{
            mImageViewDialog.setVisibility(View.GONE);
            mButtonOk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gets the activity.
     *
     * @return the activity
     */
    public Activity getActivity() {
        // Only stored and returned here.
        return mActivity;
    }

    /**
     * Sets the activity.
     *
     * @param mActivity the new activity
     */
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }


    /**
     * Initialize components.
     */
    private void initializeComponents() {
        mTextViewTitle = (TextView) findViewById(R.id.textViewTittle);
        mTextViewMessage = (TextView) findViewById(R.id.textViewMessage);
        mImageViewDialog = (ImageView) findViewById(R.id.imageViewDialog);
        // These defaults match the false branch of the constructor, which sets visibility again.
        mImageViewDialog.setVisibility(View.GONE);
        mButtonOk = (Button) findViewById(R.id.buttonOk);
        mButtonOk.setVisibility(View.VISIBLE);
        mButtonOk.setOnClickListener(this);
        ((Button) findViewById(R.id.buttonCancel)).setOnClickListener(this);
    }

    /**
     * Sets the inits the dialog.
     *
     * @param title the new inits the dialog
     */
    public void setInitDialog(String title, String message) {
        mTextViewTitle.setText(title);
        mTextViewMessage.setText(message);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
        public void onClick(View v) {

        // Both buttons call cancel rather than dismiss, so any cancel listener also fires.
        switch (v.getId()) {
            case R.id.buttonOk:
                cancel();
                break;
            case R.id.buttonCancel:
                cancel();
                break;
        }
    }

    /**
     * Interval dismiss.
     *
     * @param milliSeconds the interval time
     */
    private void intervalDismiss(int milliSeconds) {

        // The task runs on the Timer's own thread, not the UI thread.
        Timer timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The callback runs before dismiss, while the dialog is still showing.
                if (mEventDialogCustom != null) {
                    mEventDialogCustom.onDismiss();
                }
                dismiss();
                // Ends the timer's thread.
                timer.cancel();

            }
        };

        timer.schedule(task, milliSeconds);
    }


}
