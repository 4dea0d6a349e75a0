// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (not
// served by any registry). The stand-ins in stubs/libs serve the Play services calls themselves,
// so the services are always available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
