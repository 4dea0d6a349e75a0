/*
 * Starts ApiServer with its carrier data read from the file named by the carriers system property,
 * logs a user in, and asks OperationsIntentService for one country's APN data through a
 * ResponseResultReceiver. The carriers helper turns each answer into a single string: on code 100
 * a comma list of "name" or "name=value" per Apn, otherwise the code followed by the response
 * text. Each assertion then compares one string.
 */
package com.zenveria.android.adremote.dataaccess.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.adremote.dataaccess.services.resultreceiver.ResponseResultReceiver;
import com.zenveria.android.adremote.view.activity.ActivityApnSettingTest;
import com.zenveria.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The carrier answers ApnDataTask reads, as OperationsIntentService hands them back. */
@RunWith(RobolectricTestRunner.class)
public class OperationsIntentServiceTest {

    private ApiServer server;
    private int code;
    private Bundle result;

    @Before
    public void startServer() throws Exception {
        // Cleared in finally, so no other test starts a server with this file, even if start
        // throws.
        System.setProperty("carriers", "src/test/resources/carriers/shapes.json");
        try {
            // Port 0 lets the system choose a free port.
            server = ApiServer.start(0);
        } finally {
            System.clearProperty("carriers");
        }
        // Leaves a logged-in user whose access token carriers() sends with each request.
        ActivityApnSettingTest.logIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
        // The app's database outlives the test's Application: leave no user for the next test
        Users.getInstance().deleteAllUsers();
    }

    private String carriers(String countryCode) {
        // With a null handler a ResultReceiver delivers on the sending thread, so code and result
        // are set before handleIntent returns.
        ResponseResultReceiver receiver = new ResponseResultReceiver(null);
        receiver.setReceiver((resultCode, resultData) -> {
            code = resultCode;
            result = resultData;
        });
        // The country code, request name and access token travel as extras, and the answer comes
        // back under response_apn_data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationsIntentService.class)
                .putExtra("receiver_tag", receiver).putExtra("code_country", countryCode).putExtra("request", "request_apn_data")
                .putExtra("access_token", Users.getInstance().getUser().getAccessToken());
        // Runs the service's onHandleIntent synchronously on this thread.
        Robolectric.buildIntentService(OperationsIntentService.class, intent).handleIntent();
        // Any code other than 100 is returned together with the text under response_apn_data, so a
        // failed assertion shows the service's answer.
        if (code != 100)
            return code + " " + result.getString("response_apn_data");
        StringBuilder listed = new StringBuilder();
        // For example, Solo with value web.solo followed by an entry without a value gives
        // "Solo=web.solo,<other>": the comma goes only before the second and later entries.
        for (Apn apn : (ArrayList<Apn>) result.getSerializable("response_apn_data"))
            listed.append(listed.length() > 0 ? "," : "").append(apn.getName()).append(apn.getValue() != null ? "=" + apn.getValue() : "");
        return listed.toString();
    }

    @Test
    public void providersAndApnsComeAsObjectsOrArraysAndOnlyInternetApnsAreKept() {
        String other = RuntimeEnvironment.getApplication().getString(R.string.other_carrier);
        // The other_carrier entry always comes last, and for FR it is the whole list.
        assertEquals("Solo=web.solo," + other, carriers("PO"));
        assertEquals("Uno Movil=uno.net,Dos=dos.net," + other, carriers("PA"));
        assertEquals(other, carriers("FR"));
    }

    @Test
    public void aResultWithoutProviderOrAGsmWithoutApnListsTheRestAndOtherCarrier() {
        String other = RuntimeEnvironment.getApplication().getString(R.string.other_carrier);
        // MA and SO give only the other_carrier entry, and NA gives one carrier before it.
        assertEquals(other, carriers("MA"));
        assertEquals("Seis=seis.net," + other, carriers("NA"));
        assertEquals(other, carriers("SO"));
    }
}
