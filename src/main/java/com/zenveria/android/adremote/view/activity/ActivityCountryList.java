/*
 * Shows a country list, lets the user pick one and returns the choice to the calling screen.
 * onCreate takes the current country name from the "country" extra and asks the presenter for the
 * list, which arrives in onLoadCountryList and is passed to the fragment. Typing in the search
 * view filters through the fragment, closing the search reloads the full list, and selecting a
 * country returns it under "country" with RESULT_OK. One loading dialog is created in onCreate and
 * reused by the presenter's show and hide callbacks.
 */
package com.zenveria.android.adremote.view.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.dataaccess.entities.Country;
import com.zenveria.android.adremote.view.activity.interfaces.CountryListView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.fragments.interfaces.CountrySettingBackEvent;
import com.zenveria.android.adremote.view.fragments.interfaces.CountrySettingSections;
import com.zenveria.android.adremote.view.presenter.CountryListPresenter;
import com.zenveria.android.adremote.view.presenter.CountryListPresenterImpl;

import java.util.ArrayList;

public class ActivityCountryList extends AppCompatActivity implements CountrySettingSections, CountryListView, OnLoadingDialogCancel{
    private CountryListPresenter mCountryListPresenter;
    private CountrySettingBackEvent mCountrySettingBackEvent;
    private DialogProgressLoad mLoadingDialog;
    private Context context;
    private String country;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(toolbar!=null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.label_country));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        context=ActivityCountryList.this;
        mLoadingDialog = new DialogProgressLoad(this, "", this);
        mCountrySettingBackEvent = (CountrySettingBackEvent)getSupportFragmentManager().findFragmentById(R.id.fragment_country);
        mCountryListPresenter = new CountryListPresenterImpl(this);
        // The list is only requested when the extra is present; ActivityApnSetting always sends
        // one, an empty string when its APN has no country.
        if(getIntent().getStringExtra("country")!=null)
        {
            this.country=getIntent().getStringExtra("country");
            mCountryListPresenter.getCountryList(ActivityCountryList.this, country);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        if (searchItem != null) {
            // getActionView gives null when the menu item has no action view, and
            // setSearchableInfo is then skipped.
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // Each keystroke goes straight to the fragment's search; submit returns true
                // without doing more, since typing has already filtered.
                filter(newText);return true;
            }

            public boolean onQueryTextSubmit(String query) {return true;
            }
        };


        try {
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Reloading with the saved country name undoes any filter; returning false
                    // keeps the default close behaviour.
                    mCountryListPresenter.getCountryList(context, country);
                    return false;
                }
            });

        }catch (NullPointerException ex){ex.printStackTrace();}


        searchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);

    }
    public void filter(String query)
    {
        mCountrySettingBackEvent.searchCountry(query);
    }

    @Override
    public void onSelectCountryItem(Country country) {
        Intent resultIntent= new Intent();
        // ActivityApnSetting reads this back with getSerializableExtra under the same key.
        resultIntent.putExtra("country",country);
        setResult(RESULT_OK,resultIntent);
        finish();
    }




    //****CountryListView
    @Override
    public void success() {

    }

    @Override
    public void onLoadCountryList(ArrayList<Country> countries) {
        mCountrySettingBackEvent.onLoadCountryList(countries);

    }

    @Override
    public void showLoadingScreen(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips showing while the activity is finishing, because a dialog can't be
                    // shown on a window that is going away.
                    if(!isFinishing()) {
                        mLoadingDialog.setTitleMessage(message);
                        mLoadingDialog.show();
                    }
                }
            });
    }

    @Override
    public void hideLoadingScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void showError(String title, String message) {
        // Unlike hideLoadingScreen, this dismisses on the calling thread instead of posting to the
        // UI thread.
        if(mLoadingDialog.isShowing())
        mLoadingDialog.dismiss();
        NotificationManager.showMessage(ActivityCountryList.this, title, message);
    }

    @Override
    public void onLoadingDialogCancel() {
        // Cancelling only hides the dialog; the presenter is not called here.
        hideLoadingScreen();

    }


}
