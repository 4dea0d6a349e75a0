/*
 * Robolectric tests of the main screen. Before each test the GPS feature and the network location
 * provider are enabled, and a user is stored the way a login leaves it. The tests cover the terms
 * and privacy links, and the location prompt with its settings action. They also cover the Find
 * and Setup buttons, where Setup needs a paired beacon, and logging out from the back key, the
 * menu or the Find screen. assertView checks that an intent is an ACTION_VIEW of the expected URL.
 */
package com.zenveria.android.adremote.view.activity;

import static com.zenveria.android.adremote.view.activity.AccountTestSupport.click;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.dialogMessage;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.string;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Before
    public void storeUserWithLocationOn() {
        // Paused frames run only as the looper clock moves, which keeps idling from running
        // animations without end.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // As a login leaves them
        Users.getInstance().USER_TEMP = "ana@example.com";
        Users.getInstance().createUserEncrypt("ana@example.com", "secret1", "", "token", "3600", "Bearer");
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        click(main.findViewById(R.id.url_term_of_service_link));
        assertView(string(R.string.url_terms_service), shadowOf(main).getNextStartedActivity());
        click(main.findViewById(R.id.url_privacy_policy_link));
        assertView(string(R.string.url_terms_privacy), shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void locationPromptShowsOnlyWhenLocationIsOffAndOpensItsSettings() {
        Robolectric.buildActivity(ActivityMain.class).setup();
        // With location on, no dialog may be shown.
        assertNull(dialogMessage());

        // Switching the network provider off is enough to bring the location prompt.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals(string(R.string.message_enable_location), dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        // The settings screen is recorded on the application's shadow rather than the activity's.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // The same prompt on a device without a GPS sensor
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, false);
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals(string(R.string.message_enable_location), dialogMessage());
    }

    @Test
    public void findAndSetupOpenTheirScreensSetupOnlyWithPairedBeacons() throws Exception {
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        click(main.findViewById(R.id.buttonFindAdbeacon));
        assertEquals(ActivityFindAdBeacons.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.findViewById(R.id.buttonSetupAdbeacon));
        // With no beacon stored for the user, Setup shows a not-found message instead of opening a
        // screen.
        waitUntil(() -> string(R.string.message_paired_device_not_found).equals(dialogMessage()));
        // A beacon stored for the same email as the user lets Setup open the My AdBeacon screen.
        AdBeacons.getInstance().createAdBeacon("AdBeacon 1", "00:11:22:33:44:55", "beacon-1", "ana@example.com", "0");
        click(main.findViewById(R.id.buttonSetupAdbeacon));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ActivityMyAdBeacon.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromMenuOrBackIsConfirmedThenDeletesTheUser() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

        // The back key asks for confirmation of the logout instead of leaving.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(string(R.string.message_logout), dialogMessage());
        // Cancel keeps the stored user.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel));
        assertNotNull(Users.getInstance().getUser());

        // The first menu item brings the same logout confirmation.
        shadowOf(main).clickMenuItem(0);
        assertEquals(string(R.string.message_logout), dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        // OK deletes the stored user and returns to the login screen.
        assertNull(Users.getInstance().getUser());
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutButtonOfFindEndsTheSessionToo() {
        ActivityFindAdBeacons find = Robolectric.buildActivity(ActivityFindAdBeacons.class).setup().get();

        click(find.findViewById(R.id.toolbar_button_logout));
        assertNull(Users.getInstance().getUser());
        Intent login = shadowOf(find).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        // The main screen below Find is ended too
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both NEW_TASK and CLEAR_TASK must be set on the login intent, because together they end
        // every activity of the task.
        assertEquals(clearTask, login.getFlags() & clearTask);
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
