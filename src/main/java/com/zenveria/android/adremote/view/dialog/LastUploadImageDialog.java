/*
 * Shows a title-less dialog with a bitmap and a message, closed by its OK button. ButterKnife.bind
 * fills the annotated views and routes the OK click, so it must follow setContentView.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;

public class LastUploadImageDialog extends Dialog {

    @BindView(R.id.image)
    ImageView mDialogImage;
    @BindView(R.id.body_message)
    TextView mMessageTextView;

    public LastUploadImageDialog(Activity activity, String bodyMessage, Bitmap imageBitmap) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_last_upload_image);
        ButterKnife.bind(this);

        // If setting the bitmap throws, the stack trace is printed and dismiss is called, yet the
        // message below is still set.
        try {
            mDialogImage.setImageBitmap(imageBitmap);
        } catch (Exception e){
            e.printStackTrace();
            dismiss();
        }



        mMessageTextView.setText(bodyMessage);
    }


    @OnClick(R.id.button_ok)
    public void OnOkButtonClicked() {
       dismiss();
    }

}
