// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served by any registry): the type of the
// kits that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
