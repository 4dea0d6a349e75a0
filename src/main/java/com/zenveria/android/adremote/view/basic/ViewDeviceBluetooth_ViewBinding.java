/*
 * Links the buttonEnableBluetooth child of a ViewDeviceBluetooth to its
 * onButtonEnableBluetoothClicked handler, and unbind removes that link. The one-argument
 * constructor searches the target itself for the button.
 */
package com.zenveria.android.adremote.view.basic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class ViewDeviceBluetooth_ViewBinding implements Unbinder {
  private ViewDeviceBluetooth target;

  private View view2131230800;

  @UiThread
  public ViewDeviceBluetooth_ViewBinding(ViewDeviceBluetooth target) {
    this(target, target);
  }

  @UiThread
  public ViewDeviceBluetooth_ViewBinding(final ViewDeviceBluetooth target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, and the description string names the handler in that error.
    view = Utils.findRequiredView(source, R.id.buttonEnableBluetooth, "method 'onButtonEnableBluetoothClicked'");
    view2131230800 = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonEnableBluetoothClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDeviceBluetooth target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131230800.setOnClickListener(null);
    view2131230800 = null;
  }
}
