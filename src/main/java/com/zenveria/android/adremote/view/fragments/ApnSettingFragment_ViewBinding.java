/*
 * Binds ApnSettingFragment's country label, enable switch and APN list from its layout, and routes
 * clicks on the country row to onChangeCountryClick. Each lookup is required, so a layout missing
 * any of those ids fails at bind time. unbind clears the three fields and removes the row's click
 * listener, and it may run only once.
 */
package com.zenveria.android.adremote.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;
import com.kyleduo.switchbutton.SwitchButton;

public class ApnSettingFragment_ViewBinding implements Unbinder {
  private ApnSettingFragment target;

  private View view2131230922;

  @UiThread
  public ApnSettingFragment_ViewBinding(final ApnSettingFragment target, View source) {
    this.target = target;

    View view;
    target.mCountryTextView = Utils.findRequiredViewAsType(source, R.id.item_label_country, "field 'mCountryTextView'", TextView.class);
    target.mEnableSwitchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'mEnableSwitchButton'", SwitchButton.class);
    target.apnList = Utils.findRequiredViewAsType(source, R.id.list_apn, "field 'apnList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.layout_apn_country, "method 'onChangeCountryClick'");
    // Kept so unbind can remove the click listener.
    view2131230922 = view;
    // The debouncing listener filters rapid repeat taps on the country row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeCountryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApnSettingFragment target = this.target;
    // Clearing target below makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryTextView = null;
    target.mEnableSwitchButton = null;
    target.apnList = null;

    view2131230922.setOnClickListener(null);
    view2131230922 = null;
  }
}
