/*
 * Full-screen dialog base that shows a given layout resource and stores a callback for an OK
 * action; onCreate sets the layout and stretches the window to match the parent in both
 * directions. This class itself never calls clickOK.
 */
package com.vallaTor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.valdario.R;

public class CustomPopupDialog extends Dialog {

    private int dialogLayoutResourceID;
    public CustomPopUpDialogInterface mCustomPopUpDialogInterface;

    public interface CustomPopUpDialogInterface
    {
        public void clickOK();
    }

    public CustomPopupDialog(Activity activity, int layout, CustomPopUpDialogInterface customPopUpDialogInterface)
    {
        super(activity, R.style.full_screen_dialog);
        mCustomPopUpDialogInterface = customPopUpDialogInterface;

        this.dialogLayoutResourceID = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(dialogLayoutResourceID);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

}
