/*
 * Runs a JDK HttpServer on a loopback port as the geolocation lookup, and points IpInfoDbClient's
 * lookup URL preference at it, with %s where the address goes. Each test passes an address to
 * LocationHandler.onPublicIpAddress and reads what its callback stored in the one-slot array. The
 * results are read straight after the call with no wait, so the lookup has to finish before
 * onPublicIpAddress returns. Only the known address gets a JSON body with coordinates; any other
 * path gets a 404 with an error body.
 */
package com.zenveria.android.adremote.common.util.location.locationip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The location fallback from a public IP address: LocationHandler asks IpInfoDbClient, whose
 * lookup URL setting points at a small geolocation service on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHandlerTest {

    private HttpServer lookup;
    /**
     * A one-element array lets the listener lambdas assign to it.
     */
    private final Location[] reported = new Location[1];

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the preference is
        // written.
        lookup = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        lookup.createContext("/", exchange -> {
            // Only this exact path is known, so an address that still carries whitespace builds a
            // different path and gets the 404.
            boolean known = exchange.getRequestURI().getPath().equals("/203.0.113.7/json/");
            byte[] body = (known ? "{\"ip\":\"203.0.113.7\",\"latitude\":19.4326,\"longitude\":-99.1332}"
                    : "{\"error\":true}").getBytes(StandardCharsets.UTF_8);
            // The content length is set to the body's size so the client reads it in full.
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        lookup.start();
        // commit rather than apply, so the URL is stored before the lookup reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(IpInfoDbClient.LOOKUP_URL_PREFERENCE, "http://127.0.0.1:" + lookup.getAddress().getPort() + "/%s/json/")
                .commit();
    }

    @After
    public void tearDown() {
        // Stops at once, with no grace period for open exchanges.
        lookup.stop(0);
    }

    @Test
    public void thePublicAddressIsLookedUpAndReportedAsALocation() {
        // The trailing newline must be dropped before the path is built; otherwise the request
        // misses the known path and no coordinates come back.
        new LocationHandler(location -> reported[0] = location).onPublicIpAddress("203.0.113.7\n");

        // A tolerance of 1e-9 allows only for double rounding of the parsed values.
        assertEquals(19.4326, reported[0].getLatitude(), 1e-9);
        assertEquals(-99.1332, reported[0].getLongitude(), 1e-9);
    }

    @Test
    public void aFailedLookupReportsNoLocation() {
        // Preset to a non-null value, so the null check below proves the callback ran with null
        // rather than never ran.
        reported[0] = new Location("none");
        new LocationHandler(location -> reported[0] = location).onPublicIpAddress("198.51.100.1");

        assertNull(reported[0]);
    }
}
