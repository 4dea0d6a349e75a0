/*
 * Looks up the required country ListView in the inflated layout, assigns it to
 * CountryListFragment's countryList field, and nulls that field in unbind, which throws
 * IllegalStateException if called a second time.
 */
package com.zenveria.android.adremote.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class CountryListFragment_ViewBinding implements Unbinder {
  private CountryListFragment target;

  @UiThread
  public CountryListFragment_ViewBinding(CountryListFragment target, View source) {
    this.target = target;

    target.countryList = Utils.findRequiredViewAsType(source, R.id.list_country, "field 'countryList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the field is what makes any later unbind fail at the check
    // above.
    this.target = null;

    target.countryList = null;
  }
}
