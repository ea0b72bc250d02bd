/*
 * A one-button popup on top of CustomPopupDialog: OK reports to the listener, if there is one, and
 * then closes the dialog.
 */
package com.valdario;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vallaTor.CustomPopupDialog;

/**
 * Tells the user that no video is available right now. OK closes it.
 */
public class OkPopupDialog extends CustomPopupDialog implements View.OnClickListener {
    ImageView btnOk;

    public OkPopupDialog(Activity activity, int layout, CustomPopUpDialogInterface customPopUpDialogInterface) {
        super(activity, layout, customPopUpDialogInterface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnOk = findViewById(R.id.btnOk);
        // The dialog itself is the listener, so its onClick below handles OK.
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener may be null; OK still closes the dialog.
        if (mCustomPopUpDialogInterface != null) {
            mCustomPopUpDialogInterface.clickOK();
        }
        dismiss();
    }
}
