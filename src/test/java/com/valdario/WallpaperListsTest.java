/*
 * Robolectric tests for the category grid, the per-category wallpaper lists, and the ways a locked
 * wallpaper becomes usable. Lists are measured and laid out by hand so rows are bound before they
 * are read. A tap on a free tile stores the choice. A tap on a locked tile opens a dialog that
 * depends on whether a rewarded video loaded. The daily alarm scheduled in setUp unlocks one
 * wallpaper per run. Unlock state is read back from the "hashMapOfLockedBackgrounds" JSON string,
 * keyed by category, listing the indices still locked.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.WallpapersActivity;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListsTest {
    /**
     * The application context opens the same preference file the activities write, so tests can
     * read their results.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("shared_preference", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Schedules the daily alarm that dailyAlarmUnlocksOneNotifiesAndRefreshesOpenList fetches
        // from the AlarmManager shadow.
        new AlarmService(context).startAlarm();
    }

    @After
    public void tearDown() {
        // Resets the static fill flag so an ad-serving test does not affect the next one.
        MobileAds.setFillForTest(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bound rows appear on a layout pass. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 320 by 1000 area binds only rows that fit in it. Calling this again after data
        // changes rebinds rows so their marks reflect the new state.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1000);
        return list;
    }

    private static RecyclerView list(Activity activity, int id) {
        return laidOut(activity.findViewById(id));
    }

    private static View rowView(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the position was not bound in the last layout.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Kept so the last test can pause, stop and destroy the list screen it opened.
     */
    private ActivityController<WallpapersActivity> opened;

    private RecyclerView openCategory(int categoryIndex) {
        // CATEGORY_INDEX picks the category. In these tests, 1 holds four wallpapers and 2 holds
        // two.
        Intent intent = new Intent(context, WallpapersActivity.class).putExtra("CATEGORY_INDEX", categoryIndex);
        opened = Robolectric.buildActivity(WallpapersActivity.class, intent).setup();
        idle();
        return list(opened.get(), R.id.rvWallpapers);
    }

    private static int visibility(RecyclerView list, int position, int id) {
        return rowView(list, position, id).getVisibility();
    }

    @Test
    public void categoriesShowTilesAndAdRowAndOpenTheirWallpapers() {
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        idle();
        RecyclerView list = list(activity, R.id.rvCategories);
        // Three category tiles plus the ad row at position 2, so "Night" sits at position 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Winter", ((TextView) rowView(list, 0, R.id.txtCategoryTitle)).getText().toString());
        assertEquals("Night", ((TextView) rowView(list, 3, R.id.txtCategoryTitle)).getText().toString());
        // The ad row spans two columns of the grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));
        // No ad is served: the ad row keeps its placeholder.
        assertEquals(View.INVISIBLE, visibility(list, 2, R.id.nativeContainer));

        // Tapping the tile at position 3 sends CATEGORY_INDEX 3, so the index passed matches the
        // adapter position, ad row included.
        rowView(list, 3, R.id.imgCategory).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpapersActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("CATEGORY_INDEX", 0));
    }

    @Test
    public void servedNativeAdFillsTheAdRows() {
        // With fill on, AdLoader posts a native ad for each request, and idle delivers it to the
        // list.
        MobileAds.setFillForTest(true);
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        idle();
        RecyclerView list = list(activity, R.id.rvCategories);
        assertEquals(View.VISIBLE, visibility(list, 2, R.id.nativeContainer));
        // The bound title is the headline the served native ad returns.
        assertEquals("Stand-in ad", ((TextView) rowView(list, 2, R.id.nativeTitle)).getText().toString());

        // The wallpaper list of a category uses the same ad slot at position 2.
        list = openCategory(1);
        assertEquals("Stand-in ad", ((TextView) rowView(list, 2, R.id.nativeTitle)).getText().toString());

        // Two wallpapers leave no slot at 2: the short list shows them and no ad row.
        list = openCategory(2);
        // Two wallpaper rows and nothing else.
        assertEquals(2, list.getAdapter().getItemCount());
        for (int position = 0; position < 2; position++) {
            assertTrue(rowView(list, position, R.id.imgWallpaper) != null);
            assertTrue(rowView(list, position, R.id.nativeContainer) == null);
        }
    }

    @Test
    public void wallpapersShowMarksAndTapOnUnlockedOneChoosesIt() {
        RecyclerView list = openCategory(1);
        // bg_1_1 .. bg_1_4 with the ad row at 2; the first two are free.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, visibility(list, 1, R.id.imgLocked));
        assertEquals(View.VISIBLE, visibility(list, 3, R.id.imgLocked));
        assertEquals(View.VISIBLE, visibility(list, 4, R.id.imgLocked));
        // With nothing chosen, the first wallpaper carries the selected mark.
        assertEquals(View.VISIBLE, visibility(list, 0, R.id.imgSelected));

        rowView(list, 1, R.id.imgWallpaper).performClick();
        // The tap stores the wallpaper name together with its category and its index in that
        // category.
        assertEquals("bg_1_2", prefs.getString("optionBackground", null));
        assertEquals(1, prefs.getInt("category_key", 0));
        assertEquals(1, prefs.getInt("bgd_key", 0));
        laidOut(list);
        assertEquals(View.INVISIBLE, visibility(list, 0, R.id.imgSelected));
        assertEquals(View.VISIBLE, visibility(list, 1, R.id.imgSelected));
    }

    @Test
    public void lockedWallpaperWithoutVideoShowsOkDialogAndStaysLocked() {
        RecyclerView list = openCategory(1);
        // Fill is off, so no rewarded video is loaded and the locked tile offers only an OK
        // dialog.
        rowView(list, 3, R.id.imgWallpaper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OkPopupDialog);
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        // Dismissing it writes no background at all.
        assertFalse(prefs.contains("optionBackground"));
        assertEquals(View.VISIBLE, visibility(list, 3, R.id.imgLocked));
    }

    @Test
    public void watchedVideoUnlocksAndAppliesLockedWallpaper() {
        // Fill on lets the rewarded video load when the list opens.
        MobileAds.setFillForTest(true);
        RecyclerView list = openCategory(1);
        rowView(list, 3, R.id.imgWallpaper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WatchVideoPopupDialog);
        dialog.findViewById(R.id.btnOk).performClick();
        // Runs the posted open, reward and close callbacks; the reward unlocks and applies bg_1_3.
        idle();
        assertEquals("bg_1_3", prefs.getString("optionBackground", null));
        // Only index 3 of category 1 stays locked, the tile at row 4 (bg_1_4).
        assertEquals("{\"1\":[3],\"2\":[],\"3\":[]}", prefs.getString("hashMapOfLockedBackgrounds", null));
        laidOut(list);
        assertEquals(View.INVISIBLE, visibility(list, 3, R.id.imgLocked));
        assertEquals(View.VISIBLE, visibility(list, 3, R.id.imgSelected));
    }

    @Test
    public void dailyAlarmUnlocksOneNotifiesAndRefreshesOpenList() throws Exception {
        RecyclerView list = openCategory(1);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent the alarm manager would fire; send() delivers it as the system would.
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        alarm.send();
        idle();
        assertEquals("{\"1\":[3],\"2\":[],\"3\":[]}", prefs.getString("hashMapOfLockedBackgrounds", null));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each unlock posts one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        laidOut(list);
        assertEquals(View.INVISIBLE, visibility(list, 3, R.id.imgLocked));
        // One run unlocks only the first locked tile, row 3, and leaves row 4 locked.
        assertEquals(View.VISIBLE, visibility(list, 4, R.id.imgLocked));

        // Once nothing is left locked, the alarm does nothing.
        alarm.send();
        // The second run unlocks bg_1_4 and posts its own notification, which cancelAll then
        // clears.
        idle();
        notifications.cancelAll();
        alarm.send();
        idle();
        // The third run finds every list empty, so it changes nothing and posts no notification.
        assertEquals("{\"1\":[],\"2\":[],\"3\":[]}", prefs.getString("hashMapOfLockedBackgrounds", null));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // A closed screen no longer listens for the refresh.
        opened.pause().stop().destroy();
        // After destroy, no receiver remains for the package-scoped action the list listens on for
        // refreshes.
        assertTrue(shadowOf((Application) context).getReceiversForIntent(new Intent(context.getPackageName() + "custom_intent_action")).isEmpty());
    }
}
