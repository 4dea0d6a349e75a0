package com.zenveria.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenveria.stub.beacon.StandInBeacon;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Stand-in for the Android device and its launcher: Robolectric is the app's host here. It starts
 * the manifest's MAIN/LAUNCHER activity (the Application is created first), lets the main looper
 * and the app's background work run, follows each activity the app starts, and prints the screen
 * it reaches with the texts on it. The host's Bluetooth is on and two stand-in AdBeacons advertise
 * nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        launch(5000);
    }

    /** Starts the launcher activity and follows the app for runMillis of its clock; returns the screen reached. */
    public static Activity launch(long runMillis) throws Exception {
        // The loading dialog's animation never ends: frames come only as the app's clock moves
        ShadowChoreographer.setPaused(true);
        StandInBeacon.setUpHost();
        new StandInBeacon("AA:BB:CC:DD:EE:01", "AdBeacon Hall", "ADB-HALL-01").advertise();
        new StandInBeacon("AA:BB:CC:DD:EE:02", "AdBeacon Desk", "ADB-DESK-02").advertise();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity current = start(intent);
        for (long clock = 0; clock < runMillis; clock += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                current = start(next);
        }
        System.out.println("Screen: " + current.getClass().getSimpleName());
        printTexts(current.getWindow().getDecorView());
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0)
                System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
