package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.sdk.util.ResultResponse;
import com.zenveria.stub.server.ApiServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** What the beacon list tests share: a signed-in user on the API stand-in, and waiting on the app. */
final class AdBeaconTests {

    static final String EMAIL = "owner@example.com";
    static final String PASSWORD = "pass1234";

    private AdBeaconTests() {
    }

    /**
     * Starts the API stand-in, points the app at it and logs a new user in as the login does: the
     * user stored with the server's token, and USER_TEMP set to its name.
     */
    static ApiServer signIn() throws Exception {
        ApiServer server = AccountTestSupport.startServer(3600);
        AccountTestSupport.createAccount(EMAIL, PASSWORD);
        Map<?, ?> token = AdRemoteApplication.getZenveRiaApiManager().authenticateUser(EMAIL, PASSWORD).getResponseResult();
        Users.getInstance().deleteAllUsers();
        Users.getInstance().createUserEncrypt(EMAIL, PASSWORD, "", token.get("access_token").toString(),
                token.get("expires_in").toString(), token.get("token_type").toString());
        Users.getInstance().USER_TEMP = EMAIL;
        return server;
    }

    /** Registers a device for the user, as pairing does. */
    static void registerDevice(String deviceId, String name) {
        assertTrue(AdRemoteApplication.getZenveRiaApiManager().registerDevice(deviceId, Users.getInstance().getUser().getAccessToken(), name).isSuccess());
    }

    /** The name the server holds for the user's device id, or null. */
    static String deviceName(String accessToken, String deviceId) {
        ResultResponse names = AdRemoteApplication.getZenveRiaApiManager().getDeviceData(new String[]{deviceId}, accessToken);
        List<?> results = (List<?>) names.getResponseResult().get("results");
        return results.isEmpty() ? null : ((Map<?, ?>) results.get(0)).get("name").toString();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString();
    }

    static Dialog waitForDialog(final Class<? extends Dialog> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return type.isInstance(dialog) && dialog.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the app until the condition holds: AsyncTasks and the handler's Timer work on real threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            step(20);
        }
    }

    /**
     * Runs the main looper's tasks for the next ms of its clock, and moves the clock to the end of
     * them when nothing more falls due. idle() would not end while the loading dialog shows: each
     * frame of its endless animation moves the clock on. The queue reports nothing scheduled while
     * a view's sync barrier heads it; with paused frames, only the clock moving brings the frame
     * that lifts it.
     */
    static void step(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long until = SystemClock.uptimeMillis() + ms;
        while (true) {
            Duration next = looper.getNextScheduledTaskTime();
            if (!next.isZero() && next.toMillis() <= until)
                looper.runOneTask();
            else if (SystemClock.uptimeMillis() < until)
                ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
            else
                return;
        }
    }
}
