/*
 * Form dialog for editing an APN: carrier name, APN value, user and password. Fields are
 * pre-filled from the given Apn. OK validates that the name and value are present, builds a new
 * Apn whose JSON data comes from a JsonUtils template, and passes it to the listener. Cancel is
 * the only way the shown code closes it.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.adremote.view.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogApnSetup extends AlertDialog {
    private static final String TAG = "ApnSetupView";
    /**
     * Kept only to create the inflater in the constructor.
     */
    private final Context context;

    private EditText editTextApn;
    private EditText editTextUserApn;
    private EditText editTextPasswordApn;
    private EditText editTextNameApn;
    private CheckBox checkBoxPassword;

    private Button buttonApnOK, buttonApnCancel;

    /**
     * Receives the built Apn; it is only called when both mandatory fields pass validation.
     */
    private final OnAdBeaconsetupApnListener onAdBeaconApnSetupListener;


    /**
     * apn must be non-null because its getters are called unconditionally below.
     */
    public DialogApnSetup(Context context, Apn apn, OnAdBeaconsetupApnListener onAdBeaconApnSetupListener) {
        super(context);
        this.onAdBeaconApnSetupListener = onAdBeaconApnSetupListener;
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        final View dialogView = layoutInflater
                .inflate(R.layout.dialog_apn_setup, null);
        this.setView(dialogView);


        editTextNameApn = (EditText) dialogView.findViewById(R.id.editTextNameApn);
        editTextApn = (EditText) dialogView.findViewById(R.id.editTextApn);
        editTextPasswordApn = (EditText) dialogView.findViewById(R.id.editTextPasswordApn);
        editTextUserApn = (EditText) dialogView.findViewById(R.id.editTextUserApn);
        buttonApnCancel = (Button) dialogView.findViewById(R.id.buttonApnCancel);

        // Only non-null values are copied, so missing ones leave the layout's own defaults in
        // place.
        if(apn.getNameApn() != null){
            editTextNameApn.setText(apn.getNameApn());
        }

        if (apn.getValue() != null) {
            editTextApn.setText(apn.getValue());
        }
        if (apn.getUserName() != null) {
            editTextUserApn.setText(apn.getUserName());
        }
        if (apn.getPassword() != null) {
            editTextPasswordApn.setText(apn.getPassword());
        }


        buttonApnOK = (Button) dialogView.findViewById(R.id.buttonApnOk);

        checkBoxPassword = (CheckBox) dialogView.findViewById(R.id.checkBoxShowPassword);
        // Unchecked masks the password with PasswordTransformationMethod, and checked removes the
        // transformation so it shows as plain text.
        checkBoxPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    Log.d(TAG, "check pwd");
                    editTextPasswordApn.setTransformationMethod(null);

                } else {
                    Log.d(TAG, " no check pwd");
                    editTextPasswordApn.setTransformationMethod(new PasswordTransformationMethod());

                }
            }
        });

        buttonApnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();


            }
        });

        buttonApnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks always run, so an empty name and an empty value show both errors at
                // once rather than stopping at the first.
                boolean valid = true;

                if (editTextNameApn.getText().toString().trim().isEmpty()) {
                    editTextNameApn.setError(AdRemoteApplication.getStringFromId(R.string.message_carrier_mandatory));
                    valid = false;
                }
                if(editTextApn.getText().toString().trim().isEmpty()){
                    editTextApn.setError(AdRemoteApplication.getStringFromId(R.string.message_network_apn_mandatory));
                    valid = false;
                }

                JSONObject jsonObject = null;
                Apn apn = new Apn();
                // The name is stored untrimmed, though validation trims it; for example, " abc "
                // passes and keeps its spaces.
                apn.setName(editTextNameApn.getText().toString());

                try {

                    String apnValue = editTextApn.getText().toString() == null ? "" : editTextApn.getText().toString().trim();
                    String username = editTextUserApn.getText().toString() == null ? "" : editTextUserApn.getText().toString().trim();
                    String password = editTextPasswordApn.getText().toString() == null ? "" : editTextPasswordApn.getText().toString().trim();
                    // The template from getApnJsonModel is parsed and then the keys value,
                    // username and password are set, replacing template entries with the same
                    // names.
                    jsonObject = new JSONObject(JsonUtils.getApnJsonModel());
                    jsonObject.put("value", apnValue);
                    jsonObject.put("username", username);
                    jsonObject.put("password", password);

                    apn.setJsonData(jsonObject.toString());


                } catch (JSONException e) {
                    // On a JSONException setJsonData is skipped, yet the Apn is still delivered
                    // below if validation passed.
                    e.printStackTrace();
                }
                // Only the carrier name is logged so the password stays out of the log
                Log.d("Apn", "other apn " + editTextNameApn.getText().toString());

                // OK never dismisses the dialog; it stays open after the listener is called.
                if (DialogApnSetup.this.onAdBeaconApnSetupListener != null && apn != null && valid) {
                    DialogApnSetup.this.onAdBeaconApnSetupListener.onAdBeaconApnSetup(apn);
                }
            }
        });
        // The back key does not close it, leaving Cancel as the exit.
        this.setCancelable(false);
        // Focuses the password field and asks for the soft keyboard to be visible when the window
        // appears.
        editTextPasswordApn.requestFocus();
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    public interface OnAdBeaconsetupApnListener {
        void onAdBeaconApnSetup(Apn apn);

    }

}
