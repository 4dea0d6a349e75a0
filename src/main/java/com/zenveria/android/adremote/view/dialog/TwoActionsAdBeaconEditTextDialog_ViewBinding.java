/*
 * Wires the rename/description dialog to its layout. The constructor looks up each required view
 * by id under a root view, stores it into the dialog's fields, and attaches click listeners that
 * forward OK and Cancel taps to the dialog's handler methods. unbind undoes all of this and may
 * run only once.
 */
package com.zenveria.android.adremote.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class TwoActionsAdBeaconEditTextDialog_ViewBinding implements Unbinder {
  private TwoActionsAdBeaconEditTextDialog target;

  /**
   * Held only so unbind can detach the OK button's listener.
   */
  private View view2131230810;

  /**
   * Held only so unbind can detach the Cancel button's listener.
   */
  private View view2131230809;

  @UiThread
  public TwoActionsAdBeaconEditTextDialog_ViewBinding(TwoActionsAdBeaconEditTextDialog target) {
    // Searches the dialog's decor view, so the dialog's content view must already be set when
    // binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoActionsAdBeaconEditTextDialog_ViewBinding(final TwoActionsAdBeaconEditTextDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type, naming the field in the error.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.body_message, "field 'mMessageTextView'", TextView.class);
    target.mBodyEditText = Utils.findRequiredViewAsType(source, R.id.content_edit_text, "field 'mBodyEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'OnOkButtonClicked'");
    view2131230810 = view;
    // The debouncing listener drops further clicks until its posted reset runs, so a quick double
    // tap calls OnOkButtonClicked only once.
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
    TwoActionsAdBeaconEditTextDialog target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mMessageTextView = null;
    target.mBodyEditText = null;

    // Detaching the listeners removes the buttons' references back to the dialog.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
