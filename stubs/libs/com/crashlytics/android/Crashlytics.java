// Stand-in for com.crashlytics.android.Crashlytics (not served by any registry): a Fabric kit that
// reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
