package com.zenveria.android.adremote.dataaccess.entities;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A country of assets/country_list.json, read by Gson, so the field names are the file's keys.
 * code is the ISO 3166 alpha-2 code sent to the server and written as carrier.country.iso; state
 * marks the country currently picked.
 */
public class Country implements Serializable {

    private String name;
    private String code;
    private boolean state;

    // Orders countries by name, ignoring case
    public static Comparator<Country> nameComparator = new Comparator<Country>() {
        @Override
        public int compare(Country country1, Country country2) {
            String name1 = country1.getName().toUpperCase();
            String name2 = country2.getName().toUpperCase();

            //ascending order
            return name1.compareTo(name2);
        }
    };

    public Country() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
