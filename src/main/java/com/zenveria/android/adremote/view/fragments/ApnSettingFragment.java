/*
 * Shows an AdBeacon's APN settings: an enable switch, the selected country and the APN list for
 * that country. Data comes in from the host activity through the ApnSettingBackEvent methods, and
 * user actions go out through ApnSettingSections, which the activity must implement because
 * onCreateView casts it. The configuration JSON sets the switch and country label and requests the
 * APN list for the carrier name and country iso code. That list then fills the adapter. Tapping an
 * APN either reports it at once or, for the "other carrier" entry, first opens a setup dialog.
 */
package com.zenveria.android.adremote.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.adremote.view.adapter.ApnAdapter;
import com.zenveria.android.adremote.view.dialog.DialogApnSetup;
import com.zenveria.android.adremote.view.fragments.interfaces.ApnSettingBackEvent;
import com.zenveria.android.adremote.view.fragments.interfaces.ApnSettingSections;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApnSettingFragment extends Fragment implements ApnSettingBackEvent,
                                                            CompoundButton.OnCheckedChangeListener,
                                                            ApnAdapter.OnItem {

    /**
     * Keys read in onLoadInitialConfiguration; NAME_TAG is used for both the carrier's name and
     * the country's name.
     */
    public static final String ENABLE_TAG = "enabled";
    public static final String APN_TAG = "apn";
    public static final String CARRIER_TAG = "carrier";
    public static final String COUNTRY_TAG = "country";
    public static final String CODE_TAG = "iso";
    public static final String NAME_TAG = "name";

    private ApnSettingSections mCallback;

    private DialogApnSetup mDialogApnSetup;
    @BindView(R.id.item_label_country) TextView mCountryTextView;
    @BindView(R.id.switchButton) SwitchButton mEnableSwitchButton;
    @BindView(R.id.list_apn) ListView apnList;

    private ApnAdapter mApnAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_activity_apn_setting, container, false);
        ButterKnife.bind(this,view);

        // Assigned here rather than on attach, so it stays null until the view exists and throws
        // ClassCastException for a non-implementing activity.
        mCallback = (ApnSettingSections) this.getActivity();
        return view;
    }

    @OnClick(R.id.layout_apn_country)
    public void  onChangeCountryClick(){
        this.mCallback.onSelectChangeCountryItem();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadApnList(ArrayList<Apn> apnList) {
        // A non-empty list replaces the adapter entirely; an empty one clears the current adapter,
        // or does nothing if none exists yet.
        if(apnList.size() > 0){
            mApnAdapter = new ApnAdapter(getActivity(), apnList, this);
            this.apnList.setAdapter(mApnAdapter);
        }else if (mApnAdapter != null) {
            mApnAdapter.clear();
        }

    }

    @Override
    public void onLoadInitialConfiguration(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // A missing enabled key throws and skips everything below; parseBoolean yields true
            // only for "true" in any letter case.
            boolean enable = Boolean.parseBoolean(jsonObject.getString(ENABLE_TAG));
            // The carrier block and its country are optional, but once both are present the
            // carrier's name and the country's name and iso are all required, or a JSONException
            // is thrown.
            if(jsonObject.optJSONObject(CARRIER_TAG) != null && jsonObject.getJSONObject(CARRIER_TAG).optJSONObject(COUNTRY_TAG) != null){
                String countryName = jsonObject.getJSONObject(CARRIER_TAG).getJSONObject(COUNTRY_TAG).getString(NAME_TAG);
                mCountryTextView.setText(countryName);
                // Asks the activity for the APN list using the carrier name and the country's iso
                // code.
                mCallback.onGetApnListByCode(jsonObject.getJSONObject(CARRIER_TAG).getString(NAME_TAG), jsonObject.getJSONObject(CARRIER_TAG).getJSONObject(COUNTRY_TAG).getString(CODE_TAG));
            }
            // The state is set before the listener is attached, so loading the configuration does
            // not report a change through onApnStateEnabled.
            mEnableSwitchButton.setChecked(enable);
            mEnableSwitchButton.setOnCheckedChangeListener(this);
        } catch (JSONException e) {
            // A parse failure is only logged, leaving the switch without its change listener and
            // the country label unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onGetCountry(String name) {
        mCountryTextView.setText(name);
    }

    public boolean getEnableState(){
        return this.mEnableSwitchButton.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.mCallback.onApnStateEnabled(isChecked);
    }

    @Override
    public void onItem(Object object) {
        // The adapter's item event carries the tapped position; any non-Integer object would throw
        // ClassCastException.
        Integer position = (Integer)object;
        // The entry named like the other_carrier label opens DialogApnSetup so the user enters the
        // details, and the APN the dialog returns is forwarded; any other entry is forwarded as
        // is.
        if(mApnAdapter.getItem(position).getName().equals(AdRemoteApplication.getStringFromId(R.string.other_carrier))) {
            mDialogApnSetup = new DialogApnSetup(getActivity(), mApnAdapter.getItem(position), new DialogApnSetup.OnAdBeaconsetupApnListener() {
                @Override
                public void onAdBeaconApnSetup(Apn apn) {
                    mCallback.onSelectApnItem(apn);
                }
            });
            mDialogApnSetup.show();
        }else{
            mCallback.onSelectApnItem(mApnAdapter.getItem(position));
        }
    }


}
