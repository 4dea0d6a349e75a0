package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.stub.beacon.StandInBeacon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityFindAdBeaconsTest {

    @Test
    public void scanListsTheAdvertisingBeaconsByName() throws Exception {
        StandInBeacon.setUpHost();
        new StandInBeacon("AA:BB:CC:DD:EE:01", "AdBeacon Hall", "D1").advertise();
        new StandInBeacon("AA:BB:CC:DD:EE:02", "AdBeacon Desk", "D2").advertise();
        ActivityFindAdBeacons activity = Robolectric.buildActivity(ActivityFindAdBeacons.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.getResources().getInteger(R.integer.duration_time_scan_bluetooth_device)));
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.swipe_list_adbeacon)).getAdapter();
        for (int i = 0; i < 500 && adapter.getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((AdBeacon) adapter.getItem(i)).getDeviceName());
        assertEquals(new HashSet<>(Arrays.asList("AdBeacon Hall", "AdBeacon Desk")), new HashSet<>(names));
    }
}
