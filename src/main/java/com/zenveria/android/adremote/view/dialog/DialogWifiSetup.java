/*
 * Collects credentials for one Wi-Fi network of an AdBeacon, writes them into that beacon's
 * WifiNetwork object and hands the beacon to an EventDialogWifiSetup callback. The constructor
 * inflates the layout and decides from the network name whether the user is typing an unlisted
 * network (isOtherNetwork). It then wires listeners, and the security spinner listener shows or
 * hides the username and password fields to match the chosen type. OK validates the form;
 * storeAndConfigurationWifiNetwork copies the fields onto the network, and setupWifi calls the
 * callback and dismisses. setEventDialogWifiSetup must be called before OK can succeed, because
 * setupWifi calls the callback directly.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.adapter.SpinnerAdapter;
import com.zenveria.android.adremote.view.event.EventDialogWifiSetup;

public class DialogWifiSetup extends AlertDialog{


    private static final String TAG = "WifiSetupView";
    private final Context context;
    private final EditText editTextNameWifi;
    private final ScrollView scrollViewSetup;
    private final LinearLayout linearLayoutNameWifi;
    /**
     * True when the network name equals the label_other_wifi string. It makes the name field and
     * security spinner visible, and makes OK validate and store both.
     */
    private boolean isOtherNetwork;
    private final TextView textViewNameNetwork;
    private final EditText editTextPasswordInput;
    private final CheckBox checkBoxPassword;
    private final CheckBox checkBoxAdvanced;
    private final TextView textViewUserNameNetwork;
    private final TextView textViewPasswordNetwork;
    private final EditText editTextUserNameNetwork;
    private LinearLayout linearLayoutIP;
    private LinearLayout linearLayoutAdvanced;
    private SpinnerAdapter mAdapter;
    private final Button buttonWifiCancel;
    private final Button buttonWifiOK;
    private OnAdBeaconWiFiSetupListener onAdBeaconWiFiSetupListener;
    /**
     * Substring searched for in the network's security string to decide whether the username field
     * is shown.
     */
    private static final String ENTERPRISE_SECURITY = "EAP";
    /**
     * Security value stored for an unlisted network when the enterprise option is picked, in place
     * of the spinner's display text.
     */
    private static final String ENTERPRISE_SECURITY_TYPE = "WPA2-EAP-CCMP-preauth";
    private EventDialogWifiSetup eventDialogWifiSetup;
    private String ipSetting;
    /**
     * The beacon whose WifiNetwork this dialog reads in the constructor and mutates in place on
     * OK.
     */
    private AdBeacon device = null;
    private final Activity activity;
    private String proxy;
    private TextView textViewNetworkSecurity;
    private Spinner securitySpinner;

    /**
     * ad must carry a WifiNetwork with a non-null name and security string, since both are
     * dereferenced here.
     */
    public DialogWifiSetup(Context context, AdBeacon ad, Activity activity){
        super(context);

        this.activity = activity;
        this.device = ad;

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogWifi = inflater.inflate(R.layout.dialog_wifi_setup, null);
        setView(dialogWifi);

        // get view
        scrollViewSetup = (ScrollView) dialogWifi.findViewById(R.id.scrollViewSetupWifi);
        textViewNameNetwork = (TextView) dialogWifi.findViewById(R.id.textViewNameNetwork);
        // Header reads the network name followed by the localized network string.
        textViewNameNetwork.setText(ad.getWifiNetwork().getNetworkName() + " " + context.getString(R.string.network));
        textViewNetworkSecurity = (TextView) dialogWifi.findViewById(R.id.textViewSecurity);

        buttonWifiCancel = (Button) dialogWifi.findViewById(R.id.buttonWifiCancel);
        buttonWifiOK = (Button) dialogWifi.findViewById(R.id.buttonWifiOk);
        linearLayoutNameWifi = (LinearLayout) dialogWifi.findViewById(R.id.layoutNameWifi);
        editTextNameWifi = (EditText) dialogWifi.findViewById(R.id.editTextNameWifi);
        editTextPasswordInput = (EditText) dialogWifi.findViewById(R.id.editTextPasswordWifi);
        checkBoxPassword = (CheckBox) dialogWifi.findViewById(R.id.checkBoxShowPassword);
        checkBoxAdvanced = (CheckBox) dialogWifi.findViewById(R.id.checkBoxShowAdvancedOption);
        LinearLayout linearLayoutAdvanced = (LinearLayout) dialogWifi.findViewById(R.id.layoutAdvanced);
        textViewUserNameNetwork = (TextView) dialogWifi.findViewById(R.id.textViewDisplayUsername);
        textViewPasswordNetwork = (TextView) dialogWifi.findViewById(R.id.textViewDisplayPassword);
        editTextUserNameNetwork = (EditText) dialogWifi.findViewById(R.id.editTextUsernameWifi);

        linearLayoutAdvanced.setVisibility(View.GONE);

        // Spinner choices in this order: WPA/all, WEP, WPA2 enterprise, none. Position 0, WPA/all,
        // is the selection until the user changes it.
        String [] items = {context.getString(R.string.type_wpa_all), context.getString(R.string.type_wep), context.getString(R.string.type_wpa2_enterprise), context.getString(R.string.type_none)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context, R.layout.layout_custom_spinner, items);

        securitySpinner = (Spinner) dialogWifi.findViewById(R.id.security_spinner);
        securitySpinner.setAdapter(adapter);

        // other
        isOtherNetwork = false;
        // A name matching the localized other-network label switches to manual entry: name field
        // and advanced section shown and the name field focused.
        if (device.getWifiNetwork().getNetworkName().equals(getContext().getString(R.string.label_other_wifi))){
            linearLayoutNameWifi.setVisibility(View.VISIBLE);
            linearLayoutAdvanced.setVisibility(View.VISIBLE);
            editTextNameWifi.requestFocus();
            isOtherNetwork = true;
        }else {
            // For a listed network, the security comes from the beacon, so the security label and
            // spinner are hidden and the spinner keeps position 0.
            linearLayoutNameWifi.setVisibility(View.GONE);
            linearLayoutAdvanced.setVisibility(View.GONE);
            textViewNetworkSecurity.setVisibility(View.GONE);
            securitySpinner.setVisibility(View.GONE);
        }


        // The username row is shown when the security contains "EAP" or equals the enterprise
        // label. For example, "WPA2-EAP-CCMP-preauth" matches on "EAP". Otherwise its visibility
        // is left as the layout sets it.
        if (device.getWifiNetwork().getSecurity().contains(ENTERPRISE_SECURITY) || device.getWifiNetwork().getSecurity().equals(context.getString(R.string.type_wpa2_enterprise))) {
            textViewUserNameNetwork.setVisibility(View.VISIBLE);
            editTextUserNameNetwork.setVisibility(View.VISIBLE);
        }



        // A null transformation shows the password as plain text; a new
        // PasswordTransformationMethod masks it again.
        checkBoxPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;

                if(checkBox.isChecked()){
                    Log.d(TAG, "check pwd");
                    editTextPasswordInput.setTransformationMethod(null);

                }else{
                    Log.d(TAG, " no check pwd");
                    editTextPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });


        buttonWifiCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonWifiOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every check runs before the decision, so all failing fields show their error at
                // once.
                boolean formError = false;

                // Name and security are validated only for an unlisted network.
                if (isOtherNetwork) {

                    if (editTextNameWifi.getText().toString().trim().isEmpty()) {
                        editTextNameWifi.setError(AdRemoteApplication.getStringFromId(R.string.message_network_name_mandatory));
                        formError = true;
                    }

                    // An empty selection or the label_selection_security placeholder blocks OK,
                    // but no error text is set for this case.
                    if (securitySpinner.getSelectedItem().toString().isEmpty() || securitySpinner.getSelectedItem().toString().trim().equals(AdRemoteApplication.getStringFromId(R.string.label_selection_security))) {
                        formError = true;
                    }

                }

                // A password is required unless security is none. For a listed network the hidden
                // spinner stays on WPA/all, so a password is always demanded there.
                if (editTextPasswordInput.getText().toString().trim().isEmpty() && !securitySpinner.getSelectedItem().toString().trim().equals(AdRemoteApplication.getStringFromId(R.string.type_none)))  {
                    editTextPasswordInput.setError(AdRemoteApplication.getStringFromId(R.string.message_network_password_mandatory));
                    formError = true;
                }

                if (!formError){
                    storeAndConfigurationWifiNetwork();
                }
            }
        });

        // Set an item selection listener
        securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG,"onItemSelected" + position + ", selected:" + securitySpinner.getSelectedItem().toString());
                // None hides and clears both username and password; WEP or WPA/all hides and
                // clears the username and shows the password; enterprise shows both. Clearing
                // matters because OK stores whatever text the fields still hold.
                String selectedItem = securitySpinner.getSelectedItem().toString();

                // display field response to spinner value
                if (selectedItem.equals(AdRemoteApplication.getStringFromId(R.string.type_none))){
                    textViewUserNameNetwork.setVisibility(View.GONE);
                    textViewPasswordNetwork.setVisibility(View.GONE);
                    editTextUserNameNetwork.setText("");
                    editTextUserNameNetwork.setVisibility(View.GONE);
                    editTextPasswordInput.setText("");
                    editTextPasswordInput.setVisibility(View.GONE);
                    checkBoxPassword.setVisibility(View.GONE);
                }else if (selectedItem.equals(AdRemoteApplication.getStringFromId(R.string.type_wep)) || selectedItem.equals(AdRemoteApplication.getStringFromId(R.string.type_wpa_all))){
                    textViewUserNameNetwork.setVisibility(View.GONE);
                    editTextUserNameNetwork.setText("");
                    editTextUserNameNetwork.setVisibility(View.GONE);
                    textViewPasswordNetwork.setVisibility(View.VISIBLE);
                    editTextPasswordInput.setVisibility(View.VISIBLE);
                    checkBoxPassword.setVisibility(View.VISIBLE);
                }else if (selectedItem.equals(AdRemoteApplication.getStringFromId(R.string.type_wpa2_enterprise))){
                    textViewUserNameNetwork.setVisibility(View.VISIBLE);
                    editTextUserNameNetwork.setVisibility(View.VISIBLE);
                    textViewPasswordNetwork.setVisibility(View.VISIBLE);
                    editTextPasswordInput.setVisibility(View.VISIBLE);
                    checkBoxPassword.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });


        // Back presses and outside touches do not close the dialog; the buttons do.
        this.setCancelable(false);
        // Requested after the name field's focus, so for an unlisted network the password field
        // ends up focused. The soft keyboard is asked to appear when the window opens.
        editTextPasswordInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    /**
     * An unlisted network with an empty name dismisses without storing anything or calling the
     * callback.
     */
    private void storeAndConfigurationWifiNetwork() {

        if (isOtherNetwork && editTextNameWifi.getText().toString().isEmpty()) {
            dismiss();
            return;
        }

        if (isOtherNetwork) {
            // The name is stored trimmed. Security becomes ENTERPRISE_SECURITY_TYPE for the
            // enterprise option, otherwise the trimmed spinner text, e.g. the WEP label exactly as
            // displayed.
            device.getWifiNetwork().setNetworkName(editTextNameWifi.getText().toString().trim());

            if (securitySpinner.getSelectedItem().toString().equals(context.getString(R.string.type_wpa2_enterprise))) {
                device.getWifiNetwork().setSecurity(ENTERPRISE_SECURITY_TYPE);
            } else {
                device.getWifiNetwork().setSecurity(securitySpinner.getSelectedItem().toString().trim());
            }

        }

        // Written only when non-empty, so a blank field keeps any username already on the network
        // object.
        if (!editTextUserNameNetwork.getText().toString().isEmpty()) {
            device.getWifiNetwork().setUsername(editTextUserNameNetwork.getText().toString());
        }

        // Always overwritten. For security none this is the empty string the spinner listener put
        // in the field.
        device.getWifiNetwork().setPassword(editTextPasswordInput.getText().toString().trim());

        setupWifi(device);

    }


    /**
     * Hands the mutated beacon to the callback first, then closes the dialog.
     */
    private void setupWifi (AdBeacon adBeaconWifi) {
        eventDialogWifiSetup.setupWifiNetwork(adBeaconWifi);
        dismiss();

    }


    public void setEventDialogWifiSetup(EventDialogWifiSetup eventDialogWifiSetup){
        this.eventDialogWifiSetup = eventDialogWifiSetup;
    }


    public interface OnAdBeaconWiFiSetupListener {
        public void onAdBeaconWiFiSetup();
    }

}
