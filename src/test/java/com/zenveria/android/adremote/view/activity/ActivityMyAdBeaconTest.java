/*
 * Robolectric tests of the screen listing the signed-in user's paired beacons. Before each test
 * the helpers sign in and start a stub server, and three beacons are stored on the phone. Hall
 * advertises, Desk does not, and the third beacon belongs to another email. The server gives Hall
 * and Desk the display names that the list shows. Rows are read as "name online" or "name
 * offline", where online is decided by the row's Bluetooth icon. The tests cover listing,
 * unpairing by long press, opening a beacon's details, the Bluetooth enable panel, a name lookup
 * that fails, and a failed fetch of the user's beacons. Waiting and stepping come from the shared
 * AdBeaconTests helpers.
 */
package com.zenveria.android.adremote.view.activity;

import static com.zenveria.android.adremote.view.activity.AdBeaconTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.application.Config;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.dialog.TwoActionsDialog;
import com.zenveria.stub.beacon.StandInBeacon;
import com.zenveria.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The user's paired beacons, as stored on the phone, named by the server and seen nearby or not. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyAdBeaconTest {

    private ApiServer server;
    private ActivityMyAdBeacon activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // signIn returns the stub server it uses, which tearDown stops.
        server = signIn();
        StandInBeacon.setUpHost();
        new StandInBeacon("AA:BB:CC:DD:EE:01", "AdBeacon Hall", "ADB-HALL-01").advertise();
        // Desk is created but never advertises, so it is listed as offline.
        new StandInBeacon("AA:BB:CC:DD:EE:02", "AdBeacon Desk", "ADB-DESK-02");
        // Paired earlier: stored on the phone and registered on the server under other names
        AdBeacons.getInstance().createAdBeacon("AdBeacon Hall", "AA:BB:CC:DD:EE:01", "ADB-HALL-01", EMAIL, "");
        AdBeacons.getInstance().createAdBeacon("AdBeacon Desk", "AA:BB:CC:DD:EE:02", "ADB-DESK-02", EMAIL, "");
        // This beacon belongs to another email and must never be listed for the signed-in user.
        AdBeacons.getInstance().createAdBeacon("AdBeacon Else", "AA:BB:CC:DD:EE:03", "ADB-ELSE-03", "other@example.com", "");
        // The names registered on the server replace the stored names in the rows.
        registerDevice("ADB-HALL-01", "Front hall");
        registerDevice("ADB-DESK-02", "Office desk");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUsersBeaconsWithTheirServerNamesAndUnpairsOnLongPress() throws Exception {
        activity = Robolectric.buildActivity(ActivityMyAdBeacon.class).setup().get();
        list = (ListView) activity.findViewById(R.id.swipe_list_adbeacon);
        // Rows are compared as an ordered list: Hall first and online, Desk second and offline,
        // and no row for the other user's beacon.
        assertListed("Front hall online", "Office desk offline");

        // The long-press listener is called directly, with the row position found by the beacon's
        // server name.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position("Office desk"), 0);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof TwoActionsDialog);
        assertEquals(activity.getString(R.string.adbeacon_unpair_confirmation_message),
                ((TextView) asked.findViewById(R.id.body_message)).getText().toString());
        // Confirming the unpair removes the beacon both from the list and from the phone's store.
        asked.findViewById(R.id.button_ok).performClick();
        assertListed("Front hall online");
        // Only Hall remains stored for this user.
        assertEquals(1, AdBeacons.getInstance().fetchAllAdBeaconsByUser(EMAIL).size());
    }

    @Test
    public void tappingAPairedBeaconConnectsAndOpensItsDetails() throws Exception {
        activity = Robolectric.buildActivity(ActivityMyAdBeacon.class).setup().get();
        list = (ListView) activity.findViewById(R.id.swipe_list_adbeacon);
        assertListed("Front hall online", "Office desk offline");
        // Tapping the online Hall row connects to it before the details screen opens, so the test
        // waits for that start.
        list.performItemClick(null, position("Front hall"), 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAdBeaconDetails.class.getName(), details.getComponent().getClassName());
        // The details screen receives the beacon's MAC address under the DEVICE_MAC extra.
        assertEquals("AA:BB:CC:DD:EE:01", details.getStringExtra("DEVICE_MAC"));
    }

    @Test
    public void bluetoothOffShowsTheEnablePanelAndEnablingItLists() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity = Robolectric.buildActivity(ActivityMyAdBeacon.class).setup().get();
        list = (ListView) activity.findViewById(R.id.swipe_list_adbeacon);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activate_bluetooth_view).getVisibility());

        activity.findViewById(R.id.buttonEnableBluetooth).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The clock moves on two seconds, as if the user answered the system dialog later, before
        // Bluetooth is switched on and the result delivered.
        step(2000);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertListed("Front hall online", "Office desk offline");
        assertEquals(View.GONE, activity.findViewById(R.id.activate_bluetooth_view).getVisibility());
    }

    @Test
    public void aFailedNameLookupIsReportedOnce() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("url_server", "127.0.0.1:" + server.getPort()).commit();
        AdRemoteApplication.configureEnvironment(Config.ENVIRONMENT_OTHER);
        activity = Robolectric.buildActivity(ActivityMyAdBeacon.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return errorsShown() > 0;
            }
        });
        // After one more second of clock the error must still have been shown only once.
        step(1000);
        assertEquals(1, errorsShown());
    }

    private int errorsShown() {
        int shown = 0;
        // Every shown dialog is counted if it has a message view holding the unknown-error text,
        // so a repeated dialog makes the count 2 or more.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.textViewMessage) != null && activity.getString(R.string.error_unknown).equals(message(dialog)))
                shown++;
        return shown;
    }

    @Test
    public void aFailedLookupOfTheUsersBeaconsStillHidesTheLoadingScreen() throws Exception {
        // With no stored user, the fetch of the user's beacons fails.
        Users.getInstance().deleteAllUsers();
        // Frames only as the clock moves: the loading animation runs until it is hidden
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(ActivityMyAdBeacon.class).setup().get();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_to_refresh_list_device_paired);
        // The test waits until the swipe indicator stops, and the loading dialog must then be
        // hidden too.
        waitFor(() -> !swipe.isRefreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for the scan and the name lookup to list these rows ("name online|offline"). */
    private void assertListed(String... rows) throws Exception {
        final List<String> expected = Arrays.asList(rows);
        // If waitFor gives up, the assertion in finally throws in its place and shows the rows
        // that were actually listed.
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return rows().equals(expected);
                }
            });
        } finally {
            assertEquals(expected, rows());
        }
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AdBeacon beacon = (AdBeacon) list.getAdapter().getItem(i);
            // A row counts as online only when its image is the enabled Bluetooth icon; any other
            // image counts as offline.
            rows.add(beacon.getDeviceName() + (beacon.getImageId() == R.drawable.ic_bluetooth_enabled ? " online" : " offline"));
        }
        return rows;
    }

    private int position(String name) {
        // The online row is looked up first and the offline row otherwise, and the result is -1 if
        // the name is listed under neither.
        return rows().indexOf(name + " online") >= 0 ? rows().indexOf(name + " online") : rows().indexOf(name + " offline");
    }
}
