/*
 * Connects ActivityMain to its layout: it looks up the build-version text view and four clickable
 * views by id and attaches listeners that call the matching activity methods. The clickable views
 * are kept in fields so that unbind can detach each listener and clear every reference.
 */
package com.zenveria.android.adremote.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class ActivityMain_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is null afterwards, which is how a second unbind is detected.
   */
  private ActivityMain target;

  /**
   * Kept only so unbind can remove the listener from this same view.
   */
  private View view2131231094;

  private View view2131231090;

  private View view2131230801;

  private View view2131230805;

  @UiThread
  public ActivityMain_ViewBinding(ActivityMain target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMain_ViewBinding(final ActivityMain target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and findRequiredView throw when the id is missing, naming the field
    // or method in the message, so a layout lacking one of these views fails at bind time.
    target.textViewBuildVersion = Utils.findRequiredViewAsType(source, R.id.textViewBuildVersion, "field 'textViewBuildVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.url_term_of_service_link, "method 'onTermsOfServiceClick'");
    view2131231094 = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsOfServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.url_privacy_policy_link, "method 'onPrivacyPolicyClick'");
    view2131231090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonFindAdbeacon, "method 'onFindAdBeaconButtonClicked'");
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindAdBeaconButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSetupAdbeacon, "method 'onSetupAdBeaconButtonClicked'");
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetupAdBeaconButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMain target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewBuildVersion = null;

    // Removing each listener breaks the reference from the views back to the activity before the
    // view fields are cleared.
    view2131231094.setOnClickListener(null);
    view2131231094 = null;
    view2131231090.setOnClickListener(null);
    view2131231090 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
  }
}
