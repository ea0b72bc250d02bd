/*
 * A two-button popup on top of CustomPopupDialog that handles both of its buttons through its own
 * onClick. Only OK reaches the listener given to the constructor.
 */
package com.valdario;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vallaTor.CustomPopupDialog;

/**
 * Offers to unlock a wallpaper by watching a video. OK hands over to clickOK() and closes; Close
 * only closes.
 */
public class WatchVideoPopupDialog extends CustomPopupDialog implements View.OnClickListener {
    ImageView btnClose;
    ImageView btnOk;

    public WatchVideoPopupDialog(Activity activity, int layout, CustomPopUpDialogInterface customPopUpDialogInterface) {
        super(activity, layout, customPopUpDialogInterface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        btnOk = findViewById(R.id.btnOk);
        // Both buttons share this dialog as their listener, so onClick tells them apart by view
        // id.
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.btnOk:
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                mCustomPopUpDialogInterface.clickOK();
                dismiss();
                break;
            case R.id.btnClose:
                dismiss();
                break;
        }
    }
}
