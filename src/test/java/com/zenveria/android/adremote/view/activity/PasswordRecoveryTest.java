/*
 * Walks the password-recovery flow under Robolectric: login's link to the email screen, the
 * temporary-key check and the new-password screen, ending with a login using the new password. The
 * local ApiServer prints the key it issues, along with the request paths. setUp swaps System.out
 * for a PrintStream over TeeStream, so each line reaches the console and also the serverOut
 * buffer. keyFor pulls keys out of that buffer. The tests that refuse input read it to show that
 * no request went out. Most tests skip the first screen: requestKey asks for the key through the
 * API manager and builds later screens straight from intents. Work on background threads is
 * awaited with waitFor, which idles the main looper between 20 ms sleeps.
 */
package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.IntentKeyConstants;
import com.zenveria.android.adremote.view.dialog.DialogCustom;
import com.zenveria.android.adremote.view.dialog.DialogCustomSimple;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The three recovery screens (email, temporary key, new password) against the API stand-in. The
 * stand-in prints the key it "mails", so System.out is captured to read it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    /**
     * The account created in setUp; OLD_PASSWORD is what the new-password test later shows is
     * refused.
     */
    private static final String EMAIL = "owner@example.com";
    private static final String OLD_PASSWORD = "old12345";

    private ApiServer server;
    /**
     * Kept so tearDown can put the console stream back.
     */
    private PrintStream originalOut;
    /**
     * Collects everything printed during one test; a new buffer comes with each test instance.
     */
    private final ByteArrayOutputStream serverOut = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        originalOut = System.out;
        // Autoflush pushes each println through to the buffer at once, so keyFor sees a key as
        // soon as the server prints it.
        System.setOut(new PrintStream(new TeeStream(originalOut, serverOut), true));
        server = AccountTestSupport.startServer(3600);
        // Each test starts with the account already created with OLD_PASSWORD.
        assertTrue(AdRemoteApplication.getZenveRiaApiManager().sendCreateAccountRequest(EMAIL, OLD_PASSWORD).isSuccess());
    }

    @After
    public void tearDown() {
        server.stop();
        // Restored after the server stops, so nothing the server prints while stopping is lost
        // from the buffer.
        System.setOut(originalOut);
    }

    @Test
    public void emailFromLoginScreenGetsAKeyAndMovesOnToTheKeyScreen() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.forgot_password_button).performClick();
        // The forgot-password button starts the email screen directly, with no dialog in between.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityForgotPassword.class.getName(), next.getComponent().getClassName());

        // Built from the intent the login screen started.
        Activity forgot = Robolectric.buildActivity(ActivityForgotPassword.class, next).setup().get();
        // Padded with spaces; the key is still found under the bare address, so the request went
        // out trimmed.
        type(forgot, R.id.email_edit_text, " " + EMAIL + " ");
        forgot.findViewById(R.id.send_button).performClick();
        Dialog message = waitForDialog(DialogCustomSimple.class);
        assertEquals("a temporary key was sent to " + EMAIL, messageOf(message));
        assertNotNull(keyFor(EMAIL));

        // OK on the confirmation starts the key screen, carrying the email.
        message.findViewById(R.id.buttonOk).performClick();
        next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(ActivityTemporaryPassword.class.getName(), next.getComponent().getClassName());
        assertEquals(EMAIL, next.getStringExtra(IntentKeyConstants.EMAIL_KEY));
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedBeforeAnyRequest() {
        Activity forgot = Robolectric.buildActivity(ActivityForgotPassword.class).setup().get();
        // Both an empty and an incomplete address must get the same error.
        for (String email : new String[]{"", "owner@"}) {
            type(forgot, R.id.email_edit_text, email);
            forgot.findViewById(R.id.send_button).performClick();
            // Read without waiting: the refusal is shown straight away, before any request.
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error instanceof DialogCustom);
            assertEquals(forgot.getString(R.string.error_email_required), messageOf(error));
            // Dismissed so the next case's dialog is the one checked.
            error.dismiss();
        }
        // The server prints request paths, so the absence of this one shows no recovery request
        // was sent.
        assertFalse(serverOut.toString().contains("/v1/user/request"));
    }

    @Test
    public void validKeyMovesOnWithTheEmailAndTheKey() throws Exception {
        // Asks for the key through the API manager, skipping the email screen.
        String key = requestKey();
        Activity check = Robolectric.buildActivity(ActivityTemporaryPassword.class, keyScreenIntent()).setup().get();
        type(check, R.id.temporary_key_edit_text, key);
        check.findViewById(R.id.check_key_button).performClick();
        // A final copy for the anonymous Callable to read.
        final Activity screen = check;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity consumes the intent the wait only peeked at.
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(ActivityRestorePassword.class.getName(), next.getComponent().getClassName());
        assertEquals(EMAIL, next.getStringExtra(IntentKeyConstants.EMAIL_KEY));
        assertEquals(key, next.getStringExtra(IntentKeyConstants.TEMPORARY_KEY));
    }

    @Test
    public void wrongKeyShowsTheServerErrorAndStays() throws Exception {
        requestKey();
        Activity check = Robolectric.buildActivity(ActivityTemporaryPassword.class, keyScreenIntent()).setup().get();
        type(check, R.id.temporary_key_edit_text, "wrong");
        check.findViewById(R.id.check_key_button).performClick();
        // The error text comes from the server's answer, not from a local string.
        assertEquals("invalid temporary key", messageOf(waitForDialog(DialogCustom.class)));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void cancellingTheLoadingDialogDropsTheKeyCheck() throws Exception {
        String key = requestKey();
        Activity check = Robolectric.buildActivity(ActivityTemporaryPassword.class, keyScreenIntent()).setup().get();
        type(check, R.id.temporary_key_edit_text, key);
        check.findViewById(R.id.check_key_button).performClick();
        // The loading dialog is shown synchronously on the click, so it is already the latest
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DialogProgressLoad);
        loading.findViewById(R.id.cancel).performClick();
        assertFalse(loading.isShowing());
        // The answer would be delivered through the main looper, which has not run since.
        Thread.sleep(1000);
        // The sleep gives the background request time to answer; idle then runs whatever was
        // posted, and still no screen may start.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void newPasswordReplacesTheOldOneAndReturnsToLogin() throws Exception {
        String key = requestKey();
        Activity restore = Robolectric.buildActivity(ActivityRestorePassword.class, restoreScreenIntent(key)).setup().get();
        type(restore, R.id.password_edit_text, "new12345");
        type(restore, R.id.confirm_password_edit_text, "new12345");
        restore.findViewById(R.id.change_password_button).performClick();
        Dialog message = waitForDialog(DialogCustomSimple.class);
        assertEquals("password changed", messageOf(message));
        message.findViewById(R.id.buttonOk).performClick();
        Intent next = shadowOf(restore).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP together with the finished restore screen removes the recovery screens above
        // the login.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(restore.isFinishing());

        // Built from that intent, so the whole flow ends on a real login.
        final Activity login = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
        type(login, R.id.email_edit_text, EMAIL);
        type(login, R.id.password_edit_text, OLD_PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // The old password is refused after the change.
        assertEquals("invalid username or password", messageOf(waitForDialog(DialogCustom.class)));

        type(login, R.id.password_edit_text, "new12345");
        login.findViewById(R.id.login_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // The new password logs in and opens the main screen.
        assertEquals(ActivityMain.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPasswordFollowsTheCreateAccountRules() {
        // The key "123456" is never checked, because every case below is refused before a request
        // is made.
        Activity restore = Robolectric.buildActivity(ActivityRestorePassword.class, restoreScreenIntent("123456")).setup().get();
        // Each row is password, confirmation, expected message: an empty password; "new-1234" with
        // a hyphen; the nine-character "new123456"; and "new12345" against the mismatched
        // "new12346".
        String[][] cases = {
                {"", "", restore.getString(R.string.error_new_password_required)},
                {"new-1234", "new-1234", restore.getString(R.string.message_minimum_password_alphanumeric)},
                {"new123456", "new123456", restore.getString(R.string.message_minimum_password)},
                {"new12345", "new12346", restore.getString(R.string.error_confirm_password)}};
        for (String[] c : cases) {
            type(restore, R.id.password_edit_text, c[0]);
            type(restore, R.id.confirm_password_edit_text, c[1]);
            restore.findViewById(R.id.change_password_button).performClick();
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals(c[2], messageOf(error));
            error.dismiss();
        }
        // No change request reached the server in any case.
        assertFalse(serverOut.toString().contains("/v1/user/change_password"));
    }

    /* ------------------------------ helpers ------------------------------ */

    /** Asks for a key the way the first screen does and reads it from the stand-in's output. */
    private String requestKey() {
        // The same request the email screen sends; the key is then read from the captured output.
        assertTrue(AdRemoteApplication.getZenveRiaApiManager().sendRestorePasswordRequest(EMAIL).isSuccess());
        return keyFor(EMAIL);
    }

    private String keyFor(String email) {
        Matcher matcher = Pattern.compile("temporary key for " + Pattern.quote(email) + ": (\\d+)")
                .matcher(serverOut.toString());
        String key = null;
        while (matcher.find()) {
            // Keeps the last match, so after several requests the newest key wins; null if no key
            // was printed.
            key = matcher.group(1);
        }
        return key;
    }

    /**
     * What the email screen passes on: the email alone.
     */
    private static Intent keyScreenIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityTemporaryPassword.class)
                .putExtra(IntentKeyConstants.EMAIL_KEY, EMAIL);
    }

    /**
     * What the key screen passes on: the email and the key it accepted.
     */
    private static Intent restoreScreenIntent(String key) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityRestorePassword.class)
                .putExtra(IntentKeyConstants.EMAIL_KEY, EMAIL)
                .putExtra(IntentKeyConstants.TEMPORARY_KEY, key);
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString();
    }

    /**
     * Matches only a showing dialog of the given type, then returns the latest one.
     */
    private static Dialog waitForDialog(final Class<? extends Dialog> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return type.isInstance(dialog) && dialog.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds; AsyncTasks work on real threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so a result that is already posted returns without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is ten seconds from the first call.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets background threads finish and post their results for the next idle.
            Thread.sleep(20);
        }
    }

    /**
     * Copies every byte to both streams in the same order; array writes reach write(int) through
     * OutputStream's byte-by-byte default.
     */
    private static class TeeStream extends OutputStream {
        private final OutputStream first;
        private final OutputStream second;

        TeeStream(OutputStream first, OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void write(int b) throws java.io.IOException {
            first.write(b);
            second.write(b);
        }
    }
}
