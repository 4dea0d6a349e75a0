/*
 * Binds an ActivityFindAdBeacons to its layout. It looks up the Bluetooth prompt view, list
 * container, swipe-refresh layout, list and logout button as required views and stores them on the
 * activity. The list also gets an item click listener that forwards all four arguments to
 * onAdBeaconListClick. unbind nulls the five fields, removes that listener, and throws if called a
 * second time.
 */
package com.zenveria.android.adremote.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.view.basic.ViewDeviceBluetooth;

public class ActivityFindAdBeacons_ViewBinding implements Unbinder {
  private ActivityFindAdBeacons target;

  private View view2131231033;

  @UiThread
  public ActivityFindAdBeacons_ViewBinding(ActivityFindAdBeacons target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityFindAdBeacons_ViewBinding(final ActivityFindAdBeacons target, View source) {
    this.target = target;

    View view;
    target.mViewDeviceBluetooth = Utils.findRequiredViewAsType(source, R.id.activate_bluetooth_view, "field 'mViewDeviceBluetooth'", ViewDeviceBluetooth.class);
    target.mLayoutAdBeaconList = Utils.findRequiredViewAsType(source, R.id.layout_adbeacon_list, "field 'mLayoutAdBeaconList'", RelativeLayout.class);
    target.mAdBeaconsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh_list_device_paired, "field 'mAdBeaconsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The list is looked up once without a type, so the same reference serves both the field,
    // after castView checks that it is a ListView, and the item click binding kept for unbind.
    view = Utils.findRequiredView(source, R.id.swipe_list_adbeacon, "field 'mAdBeaconsSwipeListView' and method 'onAdBeaconListClick'");
    target.mAdBeaconsSwipeListView = Utils.castView(view, R.id.swipe_list_adbeacon, "field 'mAdBeaconsSwipeListView'", ListView.class);
    view2131231033 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // This listener is not debounced; onAdBeaconListClick itself ignores clicks that come
        // within 1000 ms of the previous accepted one.
        target.onAdBeaconListClick(p0, p1, p2, p3);
      }
    });
    target.mLogoutButton = Utils.findRequiredViewAsType(source, R.id.toolbar_button_logout, "field 'mLogoutButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFindAdBeacons target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the guard above rather than touching
    // cleared fields.
    this.target = null;

    target.mViewDeviceBluetooth = null;
    target.mLayoutAdBeaconList = null;
    target.mAdBeaconsSwipeRefreshLayout = null;
    target.mAdBeaconsSwipeListView = null;
    target.mLogoutButton = null;

    ((AdapterView<?>) view2131231033).setOnItemClickListener(null);
    view2131231033 = null;
  }
}
