/*
 * Yes/No confirmation dialog for disconnecting. Yes first calls the supplied
 * OnDisconnectClickListener and then dismisses the dialog; No only dismisses it. The listener must
 * be non-null when Yes is tapped.
 */
package com.zenveria.android.adremote.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenveria.android.adremote.R;

public class DialogAdBeaconDisconnect extends AlertDialog {

    private OnDisconnectClickListener onDisconnectClickListener;

    public DialogAdBeaconDisconnect(OnDisconnectClickListener onDisconnectClickListener, Context context, Activity activity) {
        super(context);
        this.onDisconnectClickListener = onDisconnectClickListener;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent and handed to setView, so the AlertDialog hosts the layout's
        // buttons.
        View dialogView = layoutInflater
                .inflate(R.layout.dialog_adbeacon_disconnection_confirmation, null);
        this.setView(dialogView);
        Button buttonYes;
        Button buttonNo;

        buttonYes = (Button) dialogView.findViewById(R.id.buttonYes);
        buttonNo = (Button) dialogView.findViewById(R.id.buttonNo);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the listener still sees the dialog as
                // showing.
                DialogAdBeaconDisconnect.this.onDisconnectClickListener.OnDisconnectDialogClick();
                DialogAdBeaconDisconnect.this.dismiss();
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAdBeaconDisconnect.this.dismiss();
            }
        });

    }

    /**
     * Implemented by the caller to act on a confirmed disconnect.
     */
    public interface OnDisconnectClickListener {
        void OnDisconnectDialogClick();
    }

}
