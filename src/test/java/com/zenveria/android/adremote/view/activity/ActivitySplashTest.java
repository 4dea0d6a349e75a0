package com.zenveria.android.adremote.view.activity;

import static com.zenveria.android.adremote.view.activity.AccountTestSupport.createAccount;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.stub.host.StartApp;
import com.zenveria.stub.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        assertTrue(StartApp.launch(5000) instanceof ActivityLogin);
    }

    @Test
    public void storedUserLogsInAgainAndOpensFind() throws Exception {
        assertEquals(ActivityFindAdBeacons.class.getName(), startWithStoredUser("secret1"));
        assertEquals("ana@example.com", Users.getInstance().USER_TEMP);
    }

    @Test
    public void refusedStoredUserGoesToLoginWithoutTheLoadingScreen() throws Exception {
        assertEquals(ActivityLogin.class.getName(), startWithStoredUser("changed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Starts the splash with ana@example.com stored under the given password; returns the screen it opens. */
    private static String startWithStoredUser(String storedPassword) throws Exception {
        ApiServer server = AccountTestSupport.startServer(3600);
        try {
            createAccount("ana@example.com", "secret1");
            Users.getInstance().USER_TEMP = null;
            Users.getInstance().createUserEncrypt("ana@example.com", storedPassword, "", "old", "3600", "Bearer");
            final ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        } finally {
            server.stop();
        }
    }
}
