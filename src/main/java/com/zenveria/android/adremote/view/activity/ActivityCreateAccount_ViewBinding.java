/*
 * Wires an ActivityCreateAccount to its layout. The constructor looks up three required EditText
 * fields and five clickable views under a root view, and stores the fields on the activity. Each
 * clickable view is kept in its own field here and gets a debounced listener that forwards to one
 * handler method on the activity. unbind reverses this and can succeed only once per binding.
 */
package com.zenveria.android.adremote.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class ActivityCreateAccount_ViewBinding implements Unbinder {
  private ActivityCreateAccount target;

  private View view2131230876;

  private View view2131230833;

  private View view2131231095;

  private View view2131231094;

  private View view2131231092;

  @UiThread
  public ActivityCreateAccount_ViewBinding(ActivityCreateAccount target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCreateAccount_ViewBinding(final ActivityCreateAccount target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found under source or the view is not of the
    // given class; the quoted text names the field or method in that error.
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'mPasswordEditText'", EditText.class);
    target.mConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit_text, "field 'mConfirmPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.go_back_to_login, "method 'onGoBackToLoginClicked'");
    // The view is kept in a field so unbind can detach its listener after the local variable is
    // reused for the next lookup.
    view2131230876 = view;
    // DebouncingOnClickListener ignores repeat clicks delivered in quick succession, so a double
    // tap normally calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBackToLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_account_button, "method 'onCreateAccountButtonClicked'");
    view2131230833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccountButtonClicked();
      }
    });
    // Three terms-of-service views each forward to a different activity method.
    view = Utils.findRequiredView(source, R.id.url_term_of_service_link_contain, "method 'onTermsOfServiceClick'");
    view2131231095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsOfServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.url_term_of_service_link, "method 'onTermOfServiceClick'");
    view2131231094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermOfServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.url_term_of_service, "method 'onTermsOfServiceDescriptionClick'");
    view2131231092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsOfServiceDescriptionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCreateAccount target = this.target;
    // Clearing target before anything else makes the binding single-use: a second call finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mConfirmPasswordEditText = null;

    // Removing each listener drops the anonymous class's reference to the activity, and nulling
    // the view fields leaves this binding holding no views.
    view2131230876.setOnClickListener(null);
    view2131230876 = null;
    view2131230833.setOnClickListener(null);
    view2131230833 = null;
    view2131231095.setOnClickListener(null);
    view2131231095 = null;
    view2131231094.setOnClickListener(null);
    view2131231094 = null;
    view2131231092.setOnClickListener(null);
    view2131231092 = null;
  }
}
