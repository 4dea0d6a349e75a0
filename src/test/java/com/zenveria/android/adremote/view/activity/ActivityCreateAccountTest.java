/*
 * Robolectric tests of the sign-up screen against a stub API server that is started before each
 * test and stopped after it. Each test fills the three fields and taps create through the submit
 * helper. Checks that are made on the phone show their dialog at once, while answers from the
 * server are waited for. A successful sign-up is followed back to the login screen, which opens
 * with the new credentials filled in, and the test then authenticates against the stub server. A
 * refused sign-up shows the message of the check that failed.
 */
package com.zenveria.android.adremote.view.activity;

import static com.zenveria.android.adremote.view.activity.AccountTestSupport.click;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.createAccount;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.dialogMessage;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.string;
import static com.zenveria.android.adremote.view.activity.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityCreateAccountTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountTestSupport.startServer(3600);
        // With frames paused, the Choreographer runs frame callbacks only as the looper clock
        // moves, so idling the looper does not keep producing animation frames.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        // Each test starts its own server, so stopping it here keeps one test's accounts from
        // reaching the next test.
        server.stop();
    }

    @Test
    public void newAccountOpensLoginWithItsCredentials() throws Exception {
        // Sign-up is reached from the login screen's button, and the create screen is built from
        // the intent that the tap started.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        click(login.findViewById(R.id.create_account_button));
        ActivityCreateAccount create = Robolectric.buildActivity(ActivityCreateAccount.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        submit(create, "ben@example.com", "secret1", "secret1");
        // The sign-up goes to the stub server and its reply comes later, so the test waits for the
        // dialog instead of checking it right after the tap.
        waitUntil(() -> "user created".equals(dialogMessage()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk));

        // Tapping OK on the success dialog starts the login screen with an intent, and building
        // ActivityLogin from that intent shows what the intent carries.
        Intent back = shadowOf(create).getNextStartedActivity();
        ActivityLogin filled = Robolectric.buildActivity(ActivityLogin.class, back).setup().get();
        assertEquals("ben@example.com", ((EditText) filled.findViewById(R.id.email_edit_text)).getText().toString());
        assertEquals("secret1", ((EditText) filled.findViewById(R.id.password_edit_text)).getText().toString());
        // The stub server must now accept the new credentials, which shows the account was really
        // created and not only reported as created.
        assertTrue(AdRemoteApplication.getZenveRiaApiManager().authenticateUser("ben@example.com", "secret1").isSuccess());
    }

    @Test
    public void refusedSignUpsShowThePresentersMessages() throws Exception {
        // An account with this email exists on the server before the screen opens, so the last
        // submit is refused by the server as a duplicate.
        createAccount("ana@example.com", "secret1");
        ActivityCreateAccount create = Robolectric.buildActivity(ActivityCreateAccount.class).setup().get();

        submit(create, "", "secret1", "secret1");
        assertEquals(string(R.string.error_username_required), dialogMessage());
        // "ben@example" has no dot after the @, and it is refused with the email message.
        submit(create, "ben@example", "secret1", "secret1");
        assertEquals(string(R.string.error_email_required), dialogMessage());
        submit(create, "ben@example.com", "secret1", "");
        assertEquals(string(R.string.error_new_password_required), dialogMessage());
        // "secret-1" contains a hyphen, which brings the alphanumeric message.
        submit(create, "ben@example.com", "secret-1", "secret-1");
        assertEquals(string(R.string.message_minimum_password_alphanumeric), dialogMessage());
        submit(create, "ben@example.com", "secret123", "secret123");
        assertEquals(string(R.string.message_minimum_password), dialogMessage());
        submit(create, "ben@example.com", "secret1", "secret2");
        assertEquals(string(R.string.error_confirm_password), dialogMessage());

        // Every field is valid here, so the refusal comes from the server and is waited for.
        submit(create, "ana@example.com", "secret1", "secret1");
        waitUntil(() -> "user already exists".equals(dialogMessage()));
    }

    /** The screen takes one tap a second. */
    private static void submit(ActivityCreateAccount create, String email, String password, String confirm) {
        ((EditText) create.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) create.findViewById(R.id.password_edit_text)).setText(password);
        ((EditText) create.findViewById(R.id.confirm_password_edit_text)).setText(confirm);
        // Moving the looper clock on one second before each tap lets consecutive submits be taken
        // in turn rather than ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(create.findViewById(R.id.create_account_button));
    }
}
