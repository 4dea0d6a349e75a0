/*
 * Binds OneActionAutoDismissDialog for ButterKnife. The constructor assigns the title and message
 * views found under a root view and forwards OK clicks to OnOkButtonClicked. unbind clears those
 * fields and the listener.
 */
package com.zenveria.android.adremote.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class OneActionAutoDismissDialog_ViewBinding implements Unbinder {
  private OneActionAutoDismissDialog target;

  /**
   * The OK button, held so unbind can remove the click listener set on it.
   */
  private View view2131230810;

  @UiThread
  public OneActionAutoDismissDialog_ViewBinding(OneActionAutoDismissDialog target) {
    // The root is the dialog window's decor view, which holds the content set before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneActionAutoDismissDialog_ViewBinding(final OneActionAutoDismissDialog target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is absent or of another type, naming the field or method
    // from the quoted text.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.body_message, "field 'mMessageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'OnOkButtonClicked'");
    view2131230810 = view;
    // Debounced, so a fast repeat tap does not reach OnOkButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOkButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OneActionAutoDismissDialog target = this.target;
    // Guards against unbinding twice: the first call nulls target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mMessageTextView = null;

    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
