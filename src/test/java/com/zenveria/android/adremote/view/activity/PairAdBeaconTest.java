/*
 * Drives pairing from the Find screen under Robolectric: a tap on a listed StandInBeacon runs the
 * connection sequence against that beacon and the local ApiServer. The tests then check what
 * reached the beacon, the server, the shared preferences and the AdBeacons store, or which dialog
 * ended the sequence. Each test signs in through AdBeaconTests.signIn and advertises the hall
 * beacon in setUp. Taps go through tap, which builds the Find activity once per test and reuses
 * it. waitForDetails consumes each started intent, so a later call waits for a new one.
 */
package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenveria.android.adremote.view.activity.AdBeaconTests.*;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.application.Config;
import com.zenveria.android.adremote.common.bluetooth.GattConnectionCallback;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconConnection;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.dialog.DialogCustom;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.OneActionAutoDismissDialog;
import com.zenveria.stub.beacon.StandInBeacon;
import com.zenveria.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Tapping a found beacon pairs it: the AdBeaconDeviceConnectionHandler sequence against the
 * stand-in beacon and the API stand-in, and the ways it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class PairAdBeaconTest {

    /**
     * Started by signIn for each test and stopped in tearDown, so every test gets its own server
     * and account.
     */
    private ApiServer server;
    private StandInBeacon hall;
    /**
     * Null until the first tap builds it; later taps in the same test reuse this screen.
     */
    private ActivityFindAdBeacons activity;

    @Before
    public void setUp() throws Exception {
        // Leaves a user stored with a token the server issued and USER_TEMP set to EMAIL.
        server = signIn();
        StandInBeacon.setUpHost();
        // The MAC address, list name and device id the assertions below compare against.
        hall = new StandInBeacon("AA:BB:CC:DD:EE:01", "AdBeacon Hall", "ADB-HALL-01");
        hall.advertise();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappingAFoundBeaconPairsItAndOpensItsDetails() throws Exception {
        // Read before the tap so it can be compared with what the beacon and the server received.
        String accessToken = Users.getInstance().getUser().getAccessToken();
        tapHall();
        Intent details = waitForDetails();
        assertEquals(ActivityAdBeaconDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(hall.macAddress, details.getStringExtra("DEVICE_MAC"));

        // userToken holds what the app wrote to the beacon during pairing.
        assertEquals(accessToken, hall.userToken);
        // Characteristic values, the access token among them, are broadcast to the app alone
        boolean tokenSeen = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.hasExtra(GattConnectionCallback.CHARACTERISTIC_DATA)) {
                assertEquals(activity.getPackageName(), sent.getPackage());
                // ORs in each payload, decoded as UTF-8, so one broadcast carrying the token is
                // enough while every broadcast is still checked for its package.
                tokenSeen |= accessToken.equals(new String(sent.getByteArrayExtra(GattConnectionCallback.CHARACTERISTIC_DATA), StandardCharsets.UTF_8));
            }
        }
        assertTrue(tokenSeen);
        // Registered on the server under the beacon's id, with the name from the list
        assertEquals("AdBeacon Hall", deviceName(accessToken, "ADB-HALL-01"));
        // The device token kept in the default preferences must be the one written to the beacon.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("device_token", null), hall.deviceToken);
        assertTrue(hall.notifyError("subscribed"));
        List<AdBeacon> stored = AdBeacons.getInstance().fetchAllAdBeaconsByUser(EMAIL);
        // Exactly one record must be stored for the signed-in user after one pairing.
        assertEquals(1, stored.size());
        assertEquals(hall.macAddress, stored.get(0).getMacAddress());
        assertEquals("ADB-HALL-01", stored.get(0).getDeviceId());
        // What the details screen will show, on the link it takes over
        AdBeacon read = AdBeaconConnection.getAdBeaconConnection(hall.macAddress, null).getDevice();
        assertEquals("AdBeacon Hall", read.getDeviceName());
        assertEquals("ADB-HALL-01", read.getDeviceId());
    }

    @Test
    public void aSecondBeaconIsPairedOnItsOwnLink() throws Exception {
        StandInBeacon desk = new StandInBeacon("AA:BB:CC:DD:EE:02", "AdBeacon Desk", "ADB-DESK-01");
        desk.advertise();
        tapHall();
        waitForDetails();
        tap(desk);
        // waitForDetails consumed hall's intent, so this one belongs to the second pairing.
        assertEquals(desk.macAddress, waitForDetails().getStringExtra("DEVICE_MAC"));
        // The desk beacon receives the token as well, so its pairing did not reuse hall's link.
        assertEquals(Users.getInstance().getUser().getAccessToken(), desk.userToken);
    }

    @Test
    public void connectingAgainKeepsOneRecordWhateverUserTempHolds() throws Exception {
        // A different name in USER_TEMP must still leave the record under EMAIL, the stored user.
        Users.getInstance().USER_TEMP = "earlier@example.com";
        tapHall();
        waitForDetails();
        tapHall();
        waitForDetails();
        // Pairing the same beacon twice updates its record instead of adding a second one.
        assertEquals(1, AdBeacons.getInstance().fetchAllAdBeaconsByUser(EMAIL).size());
    }

    @Test
    public void aBareDeviceIdIsRegisteredAsItIs() throws Exception {
        // With no environment, the beacon's device id is used as it is.
        hall.environment = null;
        String accessToken = Users.getInstance().getUser().getAccessToken();
        tapHall();
        waitForDetails();
        assertEquals("AdBeacon Hall", deviceName(accessToken, "ADB-HALL-01"));
    }

    @Test
    public void wrongEnvironmentRefusedAuthAndInvalidTokenShowTheirMessages() throws Exception {
        String accessToken = Users.getInstance().getUser().getAccessToken();
        // A JSON id without its environment
        hall.environment = null;
        // The raw JSON string is also what the null check below looks up, proving nothing was
        // registered under it.
        hall.deviceId = "{\"deviceId\":\"ADB-HALL-01\"}";
        tapHall();
        assertEquals(activity.getString(R.string.environment_error), message(waitForDialog(DialogCustom.class)));
        assertNull(deviceName(accessToken, hall.deviceId));

        // An environment other than the one the app runs in is refused in the same way.
        hall.environment = "prod";
        hall.deviceId = "ADB-HALL-01";
        tapHall();
        assertEquals(activity.getString(R.string.environment_error), message(waitForDialog(DialogCustom.class)));
        assertNull(deviceName(accessToken, "ADB-HALL-01"));

        // The right environment, but the beacon refuses authentication.
        hall.environment = Config.DEFAULT_ENVIRONMENT;
        hall.authorized = false;
        tapHall();
        assertEquals(activity.getString(R.string.error_authentication_adbeacon), message(waitForDialog(DialogCustom.class)));

        hall.authorized = true;
        Users.getInstance().deleteAllUsers();
        // Replaces the stored token with one the server did not issue, so the server refuses it.
        Users.getInstance().createUserEncrypt(EMAIL, PASSWORD, "", "not-a-token", "3600", "Bearer");
        tapHall();
        Dialog expired = waitForDialog(OneActionAutoDismissDialog.class);
        assertEquals(activity.getString(R.string.message_access_token_not_valid),
                ((TextView) expired.findViewById(R.id.body_message)).getText().toString());
        // After the refused token the app has deleted the stored user.
        assertNull(Users.getInstance().getUser());
        // And no details screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancellingTheConnectionStopsThePairing() throws Exception {
        tapHall();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the beacon holds a device token, so the cancel below lands in the
                // middle of the pairing.
                return hall.deviceToken != null;
            }
        });
        DialogProgressLoad loading = (DialogProgressLoad) ShadowDialog.getLatestDialog();
        loading.findViewById(R.id.cancel).performClick();
        // Past the handler's 2 s wait before it reads the auth status
        Thread.sleep(3000);
        // Runs the main-looper work the handler posted after its wait.
        step(20);
        assertFalse(loading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The cancelled pairing stored no record.
        assertTrue(AdBeacons.getInstance().fetchAllAdBeaconsByUser(EMAIL).isEmpty());
    }

    @Test
    public void aServerAddressTypedWithoutItsSchemeShowsAnErrorInsteadOfRegistering() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("url_server", "127.0.0.1:" + server.getPort()).commit();
        AdRemoteApplication.configureEnvironment(Config.ENVIRONMENT_OTHER);
        tapHall();
        assertEquals(activity.getString(R.string.error_unknown), message(waitForDialog(DialogCustom.class)));
    }

    /** Opens the Find screen (its scan runs to the end) and taps the hall beacon. */
    private void tapHall() {
        tap(hall);
    }

    private void tap(StandInBeacon beacon) {
        if (activity == null)
            activity = Robolectric.buildActivity(ActivityFindAdBeacons.class).setup().get();
        // Clears the record of the last dialog, so waitForDialog cannot match one left over from
        // an earlier tap.
        ShadowDialog.reset();
        ListView list = (ListView) activity.findViewById(R.id.swipe_list_adbeacon);
        // Clicks every row whose MAC matches; if none matches, nothing is clicked and the next
        // wait times out.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((AdBeacon) list.getAdapter().getItem(i)).getMacAddress().equals(beacon.macAddress))
                list.performItemClick(null, i, 0);
        // A second tap within a second is dropped
        step(1000);
    }

    /**
     * Peeks first so the condition does not consume the intent, then takes it so the next call
     * waits for a new one.
     */
    private Intent waitForDetails() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }
}
