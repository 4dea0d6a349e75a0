/*
 * Wires AdBeaconWiFiSetupFragment's views and handlers from the inflated layout when
 * ButterKnife.bind runs, and undoes that wiring in unbind. Each lookup is required, so a missing
 * id fails at bind time. List item clicks go to onWiFiItemClick and disconnect button clicks go to
 * onDisconnectButtonClick. The two views carrying listeners are kept in fields so unbind can
 * detach them.
 */
package com.zenveria.android.adremote.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class AdBeaconWiFiSetupFragment_ViewBinding implements Unbinder {
  private AdBeaconWiFiSetupFragment target;

  private View view2131230942;

  private View view2131230796;

  @UiThread
  public AdBeaconWiFiSetupFragment_ViewBinding(final AdBeaconWiFiSetupFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSwipeToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshListWifiDevice, "field 'mSwipeToRefreshLayout'", SwipeRefreshLayout.class);
    // One lookup serves both the field and the item listener.
    view = Utils.findRequiredView(source, R.id.listWifiDevice, "field 'mAdBeaconWiFiList' and method 'onWiFiItemClick'");
    target.mAdBeaconWiFiList = Utils.castView(view, R.id.listWifiDevice, "field 'mAdBeaconWiFiList'", ListView.class);
    view2131230942 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onWiFiItemClick(Utils.castParam(p0, "onItemClick", 0, "onWiFiItemClick", 0, ListView.class), p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect_network, "method 'onDisconnectButtonClick'");
    view2131230796 = view;
    // The disconnect button gets ButterKnife's debouncing listener, which filters rapid repeat
    // clicks; list item clicks are debounced inside the fragment itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnectButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdBeaconWiFiSetupFragment target = this.target;
    // Clearing target below makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeToRefreshLayout = null;
    target.mAdBeaconWiFiList = null;

    ((AdapterView<?>) view2131230942).setOnItemClickListener(null);
    view2131230942 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
