/*
 * Lets the user pick a carrier APN for a country and returns the result as JSON to the caller.
 * onCreate hands the APN JSON extra to the presenter and to the fragment, and parses the carrier's
 * country into mCountry and countryName. Choosing a country opens ActivityCountryList for a
 * result, and the chosen country's code then drives a presenter request whose list comes back
 * through onLoadApnList. The presenter ends the screen through onAPNConfigured or
 * onApnStateEnabled, which both return JSON under "json_apn" with RESULT_OK. mApn is only set by
 * loadInitialConfiguration, so the methods that read it expect the screen to have been opened with
 * an APN extra.
 */
package com.zenveria.android.adremote.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.adremote.dataaccess.entities.Country;
import com.zenveria.android.adremote.view.activity.interfaces.ApnSettingView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.fragments.ApnSettingFragment;
import com.zenveria.android.adremote.view.fragments.interfaces.ApnSettingBackEvent;
import com.zenveria.android.adremote.view.fragments.interfaces.ApnSettingSections;
import com.zenveria.android.adremote.view.presenter.ApnSettingPresenter;
import com.zenveria.android.adremote.view.presenter.ApnSettingPresenterImpl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityApnSetting extends AppCompatActivity implements ApnSettingView, ApnSettingSections, OnLoadingDialogCancel{
    /**
     * Request code for the country list; onActivityResult compares against it to tell a country
     * pick from other results.
     */
    public static final int COUNTRY_ITEM=100;
    public static final String COUNTRY_TAG="country";
    public static final String APN_TAG="apn";
    /**
     * Key that onApnStateEnabled writes into the APN JSON to carry the on/off state back to the
     * caller.
     */
    public static final String ENABLED_TAG="enabled";
    private Context context;
    private Activity activity;
    private ApnSettingBackEvent mApnSettingBackEvent;
    private Apn mCarrier;
    private Country mCountry;
    private ApnSettingPresenter mApnSettingPresenter;
    private DialogProgressLoad mLoadingDialog;
    private String countryName;
    private JSONObject mApn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_apn_setting);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if(toolbar!=null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.label_carrier));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // A dialog exists from the start so that hideLoadingScreen and onLoadingDialogCancel can
        // call isShowing before any showLoadingScreen; showLoadingScreen later replaces it.
        mLoadingDialog = new DialogProgressLoad(this, "", this);
        // The fragment in R.id.fragment_apn must implement ApnSettingBackEvent; it receives the
        // initial JSON, the country name and the APN lists.
        mApnSettingBackEvent = (ApnSettingBackEvent)getSupportFragmentManager().findFragmentById(R.id.fragment_apn);
        mApnSettingPresenter = new ApnSettingPresenterImpl(ActivityApnSetting.this);
        context = ActivityApnSetting.this;
        activity = this;
        // A String extra passes the serializable check, so a string put under APN_TAG is what gets
        // loaded; without the extra nothing is parsed and mApn stays null.
        if(getIntent().getSerializableExtra(APN_TAG)!=null) {
            loadInitialConfiguration(getIntent().getStringExtra(APN_TAG));
        }
    }

    private void loadInitialConfiguration(String jsonApnObject)
    {
        if(jsonApnObject!=null) {
            try {
                // The presenter gets the raw string before it is parsed, so it is called even if
                // the JSON below is malformed.
                mApnSettingPresenter.onApnCurrent(jsonApnObject);
                mApn = new JSONObject(jsonApnObject);
                mCountry = new Country();
                countryName = "";
                // "carrier" and its "country" are optional; without them the country keeps an
                // empty name and no code.
                if (mApn.optJSONObject("carrier") != null && mApn.getJSONObject("carrier").optJSONObject("country") != null) {
                    // getString throws when "name" or "iso" is missing; the catch then skips the
                    // fragment update, and if only "iso" is missing countryName and mCountry's
                    // name are already set while mCountry has no code.
                    countryName = mApn.getJSONObject("carrier").getJSONObject("country").getString("name");
                    mCountry.setName(countryName);
                    mCountry.setCode(mApn.getJSONObject("carrier").getJSONObject("country").getString("iso"));
                }
                mApnSettingBackEvent.onLoadInitialConfiguration(jsonApnObject);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSelectChangeCountryItem() {
        try {
            Intent intentCountryListActivity = new Intent(ActivityApnSetting.this, ActivityCountryList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            countryName="";
            // Recomputed from mApn rather than reusing countryName, so the list screen receives
            // the initial APN's country, not one picked earlier on this screen.
            if(mApn.optJSONObject("carrier")!=null && mApn.getJSONObject("carrier").optJSONObject("country")!=null) {
                countryName = mApn.getJSONObject("carrier").getJSONObject("country").getString("name");
            }
            // The current country name goes to the list screen. It is empty when the APN has no
            // carrier or the carrier no country.
            intentCountryListActivity.putExtra(COUNTRY_TAG, countryName);
            // The result comes back in onActivityResult under COUNTRY_ITEM.
            startActivityForResult(intentCountryListActivity, COUNTRY_ITEM);
        }catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSelectApnItem(Apn apn) {
        // The APN carries mCountry, which is the last country picked on the list screen, or else
        // the one parsed from the initial JSON.
        apn.setCountry(mCountry);
        // The cast needs R.id.fragment_apn to be an ApnSettingFragment; its enable state goes to
        // the presenter with the APN and the original JSON.
        boolean isEnabled=((ApnSettingFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_apn)).getEnableState();
        mApnSettingPresenter.sendApnSelected(isEnabled, apn, mApn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==COUNTRY_ITEM)
        {
            if(resultCode== Activity.RESULT_OK)
            {
                showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.label_Loading_Adbeacon));
                // The key "country" matches what ActivityCountryList puts in its result.
                mCountry=(Country)data.getSerializableExtra("country");
                mApnSettingBackEvent.onGetCountry(mCountry.getName());
                countryName=mCountry.getName();
                // Passing false here, against true in onGetApnListByCode, is the only difference
                // between the two list requests; the loading screen shown above is hidden in
                // onLoadApnList or showError.
                mApnSettingPresenter.getApnList(AdRemoteApplication.getContext(), mCountry.getCode(), false);
            }
        }
        else{
            // Any other request code restores the fragment's country label to the last known name;
            // a cancelled country pick leaves everything unchanged.
            mApnSettingBackEvent.onGetCountry(countryName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadApnList(ArrayList<Apn> apns) {
        mApnSettingBackEvent.onLoadApnList(apns);
        hideLoadingScreen();
    }

    //****APNSettingView
    @Override
    public void success() {

    }

    @Override
    public void onAPNConfigured(String details) {
        Intent resultIntent= new Intent();
        resultIntent.putExtra("json_apn",details);
        // The caller gets the presenter's details string as it is, not mApn.
        setResult(RESULT_OK,resultIntent);
        finish();
    }

    @Override
    public void onApnStateEnabled(boolean enableState) {
        try {
            // put replaces any earlier enabled value, and the whole APN JSON with that change is
            // returned.
            mApn.put(ENABLED_TAG, enableState);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("json_apn", mApn.toString());
            setResult(RESULT_OK, resultIntent);
            finish();
        }catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onGetApnListByCode(String carrierName,String countryCode)
    {
        showLoadingScreen(AdRemoteApplication.getStringFromId(R.string.label_Loading_Adbeacon));
        mApnSettingPresenter.getApnList(AdRemoteApplication.getContext(),countryCode, true);
    }

    @Override
    public void showLoadingScreen(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new dialog and drops the reference to the previous one, so
                // hideLoadingScreen can only dismiss the latest; posting through runOnUiThread
                // lets this be called from any thread.
                mLoadingDialog = new DialogProgressLoad(activity, "", ActivityApnSetting.this);
                mLoadingDialog.setTitleMessage(message);
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoadingScreen() {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run(){
                // The isShowing check makes a repeated hide, or a hide with nothing shown, do
                // nothing.
                if(mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void showError(String title, String errorMsg) {
        hideLoadingScreen();
        NotificationManager.showMessage(this, title, errorMsg);
    }

    @Override
    public void onLoadingDialogCancel() {
        hideLoadingScreen();
    }
}
