/*
 * Shows a modal yes/no dialog with a title and a message, reporting the chosen button to a
 * listener given at construction. Back presses and outside touches are ignored, and neither button
 * dismisses the dialog, so the listener must close it.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogListener;

public class TwoActionsDialog extends Dialog {

    @BindView(R.id.title)
    TextView mTitleTextView;

    @BindView(R.id.body_message)
    TextView mMessageTextView;

    private TwoActionDialogListener mTwoActionDialogListener;


    public TwoActionsDialog(Activity activity, String title, String message,
                            TwoActionDialogListener twoActionDialogListener) {

        super(activity);
        // Has to precede setContentView; window features can't be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_actions);
        // The two text view fields stay null until this binds them to the layout set just above.
        ButterKnife.bind(this);

        mTwoActionDialogListener = twoActionDialogListener;

        mTitleTextView.setText(title);
        // Unlike the edit-text dialogs, an empty message still shows its view; it is not hidden.
        mMessageTextView.setText(message);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }


    @OnClick(R.id.button_ok)
    public void OnOkButtonClicked() {
        mTwoActionDialogListener.onDialogOkAction(this);
    }

    @OnClick(R.id.button_cancel)
    public void OnCancelButtonClicked() {
        mTwoActionDialogListener.onDialogCancelAction(this);
    }

}
