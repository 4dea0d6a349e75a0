/*
 * Binds LastUploadImageDialog for ButterKnife. The constructor looks up the image, the message
 * text and the OK button under a root view and routes OK clicks to OnOkButtonClicked. unbind
 * reverses every assignment.
 */
package com.zenveria.android.adremote.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class LastUploadImageDialog_ViewBinding implements Unbinder {
  private LastUploadImageDialog target;

  /**
   * The OK button, kept so unbind can detach its click listener.
   */
  private View view2131230810;

  @UiThread
  public LastUploadImageDialog_ViewBinding(LastUploadImageDialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LastUploadImageDialog_ViewBinding(final LastUploadImageDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type; the quoted text
    // names the field or method in that error.
    target.mDialogImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mDialogImage'", ImageView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.body_message, "field 'mMessageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'OnOkButtonClicked'");
    view2131230810 = view;
    // DebouncingOnClickListener keeps a rapid double tap from calling OnOkButtonClicked twice.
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
    LastUploadImageDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogImage = null;
    target.mMessageTextView = null;

    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
