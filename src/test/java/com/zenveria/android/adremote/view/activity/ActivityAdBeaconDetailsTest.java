/*
 * Robolectric tests of ActivityAdBeaconDetails, run against StandInBeacon for Bluetooth and
 * ApiServer for the REST calls, plus a JDK HttpServer for the preview image where needed. setUp
 * gives the beacon two networks, a secured one and an open one, joins it to the secured one, and
 * points the app at a new ApiServer. Each test opens the screen with open or openPaired, drives it
 * by clicks and dialog buttons, and checks both the views and the beacon fields the screen wrote.
 * Background work is awaited by waitFor, which turns the main looper and sleeps in steps until its
 * condition holds.
 */
package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.sun.net.httpserver.HttpServer;
import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconDeviceConnectionHandler;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.BluetoothLEServiceBridge;
import com.zenveria.android.adremote.common.util.DialogManager;
import com.zenveria.android.adremote.common.util.location.LocationConnectionClient;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.dialog.DialogAdBeaconDisconnect;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.DialogWifiSetup;
import com.zenveria.android.adremote.view.dialog.LastUploadImageDialog;
import com.zenveria.android.adremote.view.dialog.OneActionAutoDismissWithImageDialog;
import com.zenveria.android.adremote.view.dialog.TwoActionsAdBeaconEditTextDialog;
import com.zenveria.android.adremote.view.dialog.interfaces.OneActionDialogListener;
import com.zenveria.android.adremote.view.fragments.AdBeaconWiFiSetupFragment;
import com.zenveria.android.sdk.api.ZenveRiaAPIManager;
import com.zenveria.android.sdk.util.ResultResponse;
import com.zenveria.stub.beacon.StandInBeacon;
import com.zenveria.stub.server.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The details screen of a connected beacon against the stand-in beacon and the API stand-in. It
 * is opened as the list screens open it, with the DEVICE_MAC extra: either on a fresh connection
 * (the screen reconnects and reads the details itself) or after the pairing handler has connected,
 * authenticated and registered the beacon.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAdBeaconDetailsTest {

    /**
     * The same address goes into the StandInBeacon and into the DEVICE_MAC extra, so the screen
     * connects to this beacon.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Capability strings in the form Android reports for scan results. The tests show a password
     * dialog for SECURED and an immediate join for OPEN.
     */
    private static final String SECURED = "[WPA2-PSK-CCMP][ESS]";
    private static final String OPEN = "[ESS]";

    private StandInBeacon beacon;
    private ApiServer server;
    /**
     * Created only by the image test; null otherwise, hence the check in tearDown.
     */
    private HttpServer imageServer;

    @Before
    public void setUp() throws Exception {
        // Prepares the Bluetooth host before the beacon is created.
        StandInBeacon.setUpHost();
        beacon = new StandInBeacon(MAC, "AdBeacon Hall", "ADB-HALL-01");
        // Two networks with HallNet first; the list tests wait for three rows built from these
        // two.
        beacon.wifiNetworks = new JSONArray()
                .put(network("HallNet", SECURED))
                .put(network("Guest", OPEN));
        // The current network is HallNet with an IP address, which the details show as the joined
        // network.
        beacon.wifiNetwork = network("HallNet", SECURED).put("ip_address", "192.168.1.20");
        // A token lifetime of 3600 s, far longer than any test here runs.
        server = AccountTestSupport.startServer(3600);
    }

    @After
    public void tearDown() {
        // The database helper outlives the test in this class loader: leave no user behind
        Users.getInstance().deleteAllUsers();
        // The user is removed before the server stops.
        server.stop();
        if (imageServer != null) {
            imageServer.stop(0);
        }
    }

    @Test
    public void detailsShowAndAReadRefreshesThem() throws Exception {
        // Set before opening so the first read already returns them.
        beacon.note = "By the entrance";
        beacon.url = "http://127.0.0.1/hall";
        beacon.orientationPhoto = "90";
        beacon.modem = modem("Telcel");
        final ActivityAdBeaconDetails activity = open();

        assertEquals("AdBeacon Hall", text(activity, R.id.adbeacon_name));
        assertEquals("ADB-HALL-01", text(activity, R.id.id_label));
        // Connection date in DateUtil's pattern, yyyy-MM-dd hh:mm plus the AM/PM marker. The
        // marker is matched as any non-blank text, so any locale's marker passes.
        assertTrue(text(activity, R.id.connection_date_label).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2} \\S+"));
        assertEquals("By the entrance", text(activity, R.id.textViewLabelWifiDetailDescription));
        assertEquals("HallNet", text(activity, R.id.adbeacon_network));
        // The APN row is visible because the modem JSON is set; the second half of the test clears
        // it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_adbeacon_apn).getVisibility());
        assertEquals("Telcel", text(activity, R.id.adbeacon_apn));
        assertEquals("http://127.0.0.1/hall", text(activity, R.id.adbeacon_url));
        // Orientation "90" is shown as right_landscape.
        assertEquals(activity.getString(R.string.right_landscape), text(activity, R.id.adbeacon_orientation_photo_label));

        // Back from the WiFi screen reads the details again
        beacon.note = "Moved to the desk";
        // With no modem, the row must turn GONE after the details are read again.
        beacon.modem = null;
        // Opening the WiFi screen and pressing back makes the activity read the beacon again;
        // waitFor catches the new note once that read arrives.
        click(activity, R.id.layout_adbeacon_network);
        activity.onBackPressed();
        waitFor(() -> "Moved to the desk".equals(text(activity, R.id.textViewLabelWifiDetailDescription)));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_adbeacon_apn).getVisibility());
    }

    @Test
    public void openingAfterPairingWithoutWiFiOffersTheWiFiSetup() throws Exception {
        // An empty current network means no WiFi, which brings up the alert when the paired screen
        // opens.
        beacon.wifiNetwork = new JSONObject();
        final ActivityAdBeaconDetails activity = openPaired();

        assertEquals("AdBeacon Hall", text(activity, R.id.adbeacon_name));
        // undefined_network stands in for the missing network name.
        assertEquals(activity.getString(R.string.undefined_network), text(activity, R.id.adbeacon_network));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_adbeacon_wifi_alert), text(alert, R.id.body_message));
        // OK on the alert opens the WiFi list, which is awaited until it exists and shows three
        // rows.
        alert.findViewById(R.id.button_ok).performClick();
        waitFor(() -> activity.findViewById(R.id.listWifiDevice) != null
                && ((ListView) activity.findViewById(R.id.listWifiDevice)).getCount() == 3);
    }

    @Test
    public void renameAndNoteAreWrittenToTheBeaconAndShown() throws Exception {
        final ActivityAdBeaconDetails activity = open();

        // The name row opens the edit dialog.
        click(activity, R.id.layout_adbeacon_name);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof TwoActionsAdBeaconEditTextDialog);
        EditText name = (EditText) rename.findViewById(R.id.content_edit_text);
        // Blanks only: rejected with an error on the field, and the beacon keeps its name.
        name.setText("   ");
        rename.findViewById(R.id.button_ok).performClick();
        // The field error is set on the main looper, so idle runs it before the check.
        idle();
        assertEquals(activity.getString(R.string.message_name_adbeacon_mandatory), String.valueOf(name.getError()));
        assertEquals("AdBeacon Hall", beacon.name);

        name.setText("AdBeacon Lobby");
        rename.findViewById(R.id.button_ok).performClick();
        // The row updates only after the beacon write has answered over Bluetooth, so this waits
        // rather than idles.
        waitFor(() -> "AdBeacon Lobby".equals(text(activity, R.id.adbeacon_name)));
        assertEquals("AdBeacon Lobby", beacon.name);

        // The description row opens the same kind of dialog for the note.
        click(activity, R.id.layout_adbeacon_description);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.content_edit_text)).setText("Near the window");
        note.findViewById(R.id.button_ok).performClick();
        waitFor(() -> "Near the window".equals(text(activity, R.id.textViewLabelWifiDetailDescription)));
        assertEquals("Near the window", beacon.note);
    }

    @Test
    public void securedNetworkAsksItsPasswordThenTheBeaconJoinsIt() throws Exception {
        final ActivityAdBeaconDetails activity = open();
        // Row 0 is HallNet, the first network given in setUp.
        final ListView list = showWiFiList(activity);
        assertEquals("HallNet", ((TextView) list.getChildAt(0).findViewById(R.id.textViewLabelWifi)).getText().toString());

        // Tapping the secured network opens DialogWifiSetup to ask for its password.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog setup = ShadowDialog.getLatestDialog();
        assertTrue(setup instanceof DialogWifiSetup);
        EditText password = (EditText) setup.findViewById(R.id.editTextPasswordWifi);
        // An empty password is rejected with a field error, and nothing reaches the beacon, so
        // wifiPassword stays null.
        setup.findViewById(R.id.buttonWifiOk).performClick();
        idle();
        assertEquals(activity.getString(R.string.message_network_password_mandatory), String.valueOf(password.getError()));
        assertNull(beacon.wifiPassword);

        password.setText("hall-secret");
        setup.findViewById(R.id.buttonWifiOk).performClick();
        // A successful join shows the self-closing message with an image.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneActionAutoDismissWithImageDialog);
        assertEquals(activity.getString(R.string.message_wifi_connected), text(ShadowDialog.getLatestDialog(), R.id.body_message));
        assertEquals("hall-secret", beacon.wifiPassword);
        // The beacon's current network is now HallNet.
        assertEquals("HallNet", beacon.wifiNetwork.getString("networkName"));

        // The message closes itself after 2 s and the details come back
        waitForDetailsAfterMessage(activity);
        assertEquals("HallNet", text(activity, R.id.adbeacon_network));
    }

    @Test
    public void disconnectSendsAnEmptyNetworkAndAnOpenOneJoinsAtOnce() throws Exception {
        final ActivityAdBeaconDetails activity = open();
        ListView list = showWiFiList(activity);

        // The disconnect button sends the beacon a network whose name is empty.
        click(activity, R.id.btn_disconnect_network);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneActionAutoDismissWithImageDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.network_disconnected), text(result, R.id.body_message));
        assertEquals("", beacon.wifiNetwork.getString("networkName"));
        // Closing this message first lets the later wait tell the join message apart from it.
        result.findViewById(R.id.button_ok).performClick();
        idle();

        // Row 1 is Guest, an open network, so no password dialog appears and the beacon joins with
        // an empty password.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> "Guest".equals(beacon.wifiNetwork.optString("networkName")));
        assertEquals("", beacon.wifiPassword);
        // getLatestDialog still returns the disconnect message until a new dialog is shown, so the
        // wait requires a different dialog object.
        waitFor(() -> ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog() instanceof OneActionAutoDismissWithImageDialog);
        assertEquals(activity.getString(R.string.message_wifi_connected), text(ShadowDialog.getLatestDialog(), R.id.body_message));
        waitForDetailsAfterMessage(activity);
    }

    @Test
    public void selfClosingMessagesTellOfTheirCloseOnceAndNotAfterTheyAreClosed() throws Exception {
        ActivityAdBeaconDetails activity = open();
        // Counts onDismissAction calls; the array lets the anonymous listener increment it.
        final int[] closes = new int[1];
        OneActionDialogListener listener = new OneActionDialogListener() {
            public void onDialogOkAction() {
            }

            public void onDismissAction() {
                closes[0]++;
            }
        };
        // The 200 ms delay runs in real time: after the 500 ms sleep the timer has fired, and idle
        // runs what it posted to the main looper.
        DialogManager.showOneActionDialogWithDelay(activity, "", "timed out", 200, listener);
        Thread.sleep(500);
        idle();
        // One close, from the timer.
        assertEquals(1, closes[0]);

        DialogManager.showOneActionDialogWithDelay(activity, "", "closed first", 200, listener);
        // The message is dismissed by hand before its 200 ms are up.
        ShadowDialog.getLatestDialog().dismiss();
        // This message is closed by its OK button before its delay ends.
        DialogManager.showOnWifiMessage(activity, "", "OK first", R.drawable.ic_open_network, 200, listener, true);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        Thread.sleep(500);
        idle();
        // The total must be 2: the two later messages, one dismissed and one closed with OK, add a
        // single close between them, and their timers add none after 500 ms.
        assertEquals(2, closes[0]);
    }

    @Test
    public void eachOrientationTapTurnsItAQuarterOnTheServerAndTheBeacon() throws Exception {
        beacon.orientationPhoto = "0";
        final ActivityAdBeaconDetails activity = openPaired();
        // The device token stored during pairing; the server keeps the orientation under it.
        final String deviceToken = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("device_token", null);
        // Orientation "0" is shown as portrait.
        assertEquals(activity.getString(R.string.portrait), text(activity, R.id.adbeacon_orientation_photo_label));

        // Each tap adds 90 degrees, 0 to 90 and then 90 to 180, and both the server and the beacon
        // must hold the new value before the next tap.
        click(activity, R.id.layout_adbeacon_orientation_photo);
        waitFor(() -> Integer.valueOf(90).equals(server.getOrientation(deviceToken)) && "90".equals(beacon.orientationPhoto));
        click(activity, R.id.layout_adbeacon_orientation_photo);
        waitFor(() -> Integer.valueOf(180).equals(server.getOrientation(deviceToken)) && "180".equals(beacon.orientationPhoto));
        // 180 is shown as upside_down once the label catches up.
        waitFor(() -> activity.getString(R.string.upside_down).equals(text(activity, R.id.adbeacon_orientation_photo_label)));
    }

    @Test
    public void lastUploadedImageIsDownloadedAndShownWithItsDate() throws Exception {
        // A 4 by 3 PNG, so the size of the shown bitmap proves it is this image.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        imageServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Serves only /last.png, with its exact length.
        imageServer.createContext("/last.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            OutputStream out = exchange.getResponseBody();
            out.write(png.toByteArray());
            out.close();
        });
        imageServer.start();
        // The beacon reports this URL as its last image.
        beacon.lastImageUrl = "http://127.0.0.1:" + imageServer.getAddress().getPort() + "/last.png";
        ActivityAdBeaconDetails activity = open();

        click(activity, R.id.layout_adbeacon_last_updated_image);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LastUploadImageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One tap makes exactly one preview request to the beacon.
        assertEquals(1, beacon.previewRequests);
        // The message is label_time_date, a space and a date in the DateUtil pattern.
        assertTrue(text(dialog, R.id.body_message).matches(activity.getString(R.string.label_time_date) + " \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2} \\S+"));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image)).getDrawable();
        assertEquals(4, shown.getBitmap().getWidth());
        assertEquals(3, shown.getBitmap().getHeight());
    }

    @Test
    public void withoutAnImageTheLoadErrorShows() throws Exception {
        // With no image URL set, the load fails and the error dialog shows
        // error_load_preview_image, still after a single preview request.
        ActivityAdBeaconDetails activity = open();

        click(activity, R.id.layout_adbeacon_last_updated_image);
        waitFor(() -> activity.getString(R.string.error_load_preview_image).equals(text(ShadowDialog.getLatestDialog(), R.id.textViewMessage)));
        assertEquals(1, beacon.previewRequests);
    }

    @Test
    public void theLocationFixIsWrittenToTheBeaconAsJson() throws Exception {
        // The default locale is saved and restored in finally, so later tests keep their locale.
        Locale locale = Locale.getDefault();
        // Comma decimals must not reach the JSON
        Locale.setDefault(Locale.GERMANY);
        try {
            // A GPS location stored as the last known one, which the app picks up on its own after
            // pairing.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(19.4326);
            fix.setLongitude(-99.1332);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            openPaired();

            // The location is written after pairing without any tap.
            waitFor(() -> beacon.location != null);
            // Parsing the text and reading the doubles back checks that they are written with
            // dots, 19.4326 and not 19,4326.
            JSONObject written = new JSONObject(beacon.location);
            assertEquals(19.4326, written.getDouble("latitude"), 1e-6);
            assertEquals(-99.1332, written.getDouble("longitude"), 1e-6);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aLocationServicesFailureWithAResolutionStartsIt() throws Exception {
        open();
        // Any action works; only the action of the started activity is compared.
        Intent resolution = new Intent("com.example.UPDATE_LOCATION_SERVICES");
        // A ConnectionResult that carries a PendingIntent has a resolution, which the client is
        // expected to start.
        LocationConnectionClient.getLocationConnectionClient().onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, resolution, PendingIntent.FLAG_IMMUTABLE)));
        assertEquals(resolution.getAction(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void theApnSettingResultIsWrittenToTheBeacon() throws Exception {
        beacon.modem = modem("Telcel");
        final ActivityAdBeaconDetails activity = open();

        click(activity, R.id.layout_adbeacon_apn);
        // The APN row starts ActivityApnSetting for a result and passes the current modem JSON
        // under "apn".
        Intent apnScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ActivityApnSetting.class.getName(), apnScreen.getComponent().getClassName());
        assertEquals("Telcel", new JSONObject(apnScreen.getStringExtra("apn")).getJSONObject("carrier").getString("name"));

        // The result carries a Movistar modem with enabled set to true under "json_apn"; the
        // screen writes it to the beacon and shows the carrier.
        shadowOf(activity).receiveResult(apnScreen, Activity.RESULT_OK,
                new Intent().putExtra("json_apn", modem("Movistar").put("enabled", true).toString()));
        waitFor(() -> "Movistar".equals(text(activity, R.id.adbeacon_apn)));
        assertTrue(beacon.modem.getBoolean("enabled"));
    }

    @Test
    public void backUpAndTheDisconnectRowAskBeforeClosing() throws Exception {
        ActivityAdBeaconDetails activity = open();

        // Back and the disconnect row both open DialogAdBeaconDisconnect, and No keeps the screen
        // open.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAdBeaconDisconnect);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonNo).performClick();
        click(activity, R.id.layout_adbeacon_disconnect);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAdBeaconDisconnect);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonNo).performClick();
        assertFalse(activity.isFinishing());

        // The toolbar's up arrow is found by type among the toolbar's children.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Yes on the same dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCommunicationTimeOutClosesTheScreenAfterItsMessage() throws Exception {
        ActivityAdBeaconDetails activity = open();

        // The broadcast that BluetoothLEServiceBridge sends when communication times out.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothLEServiceBridge.ACTION_TIME_OUT));
        idle();
        // The link it drops brings the disconnected alert on top
        Dialog message = null;
        // The time-out message is found by its text among all shown dialogs. If it never appeared,
        // message stays null and the click below throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (activity.getString(R.string.message_time_out).equals(text(shown, R.id.textViewMessage))) {
                message = shown;
            }
        }
        // OK on the time-out message finishes the screen.
        message.findViewById(R.id.buttonOk).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTimeOutSetTwiceThenCancelledIsNotReported() throws Exception {
        // Built without opening the screen; only its timer is used.
        BluetoothLEServiceBridge bridge = new BluetoothLEServiceBridge(MAC);
        bridge.setTimeOutBluetoothCommunication(100);
        // Setting the timer a second time must replace the first one, so a single cancel stops
        // both.
        bridge.setTimeOutBluetoothCommunication(100);
        bridge.cancelTimer();
        // Waits in real time well past 100 ms; no ACTION_TIME_OUT broadcast may have been sent.
        Thread.sleep(500);
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(BluetoothLEServiceBridge.ACTION_TIME_OUT.equals(sent.getAction()));
        }
    }

    @Test
    public void bluetoothTurnedOffClosesTheScreen() throws Exception {
        ActivityAdBeaconDetails activity = open();

        // Turns the adapter off and also sends STATE_OFF, so the screen sees Bluetooth off
        // whichever signal it uses.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorFromTheBeaconEndsTheSession() throws Exception {
        ActivityAdBeaconDetails activity = openPaired();

        // The beacon sends an error notification; the test goes on only if notifyError returns
        // true.
        assertTrue(beacon.notifyError("token revoked"));
        idle();
        Dialog message = ShadowDialog.getLatestDialog();
        // The message is message_access_token_invalid, and the user is already deleted before OK
        // is pressed.
        assertEquals(activity.getString(R.string.message_access_token_invalid), text(message, R.id.textViewMessage));
        assertEquals(0, Users.getInstance().getUserCount());
        message.findViewById(R.id.buttonOk).performClick();
        idle();
        // OK sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /* ------------------------------ helpers ------------------------------ */

    /** Opens the screen on a fresh connection and waits for the details it reads. */
    private ActivityAdBeaconDetails open() throws Exception {
        // setup() runs create, start and resume. The name row stays empty until the details read
        // arrives.
        final ActivityAdBeaconDetails activity = Robolectric.buildActivity(ActivityAdBeaconDetails.class,
                new Intent().putExtra("DEVICE_MAC", MAC)).setup().get();
        waitFor(() -> !text(activity, R.id.adbeacon_name).isEmpty());
        return activity;
    }

    /** Pairs the beacon, then opens the screen on the paired connection. */
    private ActivityAdBeaconDetails openPaired() throws Exception {
        pair();
        // Unlike open, this returns without waiting; the tests that use it read the views at once.
        return Robolectric.buildActivity(ActivityAdBeaconDetails.class, new Intent().putExtra("DEVICE_MAC", MAC)).setup().get();
    }

    /**
     * A logged-in user pairs the beacon as the list screens do: access token to the beacon,
     * registration on the server (device_token), device token to the beacon, auth status, details.
     */
    private void pair() throws Exception {
        ZenveRiaAPIManager api = AdRemoteApplication.getZenveRiaApiManager();
        // Account creation and login go through the real API client against ApiServer; the login
        // response supplies the token fields stored for the user.
        assertTrue(api.sendCreateAccountRequest("owner@example.com", "secret123").isSuccess());
        ResultResponse login = api.authenticateUser("owner@example.com", "secret123");
        Map<String, Object> token = login.getResponseResult();
        Users.getInstance().createUserEncrypt("owner@example.com", "secret123", "", token.get("access_token").toString(),
                token.get("expires_in").toString(), token.get("token_type").toString());
        final Map<String, Object> result = new HashMap<String, Object>();
        // Success or either error puts an entry in result, and the first entry ends the wait.
        new AdBeaconDeviceConnectionHandler(new AdBeaconDeviceConnectionHandler.AdBeaconDeviceConnectionHandlerListener() {
            @Override
            public void onAdBeaconConnectionSuccess(AdBeacon adBeacon) {
                result.put("paired", adBeacon);
            }

            @Override
            public void onAdBeaconConnectionError(String error, String message) {
                result.put("error", message);
            }

            @Override
            public void onAdBeaconDisconnected() {
            }

            @Override
            public void onAdBeaconRegistrationConnectionError(String error, String message) {
                result.put("error", message);
            }
        }).connect(MAC, beacon.name);
        waitFor(() -> !result.isEmpty());
        // If pairing failed, the error message becomes the assertion message.
        assertTrue(String.valueOf(result.get("error")), result.containsKey("paired"));
    }

    private ListView showWiFiList(final ActivityAdBeaconDetails activity) throws Exception {
        click(activity, R.id.layout_adbeacon_network);
        // Waits for the WiFi fragment and its list with three rows.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(AdBeaconWiFiSetupFragment.TAG) != null
                && ((ListView) activity.findViewById(R.id.listWifiDevice)).getCount() == 3);
        ListView list = (ListView) activity.findViewById(R.id.listWifiDevice);
        // Lays the rows out, and lets a second pass the list's one-second tap guard
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    /** The WiFi result message closes itself after 2 s; the details are read again then. */
    private static void waitForDetailsAfterMessage(final Activity activity) throws Exception {
        // Sleeps in real time past the message's 2 s before polling.
        Thread.sleep(2500);
        // The details must be back and no loading dialog may still be showing.
        waitFor(() -> !text(activity, R.id.adbeacon_name).isEmpty() && !loading());
    }

    private static boolean loading() {
        // Dismissed dialogs stay in getShownDialogs, so only a DialogProgressLoad still showing
        // counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogProgressLoad && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject network(String name, String flags) throws Exception {
        // macAddress and signalLevel are the same for every network; only the name and flags
        // differ.
        return new JSONObject().put("networkName", name).put("macAddress", "00:11:22:33:44:55")
                .put("signalLevel", "-50").put("flags", flags);
    }

    private static JSONObject modem(String carrier) throws Exception {
        // Same shape as JsonUtils' carrier model but without the enabled flag; callers add it when
        // needed.
        return new JSONObject().put("carrier", new JSONObject().put("name", carrier)
                .put("apn", new JSONObject().put("value", "internet.example").put("username", "").put("password", ""))
                .put("country", new JSONObject().put("name", "Mexico").put("iso", "MX")));
    }

    private static void click(Activity activity, int id) {
        // One idle after the click; background work still needs waitFor.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The text of a view on the screen, "" while the screen does not show it. */
    private static String text(Activity activity, int id) {
        // Lets conditions poll a screen whose views are not inflated yet without a null check.
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The text of a dialog's view, "" when the dialog has no such view. */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void idle() {
        // Runs everything due on the main looper now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background threads get up to 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 steps with a 20 ms real-time sleep each, about 10 s. The final check asserts,
        // so running out of time fails as an assertion.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
