/*
 * Connects an ActivityMyAdBeacon to its layout. The constructor finds five views by resource id
 * under a root view, stores them in the activity's fields, and forwards list item clicks and long
 * clicks to the activity's handlers. unbind reverses this by nulling those fields and detaching
 * both listeners, and it can succeed only once.
 */
package com.zenveria.android.adremote.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.view.basic.ViewDeviceBluetooth;

public class ActivityMyAdBeacon_ViewBinding implements Unbinder {
  private ActivityMyAdBeacon target;

  /**
   * Holds the list after the activity's field is nulled, so unbind can still reach it to remove
   * the listeners.
   */
  private View view2131231033;

  @UiThread
  public ActivityMyAdBeacon_ViewBinding(ActivityMyAdBeacon target) {
    // Searches from the window's decor view, so the activity's content must already be set; a
    // missing id or a view of another type makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMyAdBeacon_ViewBinding(final ActivityMyAdBeacon target, View source) {
    this.target = target;

    View view;
    target.mViewDeviceBluetooth = Utils.findRequiredViewAsType(source, R.id.activate_bluetooth_view, "field 'mViewDeviceBluetooth'", ViewDeviceBluetooth.class);
    target.mLayoutAdBeaconList = Utils.findRequiredViewAsType(source, R.id.layout_adbeacon_list, "field 'mLayoutAdBeaconList'", RelativeLayout.class);
    target.mInstructionsTextView = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'mInstructionsTextView'", TextView.class);
    target.mAdBeaconsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh_list_device_paired, "field 'mAdBeaconsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Fetched once as a plain View because the same view backs the field and both listeners, and
    // the description string names all three.
    view = Utils.findRequiredView(source, R.id.swipe_list_adbeacon, "field 'mAdBeaconsSwipeListView', method 'onAdBeaconListClick', and method 'onAdBeaconListLongClick'");
    target.mAdBeaconsSwipeListView = Utils.castView(view, R.id.swipe_list_adbeacon, "field 'mAdBeaconsSwipeListView'", ListView.class);
    view2131231033 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onAdBeaconListClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Returns the activity's answer, which decides whether the long press counts as consumed.
        return target.onAdBeaconListLongClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMyAdBeacon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewDeviceBluetooth = null;
    target.mLayoutAdBeaconList = null;
    target.mInstructionsTextView = null;
    target.mAdBeaconsSwipeRefreshLayout = null;
    target.mAdBeaconsSwipeListView = null;

    ((AdapterView<?>) view2131231033).setOnItemClickListener(null);
    ((AdapterView<?>) view2131231033).setOnItemLongClickListener(null);
    view2131231033 = null;
  }
}
