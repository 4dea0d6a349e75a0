package com.zenveria.stub.host;

import android.content.Context;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.bluetooth.BluetoothController;
import com.zenveria.android.adremote.common.bluetooth.adbeacon.AdBeaconConnection;
import com.zenveria.android.adremote.dataaccess.DataBaseHelper;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.encryption.Cryptography;

import java.lang.reflect.Field;

/**
 * Stand-in for the device starting the app's process anew. Robolectric runs every test and the
 * start in one JVM, which keeps the statics of the run before; this Application (named in
 * robolectric.properties) forgets them before the app's providers and AdRemoteApplication start.
 */
public class NewProcessApplication extends AdRemoteApplication {

    @Override
    protected void attachBaseContext(Context base) {
        try {
            forget(DataBaseHelper.class, "sInstance", null);
            forget(Users.class, "instance", null);
            forget(AdBeacons.class, "instance", null);
            forget(Cryptography.class, "_instance", null);
            forget(BluetoothController.class, "bluetoothAdapter", null);
            forget(BluetoothController.class, "mBluetoothLEServiceBridge", null);
            forget(AdBeaconConnection.class, "mAdBeaconConnection", null);
            // ButterKnife takes clicks again once a main-looper turn has run after the last one
            forget(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    private static void forget(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
