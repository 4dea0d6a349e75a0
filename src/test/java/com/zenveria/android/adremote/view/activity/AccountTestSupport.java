package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.application.Config;
import com.zenveria.stub.server.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared by the account tests: the API stand-in with the app pointed at it (as the login screen's
 * server dialog does), bounded waits for the app's background work, and the latest dialog's text.
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    public static ApiServer startServer(int expiresInSeconds) throws IOException {
        ApiServer server = ApiServer.start(0, expiresInSeconds);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("url_server", "http://127.0.0.1:" + server.getPort())
                .putString("current_env", Config.ENVIRONMENT_OTHER)
                .commit();
        AdRemoteApplication.configureEnvironment(Config.ENVIRONMENT_OTHER);
        return server;
    }

    public static void createAccount(String email, String password) {
        assertTrue(AdRemoteApplication.getZenveRiaApiManager().sendCreateAccountRequest(email, password).isSuccess());
    }

    /**
     * Lets the app's background threads and main looper run, 16 ms of its clock a step, until the
     * condition holds (10 s at most). Frames come only as the clock moves: with Robolectric's own
     * frame pacing, the loading dialog's endless animation keeps a moving clock busy for good.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Taps a view as a user can: once the frames that attach a new window's views have run, and
     * then lets the main looper turn. ButterKnife takes no click until the clicked view has run
     * what it posts, and loses it for good if the view was not attached yet.
     */
    public static void click(View view) {
        runMainLooper();
        view.performClick();
        runMainLooper();
    }

    /** Lets the main looper run 100 ms of its clock, frame by frame. */
    public static void runMainLooper() {
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The message of the latest dialog, or null when it has none (the loading dialog). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null)
            return null;
        TextView message = dialog.findViewById(R.id.textViewMessage);
        if (message == null)
            message = dialog.findViewById(R.id.body_message);
        return message == null ? null : message.getText().toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
