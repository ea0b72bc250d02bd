/*
 * Robolectric tests that drive MainActivity through its buttons and check the intents it starts,
 * the preferences and alarm of the first start, the native ad, the drawer, and the live wallpaper
 * components. The helpers start, idleFor and click move the main looper's clock so that posted
 * work runs before each assertion. The controller field and the ad fill flag are shared state that
 * tearDown resets after every test. One test instead builds CalculateMyItemsActivity on its own.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dorririx.ClickHandler;
import com.google.android.gms.ads.MobileAds;
import com.valdario.CategoriesActivity;
import com.valdario.CloverWallpaperActivity;
import com.valdario.R;
import com.valdario.RainWallpaperActivity;
import com.valdario.RandomWallpaperActivity;
import com.valdario.SnowWallpaperActivity;
import com.vallaTor.commonActivity.CalculateMyItemsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The application context, whose preferences and package manager the tests read after the
     * activity has written to them.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tearDown can run the activity through pause, stop and destroy. It has a
     * wildcard type because the launcher test builds whichever MainActivity subclass the launch
     * intent names.
     */
    private ActivityController<? extends MainActivity> controller;

    @After
    public void tearDown() {
        // Turns the ad fill off again, so a test that switched it on doesn't serve ads in the next
        // test.
        MobileAds.setFillForTest(false);
        if (controller != null)
            controller.pause().stop().destroy();
    }

    private MainActivity start() {
        // setup runs create, start and resume, and idle then runs whatever those steps posted to
        // the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each call takes one intent off the started-activity queue, or null if nothing was started.
     * The 100 ms advance lets posted click work run first.
     */
    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherStartsHomeScreenAndFirstStartSetup() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher activity isn't a MainActivity,
        // which fails the test early.
        controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup();
        MainActivity activity = controller.get();
        View loading = activity.findViewById(R.id.loadingScreen);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Up to 200 real sleeps of 100 ms, about 20 s in all, give work off the main thread time
        // to finish. Each pass then runs what that work posted.
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, loading.getVisibility());

        // PrviPut defaults to true here, so reading false proves that the first start wrote the
        // flag.
        SharedPreferences prefs = context.getSharedPreferences("shared_preference", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("PrviPut", true));
        // All but the first two wallpapers of each category start locked.
        assertEquals("{\"1\":[2,3],\"2\":[],\"3\":[]}", prefs.getString("hashMapOfLockedBackgrounds", null));
        // AlarmService.startAlarm sets this daily repeating alarm, which later unlocks one
        // wallpaper.
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        PackageManager pm = context.getPackageManager();
        // Snow is left out of this loop because it is the wallpaper that the set-wallpaper button
        // enables.
        for (Class<?> other : new Class<?>[]{RandomWallpaperActivity.class, RainWallpaperActivity.class, CloverWallpaperActivity.class})
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(context, other)));
        // No ad is served by default: the welcome title stays.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtTitle).getVisibility());
    }

    @Test
    public void nativeAdReplacesTitleWhenServed() {
        MobileAds.setFillForTest(true);
        MainActivity activity = start();
        // 1100 ms of looper time lets the test fill's ad load and be bound into the home layout.
        idleFor(1100);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlNativeAdHolder).getVisibility());
        // The headline comes from the ad that the test fill serves.
        assertEquals("Stand-in ad", ((TextView) activity.findViewById(R.id.nativeTitle)).getText().toString());
    }

    /** The drawer slides on draw passes, which only a drawn frame runs. */
    private static void settleDrawer(MainActivity activity) {
        // An off-screen 320×480 canvas. Sixty 16 ms steps give about 960 ms of frames for the
        // slide to finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void hamburgerOpensDrawerAndCloseShutsIt() {
        MainActivity activity = start();
        click(activity, R.id.btnHamburger);
        settleDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        click(activity, R.id.btnClose);
        settleDrawer(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerLinksOpenTheirIntents() {
        MainActivity activity = start();
        String pkg = context.getPackageName();

        // The intents are read in click order, and each click call consumes only its own intent.
        Intent rate = click(activity, R.id.btnRateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        Intent feedback = click(activity, R.id.btnFeedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + context.getString(R.string.feedbackEmail), feedback.getDataString());
        assertEquals(context.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent chooser = click(activity, R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the ending is checked, because the start of the text comes from the storeLink
        // resource.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + pkg));

        assertEquals(context.getString(R.string.moreAppsLink), click(activity, R.id.btnMoreApps).getDataString());
        assertEquals(context.getString(R.string.privacyPolicyLink), click(activity, R.id.txtPrivacyPolicy).getDataString());
        assertEquals(WallpaperSettingsNew.class.getName(), click(activity, R.id.btnSettings).getComponent().getClassName());
        // The gfx assets hold several categories, so the wallpapers button lists them.
        assertEquals(CategoriesActivity.class.getName(), click(activity, R.id.btnWallpapers).getComponent().getClassName());
    }

    @Test
    public void setWallpaperEnablesSnowAndOpensItsPreview() {
        MainActivity activity = start();
        Intent preview = click(activity, R.id.btnSetWallpaper);
        ComponentName snow = new ComponentName(context, SnowWallpaperActivity.class);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(snow, preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager().getComponentEnabledSetting(snow));
    }

    @Test
    public void previewWithoutChosenComponentOpensChooser() {
        MainActivity activity = start();
        // Calls ClickHandler directly with null to reach the chooser branch, which no button on
        // the screen passes.
        new ClickHandler().goToLWPPreview(activity, null, activity.disableComponents);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void setWallpaperShowsLoadedInterstitialFirst() {
        MobileAds.setFillForTest(true);
        MainActivity activity = start();
        // There is no idle right after the click, so the assertion sees the state from before the
        // interstitial closes.
        activity.findViewById(R.id.btnSetWallpaper).performClick();
        // The preview waits for the interstitial to close, which is posted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(100);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void calculateMyItemsShowsItemsAndBackTouchCloses() {
        // Built without the controller field, so tearDown leaves this activity alone.
        CalculateMyItemsActivity activity = Robolectric.buildActivity(CalculateMyItemsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calculate_item_one).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.calculate_item_two).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.calculate_item_three).getVisibility());
        // A single ACTION_DOWN at (1, 1) is enough to finish the activity; no ACTION_UP follows.
        activity.findViewById(R.id.calculate_item_backI).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }
}
