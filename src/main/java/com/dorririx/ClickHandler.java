/*
 * Each method starts one intent from the Activity it is given, building text and links from string
 * resources and the app's package name. Most are single calls. goToLWPPreview is the one with
 * state: it switches a live wallpaper component on in the package manager before sending the
 * system to its preview.
 */
package com.dorririx;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.WallpaperSettingsNew;
import com.valdario.R;

import java.util.ArrayList;

/**
 * The actions behind the home and settings screens' buttons: each opens a screen or an intent.
 */
public class ClickHandler {

    public void onSettingsClicked(Activity activity) {
        activity.startActivity(new Intent(activity, WallpaperSettingsNew.class));
    }

    public void onRateUsClicked(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void onShareClicked(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the storeLink string followed by the package name; the home screen
        // test expects it to end in "?id=" plus the package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.storeLink) + activity.getPackageName());
        // createChooser makes the system ask which app to share with each time, with app_name as
        // the chooser's title.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public void onFeedbackClicked(Activity activity) {
        // ACTION_SENDTO with a mailto: URI offers only apps that send email, addressed to the
        // feedbackEmail string, with app_name as the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedbackEmail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    public void onMoreAppsClicked(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.moreAppsLink))));
    }

    public void onPrivacyPolicyClicked(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacyPolicyLink))));
    }

    /**
     * Enables the chosen live wallpaper, which MainActivity leaves as it is, and opens the system's
     * preview of it. Without one, the system's live-wallpaper chooser opens instead.
     */
    public void goToLWPPreview(Activity activity, ComponentName componentToStart, ArrayList<ComponentName> disableComponents) {
        // A null component takes the chooser branch and changes no component state.
        if (componentToStart == null) {
            activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            return;
        }
        // The component is enabled before the preview intent that names it is sent. DONT_KILL_APP
        // keeps this app's process running through the change.
        activity.getPackageManager().setComponentEnabledSetting(componentToStart,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The extra tells the system preview which wallpaper service to show.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentToStart);
        activity.startActivity(intent);
    }
}
