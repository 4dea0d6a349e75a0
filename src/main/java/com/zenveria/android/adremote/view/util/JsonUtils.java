package com.zenveria.android.adremote.view.util;

/**
 * Templates of the modem JSON written to the beacon. Callers parse a new copy and fill it in.
 */
public class JsonUtils {

    /**
     * The carrier setting: enabled switch, carrier name, its APN object and its country.
     */
    public static String getCarrierJsonModel() {
        return "{\"enabled\":false,\"carrier\":{\"name\":\"\",\"apn\":{},\"country\":{\"name\":\"\",\"iso\":\"\"}}}";
    }

    /**
     * One APN object in the server's form, an internet APN: value, username and password are
     * filled in by the caller.
     */
    public static String getApnJsonModel() {
        return "{\"name\":\"\",\"value\":\"\",\"username\":\"\",\"password\":\"\",\"usage\":{\"type\":\"internet\"}}";
    }
}
