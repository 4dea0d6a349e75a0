package com.zenveria.android.adremote.view.activity;

import static org.junit.Assert.assertTrue;

import com.zenveria.stub.host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        assertTrue(StartApp.launch(5000) instanceof ActivityLogin);
    }
}
