/*
 * Presenter that loads the APN choices for a country and marks the one matching the currently
 * configured APN. onApnCurrent parses the current APN JSON into four fields. getApnList then
 * starts OperationsIntentService with a result receiver, and onReceiveResult uses those fields to
 * flag the matching entry or to fill the last entry as a custom APN. For the match to work,
 * onApnCurrent has to run before the response arrives. sendApnSelected fills a carrier JSON
 * template and hands it to the view with accents removed.
 */
package com.zenveria.android.adremote.view.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.TrackingConstant;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.adremote.dataaccess.services.OperationsIntentService;
import com.zenveria.android.adremote.dataaccess.services.resultreceiver.ResponseResultReceiver;
import com.zenveria.android.adremote.view.activity.interfaces.ApnSettingView;
import com.zenveria.android.adremote.view.util.FileUtil;
import com.zenveria.android.adremote.view.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApnSettingPresenterImpl implements ApnSettingPresenter, ResponseResultReceiver.Receiver {

    private ApnSettingView mApnSettingView;
    private ResponseResultReceiver mResultReceiver;

    /**
     * These fields hold the values from onApnCurrent until an APN response uses them. They are
     * reset to empty when a listed entry matches or when keepCurrentApn is false.
     */
    private String apnName = "";
    private String apnValue = "";
    private String userName = "";
    private String password = "";

    /**
     * A template string, parsed into a new JSONObject on each sendApnSelected call, so edits to
     * that object leave the template itself untouched.
     */
    private String modelBasicCarrier = JsonUtils.getCarrierJsonModel();

    /**
     * Saved from the latest getApnList call and read when the response arrives.
     */
    private boolean keepCurrentApn;

    public ApnSettingPresenterImpl(ApnSettingView apnSettingView) {
        this.mApnSettingView = apnSettingView;
        // The Handler binds to the constructing thread's Looper, so onReceiveResult runs on that
        // thread.
        mResultReceiver = new ResponseResultReceiver(new Handler());
        mResultReceiver.setReceiver(this);
    }


    @Override
    public void getApnList(final Context context, final String code,boolean keepCurrentApn) {
        this.keepCurrentApn = keepCurrentApn;
            // A background thread reads the access token and starts the service. The request
            // carries the receiver, the country code, the token and the request_apn_data operation
            // name.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    String accessToken = Users.getInstance().getUser().getAccessToken();
                    Intent i = new Intent(context, OperationsIntentService.class);
                    i.putExtra("receiver_tag", mResultReceiver);
                    i.putExtra("code_country", code);
                    i.putExtra("access_token", accessToken);
                    i.putExtra("request", "request_apn_data");
                    AdRemoteApplication.getContext().startService(i);
                }
            };
            thread.start();

    }

    @Override
    public void sendApnSelected(boolean enabled,Apn apnSelected,JSONObject jsonGlobalCarrier) {
        try {
            // The template must contain carrier and carrier.country objects. Otherwise a
            // JSONException is caught and logged, and the view is not called.
            JSONObject json = new JSONObject(modelBasicCarrier);
            json.put("enabled", enabled);
            json.getJSONObject("carrier").put("name", apnSelected.getName());
            // The apn object is parsed from the entry's JSON data, so that data must be valid JSON
            // text.
            json.getJSONObject("carrier").put("apn", new JSONObject(apnSelected.getJsonData()));
            json.getJSONObject("carrier").getJSONObject("country").put("name", apnSelected.getCountry().getName());
            json.getJSONObject("carrier").getJSONObject("country").put("iso", apnSelected.getCountry().getCode());

            // Accents are removed from the whole serialized string, names included.
            mApnSettingView.onAPNConfigured(FileUtil.removeAccents(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApnCurrent(String apnCurrent) {

        try {
            JSONObject json = new JSONObject(apnCurrent);
            // Each of name, value, username and password is copied only when present, and a
            // missing key keeps the earlier value. A carrier without an apn object throws after
            // the name is set, and the remaining fields are skipped.
            if(json.optJSONObject("carrier")!= null){
                if(json.optJSONObject("carrier").opt("name")!= null){
                    apnName = json.optJSONObject("carrier").getString("name");
                }
                if(json.optJSONObject("carrier").getJSONObject("apn").opt("value")!= null){
                    apnValue = json.optJSONObject("carrier").getJSONObject("apn").getString("value");
                }
                if(json.optJSONObject("carrier").getJSONObject("apn").opt("username")!= null){
                    userName = json.optJSONObject("carrier").getJSONObject("apn").getString("username");
                }
                if(json.optJSONObject("carrier").getJSONObject("apn").opt("password")!= null){
                    password = json.optJSONObject("carrier").getJSONObject("apn").getString("password");
                }


            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Only CODE_RESPONSE_APN_DATA carries a list. Any other code shows the text stored under
        // the same key as an error.
        switch (resultCode) {
            case TrackingConstant.CODE_RESPONSE_APN_DATA:
                ArrayList<Apn> apnList = (ArrayList<Apn>) resultData.getSerializable("response_apn_data");


                    boolean isOtherType = true;

                    for (int i=0; i<apnList.size();i++) {
                        Log.d("APN", "apn name 1 " + apnList.get(i).getValue());
                        Log.d("APN", "apn name 2 " + apnValue);
                        // The first entry whose value equals apnValue is flagged and the loop
                        // stops. For example, with apnValue "internet" matching entry 2, only
                        // entry 2 is flagged and the stored fields are then cleared.
                        if (apnList.get(i).getValue() != null && apnList.get(i).getValue().equals(apnValue)) {
                            apnList.get(i).setState(true);
                            isOtherType = false;
                            break;
                        }
                    }
                    // no known APN matched: the last list entry holds the custom APN
                    if (isOtherType && keepCurrentApn) {
                        // For example, with 5 entries, no match and keepCurrentApn true, entry 4
                        // receives the parsed name, value, username and password and is flagged as
                        // selected.
                        apnList.get(apnList.size() - 1).setNameApn(apnName);
                        apnList.get(apnList.size() - 1).setValue(apnValue);
                        apnList.get(apnList.size() - 1).setUserName(userName);
                        apnList.get(apnList.size() - 1).setPassword(password);
                        apnList.get(apnList.size() - 1).setState(true);

                    } else {
                        // Clearing the fields keeps a later response from reusing values from this
                        // one.
                        apnName = "";
                        apnValue = "";
                        userName = "";
                        password = "";
                    }


                    // The view receives the list with at most one entry flagged by this method.
                    mApnSettingView.onLoadApnList(apnList);


                break;
            default:
                mApnSettingView.showError(AdRemoteApplication.getStringFromId(R.string.Error), resultData.getString("response_apn_data"));
                break;

        }
    }
}
