/*
 * When started, asks LocationUtils for the public IP with itself as the callback, then resolves
 * that IP through IpInfoDbClient into coordinates. onPublicIpAddress builds a network-provider
 * Location from them and hands it to the stored listener, or hands null when no location can be
 * formed.
 */
package com.zenveria.android.adremote.common.util.location.locationip;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.zenveria.android.adremote.common.util.location.LocationUtils;
import com.zenveria.android.adremote.common.util.location.ProviderLocationManager;

public class LocationHandler extends Thread implements LocationUtils.OnPublicIpAddress {

    /**
     * Static, so each lookup overwrites the result seen by every instance.
     */
    public static IpInfoDbClient.IPInfo ipInfo;
    private ProviderLocationManager.OnLocationNetworkProvider locationListener;

    public LocationHandler(ProviderLocationManager.OnLocationNetworkProvider locationListener) {
        this.locationListener = locationListener;
    }


    @Override
    public void run() {

        Log.v("fotoLocation", "run get location my ip address");
        LocationUtils.getCurrentIP(this);

    }


    @Override
    public void onPublicIpAddress(String ip) {

        Location ipLocation = null;

        if (ip != null && !ip.isEmpty()) {

            Log.v("fotoLocation", "ip " + ip);

            ipInfo = IpInfoDbClient.getIPInfo(ip);

            // Both coordinates must be present, or ipLocation stays null.
            if (ipInfo != null && ipInfo.getLongitude() != null && ipInfo.getLatitude() != null){

                ipLocation = new Location(LocationManager.NETWORK_PROVIDER);

                // Each coordinate string reaches its matching setter.
                String longitude = ipInfo.getLongitude();
                String latitude = ipInfo.getLatitude();
                ipLocation.setLongitude(Double.parseDouble(longitude));
                ipLocation.setLatitude(Double.parseDouble(latitude));


                Log.v("fotoLocation", "lat " + ipLocation.getLatitude() + " long " + ipLocation.getLongitude());

            }


        } else {

            Log.v("fotoLocation", "does n't work");
        }

        // Reached on every path that does not throw, so the listener gets null for an empty IP or
        // missing coordinates.
        this.locationListener.onLocationNetworkProvider(ipLocation);


    }


}
