/*
 * Drives ActivityApnSetting under Robolectric against a local ApiServer. Each test logs a user in,
 * opens the screen with a beacon APN JSON in the "apn" extra, then runs the
 * OperationsIntentService that the screen started, so the carrier list arrives. Helpers turn the
 * carrier adapter into a compact marked-name string, click rows or views while idling the main
 * looper, and parse the "json_apn" result extra. Setup must pause the choreographer, start the
 * server and log in, in that order. Teardown stops whichever server is current and deletes the
 * stored users.
 */
package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.application.Config;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.adremote.dataaccess.entities.Country;
import com.zenveria.android.adremote.dataaccess.services.OperationsIntentService;
import com.zenveria.android.sdk.util.ResultResponse;
import com.zenveria.stub.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The APN screen against the API stand-in: carriers, country pick, other carrier, the JSON returned. */
@RunWith(RobolectricTestRunner.class)
public class ActivityApnSettingTest {

    /**
     * Beacon APN JSON given to the screen as its "apn" extra. Tests derive variants by plain
     * string replacement. Replacing "true" changes only the enabled flag, since that is the
     * string's single "true".
     */
    static final String MODEM = "{\"enabled\":true,\"carrier\":{\"name\":\"Movistar\",\"apn\":{\"value\":\"movistar.es\","
            + "\"username\":\"MOVISTAR\",\"password\":\"MOVISTAR\"},\"country\":{\"name\":\"Spain\",\"iso\":\"ES\"}}}";

    /**
     * Replaced by aServerErrorShowsItsMessage, so stopServer always stops the server that is
     * running at teardown.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void logIn() throws Exception {
        // The loading dialog's animation loops until the carriers come: frames only run as the clock moves
        ShadowChoreographer.setPaused(true);
        // Port 0 lets the server choose its own port, which logIn reads back with getPort to build
        // the server URL.
        server = ApiServer.start(0);
        app = RuntimeEnvironment.getApplication();
        logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
        // The app's database outlives the test's Application: leave no user for the next test
        Users.getInstance().deleteAllUsers();
    }

    /** Points the app at the stand-in and stores the user logged in there, as AuthenticateUserAsyncTask does. */
    public static void logIn(ApiServer server) throws Exception {
        // commit writes the preferences synchronously, so they are stored before the environment
        // is configured on the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("url_server", "http://127.0.0.1:" + server.getPort()).putString("current_env", "other").commit();
        AdRemoteApplication.configureEnvironment(Config.ENVIRONMENT_OTHER);
        AdRemoteApplication.getZenveRiaApiManager().sendCreateAccountRequest("apn@example.com", "secret1");
        ResultResponse login = AdRemoteApplication.getZenveRiaApiManager().authenticateUser("apn@example.com", "secret1");
        // Clearing first leaves exactly one stored user, holding the token from this login.
        Users.getInstance().deleteAllUsers();
        Users.getInstance().createUserEncrypt("apn@example.com", "secret1", "",
                login.getResponseResult().get("access_token").toString(),
                login.getResponseResult().get("expires_in").toString(), login.getResponseResult().get("token_type").toString());
    }

    /** The host's part: runs the service intent the app started, as the device would, and delivers its result. */
    private void runStartedService() throws Exception {
        // The screen may start its service off the main thread, so this polls for the intent up to
        // 500 times at 20 ms each, about 10 seconds in all.
        Intent service = null;
        for (int i = 0; i < 500 && service == null; i++) {
            Thread.sleep(20);
            service = shadowOf(app).getNextStartedService();
        }
        // handleIntent runs the service's work on the test thread. Idling the main looper then
        // delivers whatever results it posted back to the screen.
        Robolectric.buildIntentService(OperationsIntentService.class, service).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityApnSetting open(String modem) throws Exception {
        Intent intent = new Intent(app, ActivityApnSetting.class).putExtra("apn", modem);
        // setup creates, starts and resumes the screen, which starts the carrier request that
        // runStartedService then completes.
        ActivityApnSetting activity = Robolectric.buildActivity(ActivityApnSetting.class, intent).setup().get();
        runStartedService();
        return activity;
    }

    private static ListAdapter carriers(Activity activity) {
        return ((ListView) activity.findViewById(R.id.list_apn)).getAdapter();
    }

    /**
     * Joins carrier names with commas and appends "*" to each one whose state is set, e.g. rows A
     * (set) and B give "A*,B".
     */
    private static String names(ListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++)
            names.append(i > 0 ? "," : "").append(((Apn) adapter.getItem(i)).getName()).append(((Apn) adapter.getItem(i)).isState() ? "*" : "");
        return names.toString();
    }

    private static void clickRow(Activity activity, int position) {
        // Picks the list by screen type, list_country for the country screen. It builds a fresh
        // row with a null convertView and clicks its layout_item_apn, so country rows must carry
        // that id too.
        ListView list = activity.findViewById(activity instanceof ActivityApnSetting ? R.id.list_apn : R.id.list_country);
        list.getAdapter().getView(position, null, list).findViewById(R.id.layout_item_apn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject returnedJson(Activity activity) throws Exception {
        // The screen must already be finishing with RESULT_OK before its result extra is read.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("json_apn"));
    }

    @Test
    public void opensWithTheBeaconCarrierMarkedAndTheCarriersOfItsCountry() throws Exception {
        ActivityApnSetting activity = open(MODEM);

        assertEquals("Spain", ((TextView) activity.findViewById(R.id.item_label_country)).getText().toString());
        assertTrue(((SwitchButton) activity.findViewById(R.id.switchButton)).isChecked());
        // The beacon's carrier is the one marked, and "Other carrier" comes last.
        assertEquals("Movistar*,Vodafone,Orange,Other carrier", names(carriers(activity)));
    }

    @Test
    public void aCountryPickedFromTheListReloadsTheCarriers() throws Exception {
        ActivityApnSetting apnScreen = open(MODEM);
        click(apnScreen, R.id.layout_apn_country);
        // Tapping the country field opens the country list, passing the current country's name in
        // the "country" extra.
        Intent started = shadowOf(apnScreen).getNextStartedActivity();
        assertEquals("Spain", started.getStringExtra("country"));

        ActivityCountryList countryScreen = Robolectric.buildActivity(ActivityCountryList.class, started).setup().get();
        ListAdapter countries = ((ListView) countryScreen.findViewById(R.id.list_country)).getAdapter();
        assertEquals(249, countries.getCount());
        // Only the current country may be marked in the list.
        for (int i = 0; i < countries.getCount(); i++)
            assertEquals(((Country) countries.getItem(i)).getName().equals("Spain"), ((Country) countries.getItem(i)).isState());
        // Filtering by a substring leaves a single match here.
        countryScreen.filter("xic");
        countries = ((ListView) countryScreen.findViewById(R.id.list_country)).getAdapter();
        assertEquals(1, countries.getCount());
        clickRow(countryScreen, 0);

        // Robolectric does not route results between separately built activities, so the country
        // screen's result is handed to the APN screen by hand.
        shadowOf(apnScreen).receiveResult(started, shadowOf(countryScreen).getResultCode(), shadowOf(countryScreen).getResultIntent());
        // A new country triggers a fresh carrier request, which has to be run as well.
        runStartedService();
        assertEquals("Mexico", ((TextView) apnScreen.findViewById(R.id.item_label_country)).getText().toString());
        assertEquals("Telcel,Other carrier", names(carriers(apnScreen)));

        // Tapping a listed carrier finishes the screen at once, with the new country inside the
        // returned carrier.
        clickRow(apnScreen, 0);
        JSONObject json = returnedJson(apnScreen);
        assertEquals("{\"name\":\"Mexico\",\"iso\":\"MX\"}", json.getJSONObject("carrier").getJSONObject("country").toString());
        assertEquals("Telcel", json.getJSONObject("carrier").getString("name"));
        assertEquals("internet.itelcel.com", json.getJSONObject("carrier").getJSONObject("apn").getString("value"));
        assertTrue(json.getBoolean("enabled"));
    }

    @Test
    public void anOtherCarrierTypedInTheDialogBecomesTheJsonReturned() throws Exception {
        // The beacon's own carrier is none of the listed ones: "other carrier" holds it
        ActivityApnSetting activity = open(MODEM.replace("true", "false").replace("Movistar", "Mi Red").replace("movistar.es", "mi.red"));
        // The beacon's carrier matches no listed row, so "Other carrier" (row 3) is the marked
        // one.
        assertEquals("Movistar,Vodafone,Orange,Other carrier*", names(carriers(activity)));
        clickRow(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(R.id.editTextNameApn);
        EditText value = dialog.findViewById(R.id.editTextApn);
        // The dialog opens pre-filled with the beacon's carrier name and APN value.
        assertEquals("Mi Red mi.red", name.getText() + " " + value.getText());

        // A whitespace-only APN value is rejected like an empty name, so the value is trimmed
        // before the mandatory check. The screen stays open while either error shows.
        name.setText("");
        value.setText(" ");
        dialog.findViewById(R.id.buttonApnOk).performClick();
        assertEquals(app.getString(R.string.message_carrier_mandatory), name.getError().toString());
        assertEquals(app.getString(R.string.message_network_apn_mandatory), value.getError().toString());
        assertFalse(activity.isFinishing());

        EditText password = dialog.findViewById(R.id.editTextPasswordApn);
        // The show-password box removes the password mask, and a second click restores it.
        dialog.findViewById(R.id.checkBoxShowPassword).performClick();
        assertNull(password.getTransformationMethod());
        dialog.findViewById(R.id.checkBoxShowPassword).performClick();
        assertNotNull(password.getTransformationMethod());

        // Accented, padded input comes back trimmed and without diacritics: "Telefónica Móvil"
        // becomes "Telefonica Movil".
        name.setText("Telefónica Móvil");
        value.setText(" internet.telefónica ");
        ((EditText) dialog.findViewById(R.id.editTextUserApn)).setText("tm");
        password.setText("pw");
        dialog.findViewById(R.id.buttonApnOk).performClick();

        JSONObject json = returnedJson(activity);
        // The dialog keeps the beacon's enabled flag and country; it changes only the carrier.
        assertFalse(json.getBoolean("enabled"));
        JSONObject carrier = json.getJSONObject("carrier");
        assertEquals("Telefonica Movil", carrier.getString("name"));
        JSONObject apn = carrier.getJSONObject("apn");
        assertEquals("internet.telefonica", apn.getString("value"));
        assertEquals("tm", apn.getString("username"));
        assertEquals("pw", apn.getString("password"));
        assertEquals("{\"name\":\"Spain\",\"iso\":\"ES\"}", carrier.getJSONObject("country").toString());
    }

    @Test
    public void theEnableSwitchReturnsTheBeaconApnWithTheNewState() throws Exception {
        ActivityApnSetting activity = open(MODEM);
        // Toggling the switch finishes the screen immediately, with only the enabled flag changed.
        click(activity, R.id.switchButton);

        JSONObject json = returnedJson(activity);
        assertFalse(json.getBoolean("enabled"));
        assertEquals(new JSONObject(MODEM).getJSONObject("carrier").toString(), json.getJSONObject("carrier").toString());
    }

    @Test
    public void aCountryWithoutCarriersShowsOnlyOtherCarrier() throws Exception {
        // A country with no carriers lists only "Other carrier", which is marked because the
        // beacon's carrier is absent.
        ActivityApnSetting activity = open(MODEM.replace("Spain", "France").replace("ES", "FR"));
        assertEquals("Other carrier*", names(carriers(activity)));
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        server.stop();
        // The server is restarted with a second argument of 0, and the user logs in again against
        // the new port. The request then fails, and the message dialog must show
        // ApiServer.TOKEN_ERROR_EXPIRED.
        server = ApiServer.start(0, 0);
        logIn(server);
        open(MODEM);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ApiServer.TOKEN_ERROR_EXPIRED, ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
    }
}
