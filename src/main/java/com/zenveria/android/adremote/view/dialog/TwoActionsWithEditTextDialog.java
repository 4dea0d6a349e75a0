/*
 * Shows a modal dialog for choosing a server URL. Picking production, QA or dev fills the text
 * field with a fixed URL from string resources and locks it, while "other" unlocks the field for
 * typing. The first selection comes from the URL stored under the server preference key, matched
 * against those three strings. OK sends the field text to the listener and then dismisses; Cancel
 * notifies the listener and dismisses; here, unlike the rename/description dialog, the dialog
 * closes itself after the callback.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.view.dialog.interfaces.TwoActionDialogWithEditTextListener;
import com.zenveria.android.adremote.view.util.FieldValidator;

public class TwoActionsWithEditTextDialog extends Dialog {

    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.body_message)
    TextView mMessageTextView;
    @BindView(R.id.content_edit_text)
    EditText mBodyEditText;

    @BindView(R.id.radio_group_environment)
    RadioGroup mEnvironmentRadioGroup;
    @BindView(R.id.radio_prod)
    RadioButton mProductionRadioButton;
    @BindView(R.id.radio_dev)
    RadioButton mDevRadioButton;
    @BindView(R.id.radio_qa)
    RadioButton mQARadioButton;
    @BindView(R.id.radio_other)
    RadioButton mOtherRadioButton;

    /**
     * Stored server URL, or null when none is stored; it is only read once, by setSelectionURL in
     * the constructor.
     */
    String contentURL;

    private TwoActionDialogWithEditTextListener mTwoActionDialogListener;


    public TwoActionsWithEditTextDialog(Activity activity, String title, String message, String body,
                                        TwoActionDialogWithEditTextListener twoActionDialogListener) {

        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_two_actions_with_edittext);

        ButterKnife.bind(this);

        mTwoActionDialogListener = twoActionDialogListener;
        mTitleTextView.setText(title);

        if (FieldValidator.isEmpty(message)) {
            mMessageTextView.setVisibility(View.GONE);
        } else {
            mMessageTextView.setText(message);
        }

        mBodyEditText.setText(body);
        // Starts locked; Other, preselected or chosen later, enables editing.
        mBodyEditText.setEnabled(false);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // An empty or missing stored value leaves contentURL null, which later selects Other.
        if (!PreferenceManager.getDefaultSharedPreferences(AdRemoteApplication.getContext()).getString(PreferencesConstant.URL_SERVER, "").isEmpty()) {
            contentURL = PreferenceManager.getDefaultSharedPreferences(AdRemoteApplication.getContext()).getString(PreferencesConstant.URL_SERVER, "");
        }
        setSelectionURL(contentURL);
        // Example: if the stored URL equals the QA string, QA is checked and the field is locked,
        // but it still shows the caller's body, not the QA URL.
        mBodyEditText.setEnabled(mOtherRadioButton.isChecked());

        // Registered after the initial selection, so that check does not fire it. The field keeps
        // the caller's body.
        mEnvironmentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each preset both locks and overwrites the field. Choosing Other only unlocks it,
                // keeping whatever text the last preset wrote, so the user edits starting from
                // that URL.
                if(checkedId == R.id.radio_prod) {
                    mBodyEditText.setEnabled(false);
                    mBodyEditText.setText(AdRemoteApplication.getStringFromId(R.string.server_url_production));
                } else if(checkedId == R.id.radio_qa) {
                    mBodyEditText.setEnabled(false);
                    mBodyEditText.setText(AdRemoteApplication.getStringFromId(R.string.server_url_qa));

                } else if(checkedId == R.id.radio_dev) {
                    mBodyEditText.setEnabled(false);
                    mBodyEditText.setText(AdRemoteApplication.getStringFromId(R.string.server_url_dev));
                } else {
                    mBodyEditText.setEnabled(true);
                }

            }
        });

    }


    @OnClick(R.id.button_ok)
    public void OnOkButtonClicked() {
        // The text is sent as typed, with no trimming or emptiness check.
        mTwoActionDialogListener.onDialogOkAction(this, mBodyEditText.getText().toString());
        // Runs after the listener returns, so the listener executes while the dialog is still
        // shown.
        dismiss();
    }

    @OnClick(R.id.button_cancel)
    public void OnCancelButtonClicked() {
        mTwoActionDialogListener.onDialogCancelAction(this);
        dismiss();
    }

    /**
     * Checks exactly one button by comparing url with each preset string in order, falling back to
     * Other. Calling equals on the resource string means a null url compares false rather than
     * throwing.
     */
    private void setSelectionURL(String url) {
        // url is null when no server URL has been stored yet
        if(AdRemoteApplication.getStringFromId(R.string.server_url_production).equals(url)) {
            mProductionRadioButton.setChecked(true);
        } else if(AdRemoteApplication.getStringFromId(R.string.server_url_qa).equals(url)) {
            mQARadioButton.setChecked(true);
        } else if(AdRemoteApplication.getStringFromId(R.string.server_url_dev).equals(url)) {
            mDevRadioButton.setChecked(true);
        } else {
            mOtherRadioButton.setChecked(true);
        }
    }

}
