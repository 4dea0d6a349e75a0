/*
 * Binds OneActionAutoDismissWithImageDialog for ButterKnife. The constructor assigns the OK
 * button, title, message and image views found under a root view and sends OK clicks to
 * OnOkButtonClicked. unbind nulls every field and detaches the click listener.
 */
package com.zenveria.android.adremote.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class OneActionAutoDismissWithImageDialog_ViewBinding implements Unbinder {
  private OneActionAutoDismissWithImageDialog target;

  /**
   * Same view as mButtonOk, kept here so unbind can detach its listener after the dialog's field
   * is cleared.
   */
  private View view2131230810;

  @UiThread
  public OneActionAutoDismissWithImageDialog_ViewBinding(
      OneActionAutoDismissWithImageDialog target) {
    // Looks views up under the dialog window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneActionAutoDismissWithImageDialog_ViewBinding(
      final OneActionAutoDismissWithImageDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click target; castView throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'mButtonOk' and method 'OnOkButtonClicked'");
    target.mButtonOk = Utils.castView(view, R.id.button_ok, "field 'mButtonOk'", Button.class);
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOkButtonClicked();
      }
    });
    // Each remaining required lookup throws if its id is missing or the type differs.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.body_message, "field 'mMessageTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneActionAutoDismissWithImageDialog target = this.target;
    // target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonOk = null;
    target.mTitleTextView = null;
    target.mMessageTextView = null;
    target.mImageView = null;

    // Removes the debounced click listener so the button no longer holds a reference back to the
    // dialog.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
