/*
 * Runs the app's start-up screens under Robolectric: a fresh install, a user stored from an
 * earlier session whose password the local ApiServer accepts or refuses, and the tracking opt-out
 * preference. Both stored-user tests go through startWithStoredUser. It starts the server, creates
 * the account with "secret1", stores the user under the given password and returns the class name
 * of the first activity the splash starts.
 */
package com.zenveria.android.adremote.view.activity;

import static com.zenveria.android.adremote.view.activity.AccountTestSupport.createAccount;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.stub.host.StartApp;
import com.zenveria.stub.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        // With no stored user, the activity StartApp.launch ends on must be the login screen.
        assertTrue(StartApp.launch(5000) instanceof ActivityLogin);
    }

    @Test
    public void storedUserLogsInAgainAndOpensFind() throws Exception {
        assertEquals(ActivityFindAdBeacons.class.getName(), startWithStoredUser("secret1"));
        // USER_TEMP is cleared before the splash starts, so this value shows that the splash's own
        // login set it.
        assertEquals("ana@example.com", Users.getInstance().USER_TEMP);
    }

    @Test
    public void refusedStoredUserGoesToLoginWithoutTheLoadingScreen() throws Exception {
        assertEquals(ActivityLogin.class.getName(), startWithStoredUser("changed"));
        // The last dialog shown must no longer be showing once the splash has chosen the login
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTrackingOptOutIsAppliedOnEachChangeAndAtTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        try {
            // Changed once the garbage collector has run
            WeakReference<Object> probe = new WeakReference<Object>(new Object());
            // Loops until at least one collection has cleared the probe, so anything reachable
            // only weakly, such as a preference listener held that way, is already gone before the
            // preference is written.
            while (probe.get() != null)
                System.gc();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", true).commit();
            assertTrue(analytics.getAppOptOut());
            // Stored in an earlier session: the next process starts opted in until its start reads it
            analytics.setAppOptOut(false);
            // Running the application's onCreate again must read the stored true and opt out
            // again.
            app.onCreate();
            assertTrue(analytics.getAppOptOut());
        } finally {
            // Puts the GoogleAnalytics instance back to opted in whether or not the asserts
            // passed.
            analytics.setAppOptOut(false);
        }
    }

    /** Starts the splash with ana@example.com stored under the given password; returns the screen it opens. */
    private static String startWithStoredUser(String storedPassword) throws Exception {
        ApiServer server = AccountTestSupport.startServer(3600);
        try {
            createAccount("ana@example.com", "secret1");
            // Cleared so a value seen afterwards can only have come from the splash.
            Users.getInstance().USER_TEMP = null;
            // "secret1" matches the account, so the server accepts it; any other value makes it
            // refuse the stored login.
            Users.getInstance().createUserEncrypt("ana@example.com", storedPassword, "", "old", "3600", "Bearer");
            final ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            // waitUntil keeps polling, because the splash decides on its next screen only after
            // its background login answers.
            waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked
            // at.
            return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        } finally {
            server.stop();
        }
    }
}
