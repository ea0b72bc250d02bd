/*
 * Robolectric tests drive the WallpaperSettingsNew screen through its RecyclerView rows and
 * popups, then check what lands in the "shared_preference" file. Most tests use the activity built
 * in setUp with ad fill off. Each one clicks a row or view, then idles the main looper so any
 * posted work has run before it asserts. Switch rows flip a boolean preference and redraw their
 * switch image. The speed and density rows open a dialog that writes its choice only on OK.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.valdario.CategoriesActivity;
import com.valdario.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private WallpaperSettingsNew activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WallpaperSettingsNew.class).setup().get();
        idle();
        // Same file name the activity writes to, so reads here see its commits.
        prefs = activity.getSharedPreferences("shared_preference", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // The fill flag in MobileAds is static, so a test that turned it on would otherwise leak
        // ads into later tests.
        MobileAds.setFillForTest(false);
    }

    private static void idle() {
        // Runs everything queued on the main looper, including ad callbacks that MobileAds.post
        // queues there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        return activity.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    private void clickRow(int position) {
        row(position).itemView.performClick();
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static int switcherImage(RecyclerView.ViewHolder holder) {
        // The shadow reports which resource the drawable was inflated from, so tests compare
        // R.drawable ids instead of pixels.
        return shadowOf(((ImageView) holder.itemView.findViewById(R.id.imgSwitcher)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsFiveRowsWithTheirColoursAndBackLeaves() {
        assertEquals(5, activity.mRecyclerView.getAdapter().getItemCount());
        // Expected background colour per row index; rows 0 and 1 share the parallax colour.
        int[] colours = {R.color.settings_activity_parallax_switcher_bgd_color, R.color.settings_activity_parallax_switcher_bgd_color,
                R.color.settings_activity_particles_switcher_bgd_color, R.color.settings_activity_speed_bgd_color,
                R.color.settings_activity_density_bgd_color};
        for (int i = 0; i < colours.length; i++) {
            ColorDrawable background = (ColorDrawable) row(i).itemView.findViewById(R.id.imgBackground).getBackground();
            assertEquals(ContextCompat.getColor(activity, colours[i]), background.getColor());
        }
        // With nothing stored yet, the parallax switch on row 1 starts in the on state.
        assertEquals(R.drawable.switch_on, switcherImage(row(1)));

        clickRow(0);
        assertEquals(CategoriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no interstitial loaded, back finishes at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsLoadedExitInterstitialBeforeLeaving() {
        MobileAds.setFillForTest(true);
        // Rebuilt after fill is on, because the setUp activity asked for its interstitial while
        // fill was off.
        activity = Robolectric.buildActivity(WallpaperSettingsNew.class).setup().get();
        // Delivers the posted onAdLoaded so the interstitial reports loaded before back is
        // pressed.
        idle();
        activity.findViewById(R.id.btnBack).performClick();
        // show() only posts the open and close events, so the screen is still up until the looper
        // runs them.
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchesToggleRedrawAndStore() {
        clickRow(1);
        assertFalse(prefs.getBoolean("optionParallax", true));
        assertEquals(R.drawable.switch_off, switcherImage(row(1)));
        clickRow(1);
        assertTrue(prefs.getBoolean("optionParallax", false));

        clickRow(2);
        assertFalse(prefs.getBoolean("optionEnableParticles", true));
        assertEquals(R.drawable.switch_off, switcherImage(row(2)));
        // Toggling particles leaves the parallax value from the second click untouched.
        assertTrue(prefs.getBoolean("optionParallax", false));
    }

    @Test
    public void speedPopupStoresOnOkAndCloseKeepsIt() {
        clickRow(3);
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup, R.id.itemFast);
        click(popup, R.id.btnOk);
        // OK both dismisses the popup and commits the picked speed.
        assertFalse(popup.isShowing());
        assertEquals("fast", prefs.getString("optionSnowSpeed", null));

        clickRow(3);
        popup = ShadowDialog.getLatestDialog();
        ImageView fast = popup.findViewById(R.id.rbFast);
        // Reopening marks the stored speed, fast, with the selected radio image.
        assertEquals(R.drawable.radial_btn_selected, shadowOf(fast.getDrawable()).getCreatedFromResId());
        click(popup, R.id.itemSlow);
        click(popup, R.id.btnClose);
        assertFalse(popup.isShowing());
        // Close drops the slow pick, so the earlier "fast" stays.
        assertEquals("fast", prefs.getString("optionSnowSpeed", null));
    }

    @Test
    public void densityPopupStoresOnOkAndCloseKeepsIt() {
        clickRow(4);
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup, R.id.itemLow);
        click(popup, R.id.btnClose);
        // Close on a first visit writes nothing, so the key is still absent and the null default
        // comes back.
        assertNull(prefs.getString("optionSnowDensity", null));

        clickRow(4);
        popup = ShadowDialog.getLatestDialog();
        click(popup, R.id.itemHigh);
        click(popup, R.id.btnOk);
        assertEquals("high", prefs.getString("optionSnowDensity", null));
    }

    @Test
    public void privacyLinkOpensPolicy() {
        activity.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals(activity.getString(R.string.privacyPolicyLink), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
