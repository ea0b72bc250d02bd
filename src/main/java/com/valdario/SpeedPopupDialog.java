/*
 * Lets the user pick a snow speed of slow, normal or fast and stores it under "optionSnowSpeed" in
 * the "shared_preference" store. onCreate wires the views, widens the side margins on narrow
 * screens and marks the stored choice. While options are tapped, onClick keeps a pending choice in
 * speed. Only OK writes it, then calls the dialog callback and dismisses; Close leaves the stored
 * value as it was.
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

public class SpeedPopupDialog extends CustomPopupDialog implements View.OnClickListener {
    ImageView btnClose;
    ImageView btnOk;
    ImageView itemNormal;
    ImageView itemSlow;
    ImageView itemFast;
    ImageView rbSlow;
    ImageView rbNormal;
    ImageView rbFast;
    RelativeLayout rlNativeAdHolder;
    /**
     * Pending choice from the last option tap. It stays null when no option is tapped, and OK
     * treats that as keeping the stored value.
     */
    String speed;
    Guideline leftGuideline;
    Guideline rightGuideline;
    SharedPreferences prefs;

    public SpeedPopupDialog(Activity activity, int layout, CustomPopUpDialogInterface customPopUpDialogInterface) {
        super(activity, layout, customPopUpDialogInterface);
        // Unlike DensityPopupDialog, this class does not keep the activity in a field; it keeps
        // only the activity's preference store.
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
        itemSlow = findViewById(R.id.itemSlow);
        itemSlow.setOnClickListener(this);
        itemFast = findViewById(R.id.itemFast);
        itemFast.setOnClickListener(this);
        rbSlow = findViewById(R.id.rbSlow);
        rbNormal = findViewById(R.id.rbNormal);
        rbFast = findViewById(R.id.rbFast);
        rlNativeAdHolder = findViewById(R.id.rlNativeAdHolder);

        leftGuideline = findViewById(R.id.leftGuideline);
        rightGuideline = findViewById(R.id.rightGuideline);

        // Full-screen width in pixels from the system metrics. On a 480 px screen the guidelines
        // move to 0.2 and 0.8, which gives a content band from 96 px to 384 px. At 720 px or
        // wider, the guide positions from the layout stay as they are.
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

        // The stored value defaults to "normal" and is compared ignoring case. Any value that is
        // neither "slow" nor "normal" selects fast.
        if(prefs.getString("optionSnowSpeed", "normal").equalsIgnoreCase("slow")){
            rbSlow.setImageResource(R.drawable.radial_btn_selected);
            rbNormal.setImageResource(R.drawable.radial_btn_unselected);
            rbFast.setImageResource(R.drawable.radial_btn_unselected);
        }
        else if(prefs.getString("optionSnowSpeed", "normal").equalsIgnoreCase("normal")){
            rbSlow.setImageResource(R.drawable.radial_btn_unselected);
            rbNormal.setImageResource(R.drawable.radial_btn_selected);
            rbFast.setImageResource(R.drawable.radial_btn_unselected);
        }
        else{
            rbSlow.setImageResource(R.drawable.radial_btn_unselected);
            rbNormal.setImageResource(R.drawable.radial_btn_unselected);
            rbFast.setImageResource(R.drawable.radial_btn_selected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.btnOk:
                // When nothing was tapped, the stored value (default "normal") is written back, so
                // pressing OK right away keeps the current speed.
                if (speed == null)
                    speed = prefs.getString("optionSnowSpeed", "normal");

                // The synchronous commit finishes before clickOK, so the callback sees the saved
                // speed.
                prefs.edit().putString("optionSnowSpeed", speed).commit();
                if (mCustomPopUpDialogInterface != null) {
                    mCustomPopUpDialogInterface.clickOK();
                }
                dismiss();
                break;
            case R.id.itemNormal:
                // The radio images are set so only the tapped option shows as selected; nothing is
                // saved yet.
                speed = "normal";
                rbSlow.setImageResource(R.drawable.radial_btn_unselected);
                rbNormal.setImageResource(R.drawable.radial_btn_selected);
                rbFast.setImageResource(R.drawable.radial_btn_unselected);
                break;
            case R.id.itemSlow:
                speed = "slow";
                rbSlow.setImageResource(R.drawable.radial_btn_selected);
                rbNormal.setImageResource(R.drawable.radial_btn_unselected);
                rbFast.setImageResource(R.drawable.radial_btn_unselected);
                break;
            case R.id.itemFast:
                speed = "fast";
                rbSlow.setImageResource(R.drawable.radial_btn_unselected);
                rbNormal.setImageResource(R.drawable.radial_btn_unselected);
                rbFast.setImageResource(R.drawable.radial_btn_selected);
                break;
        }
    }
}
