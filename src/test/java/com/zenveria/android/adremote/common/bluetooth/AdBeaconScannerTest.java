/*
 * Robolectric tests of Bluetooth scanning. The first drives AdBeaconScanner directly: it starts a
 * one-second scan, feeds raw advertisement bytes to every LE scan callback held by the shadow
 * adapter, advances the main looper past the scan's end, and compares the names and addresses the
 * listener received. The second drives BluetoothScanService through onStartCommand and counts
 * BLUETOOTH_LIST_RECEIVER broadcasts to see when each scan's result is sent. Both tests call
 * StandInBeacon.setUpHost first.
 */
package com.zenveria.android.adremote.common.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.BLUETOOTH_LIST_RECEIVER;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.BLUETOOTH_SCAN_KEY;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.START_BLUETOOTH_SCAN;
import static com.zenveria.android.adremote.common.util.IntentKeyConstants.STOP_BLUETOOTH_SCAN;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconConstant;
import com.zenveria.android.adremote.common.bluetooth.interfaces.AdBeaconScanListener;
import com.zenveria.android.adremote.common.bluetooth.service.BluetoothScanService;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.stub.beacon.StandInBeacon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Which advertisements the scanner reports: the AdBeacon service UUID, a name, once per address;
 * and when the scan service reports its scans.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBeaconScannerTest {

    /**
     * Flags AD structure (length, type 0x01, value), placed ahead of the UUID lists so the parser
     * has to step over structures it does not use.
     */
    private static final byte[] FLAGS = {0x02, 0x01, 0x06};
    /** Complete list of 16-bit service UUIDs: 0xFEAA, 0x180A. */
    private static final byte[] SHORT_UUIDS = {0x05, 0x03, (byte) 0xAA, (byte) 0xFE, 0x0A, 0x18};

    /**
     * Holds "name address" for each reported beacon, in report order. JUnit builds a new instance
     * per test, so it starts empty.
     */
    private final List<String> found = new ArrayList<>();

    @Test
    public void reportsNamedDevicesAdvertisingTheAdBeaconServiceOnce() {
        StandInBeacon.setUpHost();
        // The 128-bit service UUID that the uuids helper writes into the records.
        UUID adBeacon = UUID.fromString(AdBeaconConstant.ADBEACON_SERVICE_UUID);
        // The scan length of 1000 ms matches the looper advance below, so the finish callback has
        // run before the assertion.
        new AdBeaconScanner(new AdBeaconScanListener() {
            public void onAdBeaconStartScan() {
            }

            public void onAdBeaconScanFinish(List<AdBeacon> list) {
                for (AdBeacon beacon : list)
                    found.add(beacon.getDeviceName() + " " + beacon.getMacAddress());
            }

            public void onAdBeaconScanFail() {
            }
        }).scanBluetoothLowEnergyDevices(1000);

        // Same address twice, first with flags and both UUID lists, then without the short list;
        // 01 must still appear only once. Type 0x07 marks a complete list of 128-bit UUIDs.
        advertise("AA:BB:CC:DD:EE:01", "Complete", FLAGS, SHORT_UUIDS, uuids(0x07, adBeacon));
        advertise("AA:BB:CC:DD:EE:01", "Complete", FLAGS, uuids(0x07, adBeacon));
        // No flags, type 0x06 (an incomplete list), and the AdBeacon UUID second after a random
        // one. It is still reported, so the scanner has to look past the first UUID in a list.
        advertise("AA:BB:CC:DD:EE:02", "Incomplete", uuids(0x06, UUID.randomUUID(), adBeacon));
        // Flags and a complete 128-bit list, but only with a random UUID: not reported.
        advertise("AA:BB:CC:DD:EE:03", "Other service", FLAGS, uuids(0x07, UUID.randomUUID()));
        // Only the 16-bit list: not reported, because the AdBeacon UUID is matched in its 128-bit
        // form.
        advertise("AA:BB:CC:DD:EE:04", "Short only", FLAGS, SHORT_UUIDS);
        // The right UUID with an empty name, and below with a null name: neither is reported.
        advertise("AA:BB:CC:DD:EE:05", "", FLAGS, uuids(0x07, adBeacon));
        advertise("AA:BB:CC:DD:EE:06", null, FLAGS, uuids(0x07, adBeacon));
        // Moves the clock through the scan's full 1000 ms so its end runs and the listener gets
        // the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // Report order follows first sighting, and 01 appears once despite two advertisements.
        assertEquals(List.of("Complete AA:BB:CC:DD:EE:01", "Incomplete AA:BB:CC:DD:EE:02"), found);
    }

    @Test
    public void eachScanOfTheServiceIsReportedAfterItsWholeDuration() {
        StandInBeacon.setUpHost();
        // setupService runs onCreate, so onStartCommand can be called directly afterwards.
        BluetoothScanService service = Robolectric.setupService(BluetoothScanService.class);
        command(service, START_BLUETOOTH_SCAN);
        // 3 s into the first scan, whose length is 5 s according to the comment below.
        idleFor(3000);
        // A second start before the first scan's 5 s are up
        command(service, START_BLUETOOTH_SCAN);
        // Clock now at 6 s: the first scan would have ended at 5 s, yet nothing has been
        // broadcast, because the second start moved the end to 8 s.
        idleFor(3000);
        assertEquals(0, results());
        idleFor(2000);
        // At 8 s there is exactly one broadcast, so the end of the first scan was not reported as
        // well.
        assertEquals(1, results());
        // A stop with no scan pending, then a new scan
        command(service, STOP_BLUETOOTH_SCAN);
        // A stop with nothing pending adds no broadcast, and the new scan reports once after its 5
        // s, giving 2 in all.
        command(service, START_BLUETOOTH_SCAN);
        idleFor(5000);
        assertEquals(2, results());
    }

    private static void command(BluetoothScanService service, String key) {
        // Calls onStartCommand directly on the test thread, with the command under
        // BLUETOOTH_SCAN_KEY.
        service.onStartCommand(new Intent().putExtra(BLUETOOTH_SCAN_KEY, key), 0, 1);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int results() {
        int results = 0;
        // Robolectric keeps every broadcast the application has sent, so the count is cumulative
        // over the whole test.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (BLUETOOTH_LIST_RECEIVER.equals(sent.getAction()))
                results++;
        return results;
    }

    private static void advertise(String mac, String name, byte[]... record) {
        // getRemoteDevice on the default adapter returns the device whose name the shadow sets,
        // and the scanner sees that name.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] structure : record)
            bytes.writeBytes(structure);
        // Advertisement and scan response, zero-padded as Android reports them
        bytes.writeBytes(new byte[62 - bytes.size()]);
        // Hands the record to every LE callback registered so far, which includes the scanner's
        // once its scan has started. The RSSI value is not checked by these tests.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks())
            callback.onLeScan(device, -60, bytes.toByteArray());
    }

    /** An AD structure of 128-bit service UUIDs, little endian. */
    private static byte[] uuids(int type, UUID... uuids) {
        // The length byte covers the type byte plus 16 bytes per UUID. One UUID gives 1 + 16 = 17
        // in an 18-byte array; two give 33 in 34 bytes. A record longer than 62 bytes would make
        // the padding size negative in advertise.
        ByteBuffer structure = ByteBuffer.allocate(2 + 16 * uuids.length).order(ByteOrder.LITTLE_ENDIAN);
        structure.put((byte) (1 + 16 * uuids.length)).put((byte) type);
        for (UUID uuid : uuids)
            structure.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        return structure.array();
    }
}
