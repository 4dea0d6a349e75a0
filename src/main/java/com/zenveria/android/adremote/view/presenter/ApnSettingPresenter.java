/*
 * Contract for an APN settings screen: request APN choices for a country code, build the JSON for
 * a chosen APN, and take in the currently configured APN.
 */
package com.zenveria.android.adremote.view.presenter;

import android.content.Context;

import com.zenveria.android.adremote.dataaccess.entities.Apn;

import org.json.JSONObject;

public interface ApnSettingPresenter {
    void getApnList(Context context, String code,boolean keepCurrentApn);
    void sendApnSelected(boolean enabled,Apn apnSelected,JSONObject jsonGlobalCarrier);
    void onApnCurrent(String apnCurrent);

}
