/*
 * Connects the server URL dialog to its layout. The constructor finds the title, message, text
 * field, radio group and four radio buttons by id and stores them into the dialog. It then hooks
 * the OK and Cancel buttons to the dialog's handlers through debouncing click listeners. unbind
 * clears every stored view and detaches both listeners, and it may be called only once, since it
 * nulls the target it checks.
 */
package com.zenveria.android.adremote.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class TwoActionsWithEditTextDialog_ViewBinding implements Unbinder {
  private TwoActionsWithEditTextDialog target;

  /**
   * Kept so unbind can later detach the OK button's click listener.
   */
  private View view2131230810;

  /**
   * Kept so unbind can later detach the Cancel button's click listener.
   */
  private View view2131230809;

  @UiThread
  public TwoActionsWithEditTextDialog_ViewBinding(TwoActionsWithEditTextDialog target) {
    // Binds under the dialog's decor view, so setContentView must already have run on the dialog.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoActionsWithEditTextDialog_ViewBinding(final TwoActionsWithEditTextDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the field name in its message, if the view is missing or of the
    // wrong type.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.body_message, "field 'mMessageTextView'", TextView.class);
    target.mBodyEditText = Utils.findRequiredViewAsType(source, R.id.content_edit_text, "field 'mBodyEditText'", EditText.class);
    // The dialog's constructor reads these radio views right after binding, so all of them must
    // exist in the layout.
    target.mEnvironmentRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_environment, "field 'mEnvironmentRadioGroup'", RadioGroup.class);
    target.mProductionRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_prod, "field 'mProductionRadioButton'", RadioButton.class);
    target.mDevRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_dev, "field 'mDevRadioButton'", RadioButton.class);
    target.mQARadioButton = Utils.findRequiredViewAsType(source, R.id.radio_qa, "field 'mQARadioButton'", RadioButton.class);
    target.mOtherRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_other, "field 'mOtherRadioButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'OnOkButtonClicked'");
    view2131230810 = view;
    // Repeated quick taps are dropped until the debouncer's posted reset runs, so OK's listener
    // call and dismiss happen only once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOkButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'OnCancelButtonClicked'");
    view2131230809 = view;
    // The same debouncing applies to Cancel, so one burst of taps makes one cancel callback.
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
    TwoActionsWithEditTextDialog target = this.target;
    // The first unbind nulls the target, which makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mMessageTextView = null;
    target.mBodyEditText = null;
    // The radio fields are cleared along with the others, so the dialog no longer holds the
    // released views.
    target.mEnvironmentRadioGroup = null;
    target.mProductionRadioButton = null;
    target.mDevRadioButton = null;
    target.mQARadioButton = null;
    target.mOtherRadioButton = null;

    // Removing both listeners drops the buttons' references back to the dialog.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
