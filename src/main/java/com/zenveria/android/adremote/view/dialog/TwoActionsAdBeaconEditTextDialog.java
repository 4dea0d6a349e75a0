/*
 * Shows a modal dialog with a title, an optional message and one text field, in one of two modes
 * set by the option value. In rename mode OK requires non-blank text. In description mode typed
 * characters are filtered and the length is capped. The constructor picks the layout, binds the
 * views, and only then fills them, because the bound fields are null until binding runs. Button
 * taps reach the listener with the trimmed text or a cancel, and the dialog never dismisses
 * itself, so the listener must close it.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogWithEditTextListener;
import com.zenveria.android.adremote.view.util.FieldValidator;

public class TwoActionsAdBeaconEditTextDialog extends Dialog {

    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.body_message)
    TextView mMessageTextView;
    @BindView(R.id.content_edit_text)
    EditText mBodyEditText;

    private TwoActionDialogWithEditTextListener mTwoActionDialogListener;
    /**
     * Mode fixed at construction and read again on OK to decide whether blank text is refused.
     */
    private int option;


    public TwoActionsAdBeaconEditTextDialog(Activity activity, String title, String message, String body,
                                            TwoActionDialogWithEditTextListener twoActionDialogListener, int option) {

        super(activity);
        this.option = option;
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 102: rename an AdBeacon, 103: edit a description
        if (option == PreferencesConstant.ADBEACON_RENAME) {
            setContentView(R.layout.dialog_two_rename_adbeacon);
        } else if (option == PreferencesConstant.ADBEACON_DESCRIPTION) {
            setContentView(R.layout.dialog_two_description);
        }

        // Binds against the layout chosen just above; the annotated view fields are null before
        // this call.
        ButterKnife.bind(this);

        mTwoActionDialogListener = twoActionDialogListener;

        mTitleTextView.setText(title);

        if (option == PreferencesConstant.ADBEACON_DESCRIPTION) {
            Log.d("description edittext", "hoa");
            // Filters run in array order on every edit: the character filter sees the inserted
            // text first, then the length filter caps the whole field at 140 characters.
            mBodyEditText.setFilters(new InputFilter[]{new InputFilter() {
                public CharSequence filter(CharSequence src, int start,
                                           int end, Spanned dst, int dstart, int dend) {
                    if (src.equals("")) { // for backspace
                        return src;
                    }
                    // The whole inserted chunk must match, so one disallowed character drops all
                    // of it: typing 'ñ' passes, but pasting "hi" followed by an emoji inserts
                    // nothing.
                    if (src.toString().matches("[a-zA-Z0-9~@#\\^\\$&\\*\\(\\)\\-_\\+=\\[\\]\\{\\}<>=|?¿¡!\\|\\\\,\\.\\?¿¡!ñÑáéíóúÁÉÍÓÚ '\"\\s]*")) {
                        return src;
                    }
                    // Returning an empty string replaces the inserted range with nothing, so the
                    // field keeps its previous content.
                    return "";
                }
            }, new InputFilter.LengthFilter(140)});
        }

        // An empty message hides its view entirely, so it takes no space in the layout.
        if (FieldValidator.isEmpty(message)) {
            mMessageTextView.setVisibility(View.GONE);
        } else {
            mMessageTextView.setText(message);
        }

        // In description mode the initial body also goes through the filters above, so a body with
        // any disallowed character shows up empty, and a longer one is cut to 140 characters.
        mBodyEditText.setText(body);

        // Back presses and outside touches are both ignored, so the listener callbacks are the
        // only way the dialog closes.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Show soft keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @OnClick(R.id.button_ok)
    public void OnOkButtonClicked() {

        if (option == PreferencesConstant.ADBEACON_RENAME) {
            // Trimming means a name made only of spaces counts as empty; it gets an inline error
            // instead of a callback, and the dialog stays open.
            if (!mBodyEditText.getText().toString().trim().isEmpty()) {
                mTwoActionDialogListener.onDialogOkAction(this, mBodyEditText.getText().toString().trim());
            } else {
                mBodyEditText.setError(AdRemoteApplication.getStringFromId(R.string.message_name_adbeacon_mandatory));
            }
        } else if (option == PreferencesConstant.ADBEACON_DESCRIPTION) {
            // Descriptions may be empty; the trimmed text is passed on without any check.
            mTwoActionDialogListener.onDialogOkAction(this, mBodyEditText.getText().toString().trim());
        }


    }

    @OnClick(R.id.button_cancel)
    public void OnCancelButtonClicked() {
        // Cancel passes no text, and the dialog stays shown until the listener dismisses it.
        mTwoActionDialogListener.onDialogCancelAction(this);
    }
}
