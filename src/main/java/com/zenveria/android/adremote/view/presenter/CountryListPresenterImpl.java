/*
 * Reads the country_list.json asset, parses its country_list array with Gson into Country objects,
 * flags the entry whose name matches the requested country, and hands the whole list to the view
 * in one callback. The work runs on the caller's thread, and the view gets the list only after
 * every element is converted.
 */
package com.zenveria.android.adremote.view.presenter;

import android.content.Context;

import com.zenveria.android.adremote.common.util.AssetsUtils;
import com.zenveria.android.adremote.dataaccess.entities.Country;
import com.zenveria.android.adremote.view.activity.interfaces.CountryListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class CountryListPresenterImpl implements CountryListPresenter {

    private String jsonFileName = "country_list.json";
    private String jsonArrayName = "country_list";
    private CountryListView mCountryListView;

    public CountryListPresenterImpl(CountryListView mCountryListView) {
        this.mCountryListView = mCountryListView;
    }

    @Override
    public void getCountryList(Context context, String countryName) {
        String jsonText = AssetsUtils.loadFileTextFromAssets(context, jsonFileName);

        JsonParser parser = new JsonParser();
        // The asset's root must be a JSON object; a root array or other element fails this cast
        // with ClassCastException.
        JsonObject rootObj = (JsonObject) parser.parse(jsonText);
        JsonArray countryListJsonArray = rootObj.getAsJsonArray(jsonArrayName);

        Gson gson = new Gson();
        JsonObject jsonElement;
        Country tempCountry;
        ArrayList<Country> finalCountryList = new ArrayList<>();

        for (int i = 0; i < countryListJsonArray.size(); i++) {
            jsonElement = countryListJsonArray.get(i).getAsJsonObject();
            tempCountry = gson.fromJson(jsonElement, Country.class);
            // The match is exact and case-sensitive, and countryName must not be null because
            // equals is called on it; every entry with that name is flagged, and with no match
            // none are.
            if (countryName.equals(tempCountry.getName())) {
                tempCountry.setState(true);
            }
            finalCountryList.add(tempCountry);
        }

        mCountryListView.onLoadCountryList(finalCountryList);
    }

}
