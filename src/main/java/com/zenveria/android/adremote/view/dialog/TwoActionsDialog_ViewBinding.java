/*
 * Connects the yes/no dialog to its layout. It finds the title and message views by id and stores
 * them into the dialog. It also attaches click listeners on the OK and Cancel buttons that call
 * the dialog's matching handlers. unbind clears the fields and listeners, and calling it twice
 * throws.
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

public class TwoActionsDialog_ViewBinding implements Unbinder {
  private TwoActionsDialog target;

  private View view2131230810;

  private View view2131230809;

  @UiThread
  public TwoActionsDialog_ViewBinding(TwoActionsDialog target) {
    // Uses the dialog window's decor view as the search root, which only holds the layout after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoActionsDialog_ViewBinding(final TwoActionsDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field when the id is missing or the view is not a TextView.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.body_message, "field 'mMessageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'OnOkButtonClicked'");
    view2131230810 = view;
    // The debouncing listener ignores clicks until a posted reset runs, keeping a double tap from
    // reaching the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOkButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'OnCancelButtonClicked'");
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCancelButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoActionsDialog target = this.target;
    // Guards against a second call, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mMessageTextView = null;

    // The stored button views let the listeners be detached, so the buttons no longer reach this
    // dialog.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
