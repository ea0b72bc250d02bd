/*
 * Shows a three-option picker for snow density and saves the choice under "optionSnowDensity" in
 * the "shared_preference" store. onCreate looks up the views, narrows the content on small screens
 * and marks the stored option. Option taps in onClick only change the pending density field and
 * the radio images; nothing is written until OK is pressed. OK saves the pending value, notifies
 * the dialog's callback and closes, while Close drops the pending value and leaves the stored one
 * as it was.
 */
package com.valdario;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.vallaTor.CustomPopupDialog;

public class DensityPopupDialog extends CustomPopupDialog implements View.OnClickListener {
    ImageView btnClose;
    ImageView btnOk;
    ImageView itemNormal;
    ImageView itemLow;
    ImageView itemHigh;
    ImageView rbLow;
    ImageView rbNormal;
    ImageView rbHigh;
    RelativeLayout rlNativeAdHolder;

    /**
     * Pending choice, one of "low", "normal" or "high". It stays null until an option is tapped in
     * this dialog instance, which lets OK tell "no change" apart from a real choice.
     */
    String density;
    Guideline leftGuideline;
    Guideline rightGuideline;
    SharedPreferences prefs;
    Activity activity;

    public DensityPopupDialog(Activity activity, int layout, CustomPopUpDialogInterface customPopUpDialogInterface) {
        super(activity, layout, customPopUpDialogInterface);
        this.activity = activity;
        // SettingsAdapter, SpeedPopupDialog and WallpapersAdapter open the same file in the same
        // mode, so all of them share these settings.
        prefs = activity.getSharedPreferences("shared_preference", Context.MODE_PRIVATE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        itemNormal = findViewById(R.id.itemNormal);
        itemNormal.setOnClickListener(this);
        itemLow = findViewById(R.id.itemLow);
        itemLow.setOnClickListener(this);
        itemHigh = findViewById(R.id.itemHigh);
        itemHigh.setOnClickListener(this);
        rbLow = findViewById(R.id.rbLow);
        rbNormal = findViewById(R.id.rbNormal);
        rbHigh = findViewById(R.id.rbHigh);
        rlNativeAdHolder = findViewById(R.id.rlNativeAdHolder);

        leftGuideline = findViewById(R.id.leftGuideline);
        rightGuideline = findViewById(R.id.rightGuideline);

        // The width is the whole screen in pixels from the system metrics, not the dialog window.
        // On a 600 px screen the guides move to 0.2 and 0.8, so the content spans x=120 to x=480,
        // the middle 60%. setLayoutParams is called again so the layout applies the changed
        // percentages.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (width < 720) {
            // get the layout params of the guideline, set the percentage's value and update it
            ConstraintLayout.LayoutParams paramsLeft = (ConstraintLayout.LayoutParams) leftGuideline.getLayoutParams();
            paramsLeft.guidePercent = 0.2f;
            leftGuideline.setLayoutParams(paramsLeft);

            ConstraintLayout.LayoutParams paramsRight = (ConstraintLayout.LayoutParams) rightGuideline.getLayoutParams();
            paramsRight.guidePercent = 0.8f;
            rightGuideline.setLayoutParams(paramsRight);
        }

        // The match ignores case, and "normal" is used when nothing is stored. Any other stored
        // value, including "high", falls to the last branch, so exactly one radio image is always
        // shown as selected.
        if(prefs.getString("optionSnowDensity", "normal").equalsIgnoreCase("low")){
            rbLow.setImageResource(R.drawable.radial_btn_selected);
            rbNormal.setImageResource(R.drawable.radial_btn_unselected);
            rbHigh.setImageResource(R.drawable.radial_btn_unselected);
        }
        else if(prefs.getString("optionSnowDensity", "normal").equalsIgnoreCase("normal")){
            rbLow.setImageResource(R.drawable.radial_btn_unselected);
            rbNormal.setImageResource(R.drawable.radial_btn_selected);
            rbHigh.setImageResource(R.drawable.radial_btn_unselected);
        }
        else {
            rbLow.setImageResource(R.drawable.radial_btn_unselected);
            rbNormal.setImageResource(R.drawable.radial_btn_unselected);
            rbHigh.setImageResource(R.drawable.radial_btn_selected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.btnOk:
                // If no option was tapped, the stored value (or "normal") is written back
                // unchanged, so pressing OK at once keeps the current density.
                if (density == null)
                    density = prefs.getString("optionSnowDensity", "normal");

                // commit() writes synchronously, so the new value is saved before clickOK runs and
                // the callback can read it.
                prefs.edit().putString("optionSnowDensity", density).commit();
                // The inherited callback may be null; in that case the dialog only saves and
                // closes.
                if (mCustomPopUpDialogInterface != null) {
                    mCustomPopUpDialogInterface.clickOK();
                }
                dismiss();
                break;
            case R.id.itemNormal:
                // Each option tap only updates the pending value and the radio images; the
                // preference is left alone until OK.
                density = "normal";
                rbLow.setImageResource(R.drawable.radial_btn_unselected);
                rbNormal.setImageResource(R.drawable.radial_btn_selected);
                rbHigh.setImageResource(R.drawable.radial_btn_unselected);

                break;
            case R.id.itemLow:
                density = "low";
                rbLow.setImageResource(R.drawable.radial_btn_selected);
                rbNormal.setImageResource(R.drawable.radial_btn_unselected);
                rbHigh.setImageResource(R.drawable.radial_btn_unselected);
                break;
            case R.id.itemHigh:
                density = "high";
                rbLow.setImageResource(R.drawable.radial_btn_unselected);
                rbNormal.setImageResource(R.drawable.radial_btn_unselected);
                rbHigh.setImageResource(R.drawable.radial_btn_selected);
                break;
        }
    }
}
