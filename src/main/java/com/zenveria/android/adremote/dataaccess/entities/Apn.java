package com.zenveria.android.adremote.dataaccess.entities;

import java.io.Serializable;

/**
 * One carrier APN of the list on the APN screen. jsonData is the APN object as the server gave it
 * (or as DialogApnSetup built it) and is what is written to the beacon. The "other carrier" entry
 * also keeps the typed carrier name, APN, user and password to prefill its dialog.
 */
public class Apn implements Serializable {

    private String name;
    private String value;
    private String jsonData;
    private boolean state;
    private String nameApn;
    private String userName;
    private String password;
    private Country country;

    public Apn() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getNameApn() {
        return nameApn;
    }

    public void setNameApn(String nameApn) {
        this.nameApn = nameApn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }
}
