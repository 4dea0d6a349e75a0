package com.zenveria.android.adremote.view.activity;

import static com.zenveria.android.adremote.view.activity.AccountTestSupport.click;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.createAccount;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.dialogMessage;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.string;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.application.Config;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.provider.AdRemoteProvider;
import com.zenveria.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountTestSupport.startServer(3600);
        // The account has to exist on the stub server before any test tries to log in.
        createAccount("ana@example.com", "secret1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void serverChosenInTheMenuIsKeptAfterARestart() {
        // Starting in the QA environment makes the menu's Other choice an actual change of server.
        AdRemoteApplication.configureEnvironment(Config.ENVIRONMENT_QA);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();

        shadowOf(login).clickMenuItem(R.id.action_server);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Other is chosen and the stub server's local address entered, so later requests reach
        // this test's server.
        click(dialog.findViewById(R.id.radio_other));
        ((EditText) dialog.findViewById(R.id.content_edit_text)).setText("http://127.0.0.1:" + server.getPort());
        click(dialog.findViewById(R.id.button_ok));
        // Running the application's onCreate again stands for a restart, and the API manager it
        // provides must then still point at the chosen server.
        RuntimeEnvironment.getApplication().onCreate();

        // Authentication succeeds only if the restarted application kept the stub server's
        // address.
        assertTrue(AdRemoteApplication.getZenveRiaApiManager().authenticateUser("ana@example.com", "secret1").isSuccess());

        // Opened again on that address, Other is preselected and its field editable
        shadowOf(login).clickMenuItem(R.id.action_server);
        // When the dialog reopens, its address field is enabled only if Other is preselected,
        // which shows the choice was kept.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.content_edit_text).isEnabled());
    }

    @Test
    public void loginStoresTheUserEncryptedAndOpensTheMainScreen() throws Exception {
        final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        logIn(login, "ana@example.com", "secret1");

        // Login goes through the server, so the test waits until a next activity has been started.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ana@example.com", Users.getInstance().USER_TEMP);
        // The user is written after the screen change, so the test waits for it separately.
        waitUntil(() -> Users.getInstance().getUser() != null);
        // The password read back through Users matches the plain value, so stored data is decoded
        // on read.
        assertEquals("secret1", Users.getInstance().getUser().getPassword());
        try (Cursor row = login.getContentResolver().query(AdRemoteProvider.CONTENT_URI_USERS, null, null, null, null)) {
            row.moveToFirst();
            // The raw username column in the provider must differ from the plain email, which
            // shows that it is stored encrypted.
            assertNotEquals("ana@example.com", row.getString(row.getColumnIndex("user_username")));
        }

        // A fresh login screen fills the email in from the stored user.
        ActivityLogin next = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertEquals("ana@example.com", ((EditText) next.findViewById(R.id.email_edit_text)).getText().toString());
    }

    @Test
    public void refusedLoginsShowThePresentersMessages() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();

        logIn(login, "", "secret1");
        // A missing email is caught on the phone, so its message is checked without waiting.
        assertEquals(string(R.string.error_username_required), dialogMessage());

        logIn(login, "ana@example.com", "wrong");
        // A wrong password reaches the server, and the server's message is awaited.
        waitUntil(() -> "invalid username or password".equals(dialogMessage()));

        // With the server stopped, the request fails and the generic unknown-error message shows.
        server.stop();
        logIn(login, "ana@example.com", "secret1");
        waitUntil(() -> string(R.string.error_unknown).equals(dialogMessage()));

        // With no active network, the connection message appears at once, so the network is
        // checked before any request is sent.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logIn(login, "ana@example.com", "secret1");
        assertEquals(string(R.string.error_connect), dialogMessage());
    }

    private static void logIn(ActivityLogin login, String user, String password) {
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        click(login.findViewById(R.id.login_button));
    }
}
