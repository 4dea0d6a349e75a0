package com.zenveria.android.adremote.view.dialog;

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
 * The Class DialogCustomSimple gives an alert dialog view.
 */
public class DialogCustomSimple extends Dialog implements View.OnClickListener {

    /**
     * The text view title.
     */
    private TextView textViewTitle;

    /**
     * The text view message.
     */
    private TextView textViewMessage;

    /**
     * The image view dialog.
     */
    private ImageView imageViewDialog;

    /**
     * The button ok.
     */
    private Button buttonOk;

    /**
     * The button cancel.
     */
    private Button buttonCancel;

    private String message;
    /**
     * The Constant THEME_BLUE.
     */
    public static final int THEME_BLUE = 0;

    /**
     * The Constant THEME_GREEN.
     */
    public static final int THEME_GREEN = 1;

    /**
     * The THEME_RED attribute.
     */
    public static final int THEME_RED = 3;

    private final Context context;

    /**
     * The event dialog custom.
     */
    private EventDialogCustom eventDialogCustom;

    private int background = 0;


    /**
     * Manage a dialog view with all next atributes.
     *
     * @param context the context
     * @param title   the title
     * @param message  the message
     */
    public DialogCustomSimple(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        // Must be set before initializeComponents, which reads it through setColorsThemes.
        this.background = THEME_BLUE;
        setContentView(R.layout.dialog_custom);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initializeComponents();
        setInitDialog(title, message);
    }

    /**
     * Initialize components.
     */
    private void initializeComponents() {
        textViewTitle = (TextView) findViewById(R.id.textViewTittle);
        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        imageViewDialog = (ImageView) findViewById(R.id.imageViewDialog);
        buttonOk = (Button) findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(this);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);
        // Reads background, so it depends on the constructor having set it first.
        setColorsThemes();
    }


    /**
     * Sets the visible image.
     *
     * @param status the new visible image
     */
    public void setVisibleImage(boolean status) {
        imageViewDialog.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the colors themes.
     */
    private void setColorsThemes() {
        switch (background) {
            case THEME_GREEN:

                break;
            case THEME_BLUE:

                break;
            case THEME_RED:

                break;
            default:
                break;
        }
    }

    /**
     * Sets the inits the dialog.
     *
     * @param title   the new inits the dialog
     * @param message message in the dialog
     */
    public void setInitDialog(String title, String message) {
        textViewTitle.setText(title);
        textViewMessage.setText(message);
    }

    /**
     * Sets the message.
     *
     * @param message the new message
     */
    public void setMessage(String message) {
        // Only stores the field; the shown text changes only through setInitDialog.
        this.message = message;
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTittle(String title) {
        textViewTitle.setText(title);
    }

    /**
     * Sets the event dialog custom.
     *
     * @param eventDialogCustom the new event dialog custom
     */
    public void setEventDialogCustom(EventDialogCustom eventDialogCustom) {
        this.eventDialogCustom = eventDialogCustom;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // The dialog is dismissed before the callback. eventDialogCustom must be set before a button
        // is tapped, because it is called without a null check.
        switch (v.getId()) {
            case R.id.buttonOk:
                this.dismiss();
                eventDialogCustom.onClickOK(""); //When you have data or object you have to send it here
                break;
            case R.id.buttonCancel:
                this.dismiss();
                eventDialogCustom.onClickCancel();
                break;
        }
    }

    /**
     * Interval dismiss.
     *
     * @param milliSeconds the interval time
     */
    private void intervalDismiss(int milliSeconds) {
        // The task runs on the Timer's thread, and eventDialogCustom must be set by then.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                eventDialogCustom.onDismiss();
                dismiss();
                // this is the TimerTask, so only the task is cancelled here.
                this.cancel();
            }
        };
        timer.schedule(task, milliSeconds);
    }
}
