/*
 * Robolectric tests of the beacon scan screen, using StandInBeacon objects as simulated BLE
 * advertisers on a host that is set up before each test. The Hall and Desk beacons advertise
 * before every test. The tests check that a scan lists advertising beacons by name, that
 * pull-to-refresh scans again, and that a cancelled rescan keeps the old list. They also check
 * that Bluetooth off shows an enable panel, which goes away after the system's enable result or a
 * state-change broadcast. assertScanned gives a scan its configured time and then polls the list
 * adapter. refresh calls the swipe layout's listener, and panelShown checks that the panel and the
 * list are never both visible.
 */
package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.stub.beacon.StandInBeacon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ActivityFindAdBeaconsTest {

    private ActivityFindAdBeacons activity;
    private StandInBeacon hall;
    private StandInBeacon desk;

    @Before
    public void setUp() {
        // The host has to be set up before any StandInBeacon is created or advertises.
        StandInBeacon.setUpHost();
        hall = new StandInBeacon("AA:BB:CC:DD:EE:01", "AdBeacon Hall", "D1");
        desk = new StandInBeacon("AA:BB:CC:DD:EE:02", "AdBeacon Desk", "D2");
        hall.advertise();
        desk.advertise();
    }

    @Test
    public void scanListsTheAdvertisingBeaconsByNameAndPullingScansAgain() throws Exception {
        activity = Robolectric.buildActivity(ActivityFindAdBeacons.class).setup().get();
        assertScanned("AdBeacon Hall", "AdBeacon Desk");

        // This third beacon starts advertising only after the first scan, so finding it proves
        // that the refresh ran a new scan.
        new StandInBeacon("AA:BB:CC:DD:EE:03", "AdBeacon Lobby", "D3").advertise();
        refresh();
        assertScanned("AdBeacon Hall", "AdBeacon Desk", "AdBeacon Lobby");
    }

    @Test
    public void bluetoothOffShowsTheEnablePanelUntilItIsTurnedOn() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched off before the activity is built, so the screen starts on the
        // enable panel.
        shadowOf(adapter).setEnabled(false);
        activity = Robolectric.buildActivity(ActivityFindAdBeacons.class).setup().get();
        assertTrue(panelShown());

        activity.findViewById(R.id.buttonEnableBluetooth).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The screen must ask with request code 100, because the result below is delivered for the
        // request it made.
        assertEquals(100, request.requestCode);
        // The user answers the system dialog a while later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(adapter).setEnabled(true);
        // This delivers the system's answer to the activity as an enable result, with Bluetooth
        // already switched on.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(panelShown());
        assertScanned("AdBeacon Hall", "AdBeacon Desk");

        // Later changes come from the system as ACTION_STATE_CHANGED broadcasts
        shadowOf(adapter).setEnabled(false);
        // A STATE_OFF broadcast alone has to bring the panel back, with no result from an activity
        // involved.
        stateChanged(BluetoothAdapter.STATE_OFF);
        assertTrue(panelShown());
        // This beacon starts advertising while Bluetooth is off, so its presence after STATE_ON
        // shows that turning Bluetooth on starts a fresh scan.
        new StandInBeacon("AA:BB:CC:DD:EE:03", "AdBeacon Lobby", "D3").advertise();
        shadowOf(adapter).setEnabled(true);
        stateChanged(BluetoothAdapter.STATE_ON);
        assertFalse(panelShown());
        assertScanned("AdBeacon Hall", "AdBeacon Desk", "AdBeacon Lobby");
    }

    @Test
    public void cancellingARescanKeepsTheListItHad() throws Exception {
        activity = Robolectric.buildActivity(ActivityFindAdBeacons.class).setup().get();
        assertScanned("AdBeacon Hall", "AdBeacon Desk");
        // Hall and Desk go quiet and only Lobby advertises, so a completed rescan would list only
        // Lobby, and the two old names can remain only if the rescan is cancelled.
        hall.stopAdvertising();
        desk.stopAdvertising();
        new StandInBeacon("AA:BB:CC:DD:EE:03", "AdBeacon Lobby", "D3").advertise();
        refresh();
        // Idling would run the loading animation, and the clock, to the scan's end: step instead
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop below runs one main-looper task at a time until at least one advertising
        // interval has passed, so Lobby could have been heard, and the loading dialog is showing.
        long heard = SystemClock.elapsedRealtime() + StandInBeacon.ADVERTISING_INTERVAL_MS;
        while (SystemClock.elapsedRealtime() < heard || !ShadowDialog.getLatestDialog().isShowing())
            looper.runOneTask();
        DialogProgressLoad loading = (DialogProgressLoad) ShadowDialog.getLatestDialog();
        // Cancelling goes through the progress dialog's own cancel view.
        loading.findViewById(R.id.cancel).performClick();
        looper.idle();
        assertFalse(loading.isShowing());
        // No LE scan callbacks may stay registered with the adapter, which shows that the cancel
        // stopped the scan.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertScanned("AdBeacon Hall", "AdBeacon Desk");
    }

    /** Lets a scan have its time, then checks the names listed (the list is filled from an AsyncTask). */
    private void assertScanned(String... expected) throws InterruptedException {
        // The clock first moves on by the screen's scan duration resource, so the scan can end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.getResources().getInteger(R.integer.duration_time_scan_bluetooth_device)));
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.swipe_list_adbeacon)).getAdapter();
        // Names are compared as sets, so their order in the list and any repeated entries do not
        // matter.
        Set<String> names = new HashSet<>();
        // The loop polls for up to 100 rounds of 20 ms real sleep plus a looper idle, which is
        // about 2 seconds, because the background task fills the adapter on another thread.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            names.clear();
            for (int j = 0; j < adapter.getCount(); j++)
                names.add(((AdBeacon) adapter.getItem(j)).getDeviceName());
            // The loop never stops before round 10 (about 220 ms), which gives a list that matches
            // early but is still filling time to settle.
            if (i >= 10 && names.equals(new HashSet<>(Arrays.asList(expected))))
                break;
        }
        // The last set read is asserted, so a timeout reports the names that were actually listed.
        assertEquals(new HashSet<>(Arrays.asList(expected)), names);
    }

    /** Pull to refresh, as the SwipeRefreshLayout reports it. */
    private void refresh() throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_to_refresh_list_device_paired);
        // The listener is read from the private field mListener and called directly, so renaming
        // that field in the support library breaks this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private boolean panelShown() {
        // Idling first applies visibility changes still waiting on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = activity.findViewById(R.id.activate_bluetooth_view).getVisibility() == View.VISIBLE;
        // The panel and the beacon list are asserted to be opposites: exactly one of them is
        // visible.
        assertEquals(shown, activity.findViewById(R.id.layout_adbeacon_list).getVisibility() != View.VISIBLE);
        return shown;
    }

    private static void stateChanged(int state) {
        // The clock moves on two seconds before each broadcast is sent to the application.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

}
