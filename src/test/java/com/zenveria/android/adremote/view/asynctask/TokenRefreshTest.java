/*
 * Checks how the app's API tasks react to an expired or an invalid access token, against a stub
 * ApiServer. Before each test the setup starts the server, creates and logs in an account, stores
 * the user with the returned token, then waits past that token's life; the server is stopped after
 * each test. Each test runs a task whose callbacks write a text into outcome, blocks until outcome
 * is set, then compares that text and the stored token.
 */
package com.zenveria.android.adremote.view.asynctask;

import static com.zenveria.android.adremote.view.activity.AccountTestSupport.createAccount;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.string;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.preferences.PreferenceWrapper;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.activity.AccountTestSupport;
import com.zenveria.android.sdk.util.ResultResponse;
import com.zenveria.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** A 401 with the expired-token text gets one refresh and one retry; any other token fault does not. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private static final String MAC = "00:11:22:33:44:55";

    private ApiServer server;
    private String accessToken;
    /**
     * Result text of the latest task: null until a callback runs, which is what waitUntil polls
     * for, so it must be reset before each new task.
     */
    private String outcome;

    @Before
    public void logInWithAShortLivedToken() throws Exception {
        server = AccountTestSupport.startServer(1);
        createAccount("ana@example.com", "secret1");
        ResultResponse login = AdRemoteApplication.getZenveRiaApiManager().authenticateUser("ana@example.com", "secret1");
        // Values in the login result map are strings, so toString takes the token text; this copy
        // is what tests compare the stored token against.
        accessToken = login.getResponseResult().get("access_token").toString();
        Users.getInstance().createUserEncrypt("ana@example.com", "secret1", "", accessToken, "1", "Bearer");
        Users.getInstance().USER_TEMP = "ana@example.com";
        // Outlasts the short-lived token, so the first request of every test meets an expired
        // token.
        Thread.sleep(1100);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRegistrationRetried() throws Exception {
        register(MAC, "Lobby");

        assertEquals("registered " + PreferenceWrapper.getProperty("device_token"), outcome);
        // A token unlike the login one shows a refresh happened and was saved.
        assertNotEquals(accessToken, Users.getInstance().getUser().getAccessToken());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheNamesAskedAgain() throws Exception {
        AdBeacons.getInstance().createAdBeacon("AdBeacon", MAC, MAC, "ana@example.com", "0");
        register(MAC, "Lobby");
        // Registering refreshed the token; waiting again lets the new one expire too, so the names
        // request also meets an expiry.
        Thread.sleep(1100);
        outcome = null;

        new GetDevicesNameAsyncTask(new GetDevicesNameAsyncTask.OnDevicesName() {
            @Override
            public void onStartScan() {
            }

            @Override
            public void onDevicesNameSuccess(ArrayList<AdBeacon> adBeaconList) {
                outcome = "named " + adBeaconList.get(0).getDeviceName();
            }

            @Override
            public void onDevicesNameFails(int code, String message) {
                outcome = code + " " + message;
            }
        }, Collections.singletonList(new AdBeacon("AdBeacon", MAC, 0))).execute();
        waitUntil(() -> outcome != null);

        assertEquals("named Lobby", outcome);
    }

    @Test
    public void invalidTokenFailsWithItsTextAndIsNotRefreshed() throws Exception {
        // Swaps in a user whose token the server doesn't know, so the reply is an invalid-token
        // fault, not an expiry.
        Users.getInstance().deleteAllUsers();
        Users.getInstance().createUserEncrypt("ana@example.com", "secret1", "", "unknown", "1", "Bearer");

        register(MAC, "Lobby");

        assertEquals("failed 401 " + string(R.string.token_error_invalid), outcome);
        // The token is unchanged, so no refresh was tried.
        assertEquals("unknown", Users.getInstance().getUser().getAccessToken());
    }

    /**
     * Blocks until a callback sets outcome to "registered <device token>" or "failed <code>
     * <message>".
     */
    private void register(String deviceId, String name) throws Exception {
        outcome = null;
        new RegisterDeviceAsyncTask(new RegisterDeviceAsyncTask.OnDeviceRegistration() {
            @Override
            public void onDeviceRegistrationSuccess(String deviceToken) {
                outcome = "registered " + deviceToken;
            }

            @Override
            public void onDeviceRegistrationFail(int code, String message) {
                outcome = "failed " + code + " " + message;
            }
        }, deviceId, name).execute();
        waitUntil(() -> outcome != null);
    }
}
