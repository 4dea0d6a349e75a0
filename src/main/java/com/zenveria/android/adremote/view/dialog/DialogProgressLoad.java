/*
 * Full-window loading dialog showing a title and a LoadingAnimationWrapper animation. show starts
 * the animation and dismiss stops it, so the animation runs only while the dialog is up. A cancel
 * view reports to OnLoadingDialogCancel but does not close the dialog itself.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.view.animation.LoadingAnimationWrapper;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;

public class DialogProgressLoad extends Dialog {

    private TextView mTitleMessage;
    private LoadingAnimationWrapper mLoadingAnimationWrapper;
    private OnLoadingDialogCancel mListener;

    public DialogProgressLoad(Activity context,
            String title,
            OnLoadingDialogCancel listener) {
        super(context, R.style.AppTheme);
        mListener = listener;
        LayoutInflater inflater = context.getLayoutInflater();

        View view;

        // A transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitle(null);
        // Not cancelable and with no cancel listener, so back presses are ignored and the cancel
        // view is the user's only action.
        setCancelable(false);
        setOnCancelListener(null);

        view = inflater.inflate(R.layout.loading_animation_view,
                null);

        setContentView(view);
        mTitleMessage = (TextView) findViewById(R.id.textViewLabelAnimation);
        mTitleMessage.setText(title);

        // The wrapper drives the view with id layout_loading_circle inside this dialog's content.
        mLoadingAnimationWrapper = new LoadingAnimationWrapper(context,
                findViewById(R.id.layout_loading_circle));

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the listener, which must be non-null; closing the dialog is left
                // to the caller.
                mListener.onLoadingDialogCancel();
            }
        });
    }

    /**
     * Can change the label while the dialog is showing.
     */
    public void setTitleMessage(String title) {
        mTitleMessage.setText(title);
    }

    @Override public void show() {
        super.show();
        // Called after super.show so the animated view is attached before the animation starts.
        mLoadingAnimationWrapper.startAnimationLoader();
    }

    @Override public void dismiss() {
        super.dismiss();
        // Stops the animation after the window is removed, so a later show can start it again.
        mLoadingAnimationWrapper.stopAnimationLoader();
    }
}
