package com.valdario;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorririx.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Locks all but the first wallpapers of each category and frees one a day. startAlarm() stores the
 * first locked lists and sets a daily alarm whose broadcast comes back to this receiver.
 */
public class AlarmService extends BroadcastReceiver {

    private static final String LOCKED_KEY = "hashMapOfLockedBackgrounds";
    private static final String CHANNEL_ID = "unlocked_wallpapers";
    private static final Type LOCKED_TYPE = new TypeToken<HashMap<Integer, ArrayList<Integer>>>() {
    }.getType();

    private Context context;

    /** Used by the system when the alarm fires. */
    public AlarmService() {
    }

    public AlarmService(Context context) {
        this.context = context;
    }

    public void startAlarm() {
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains(LOCKED_KEY))
            prefs.edit().putString(LOCKED_KEY, new Gson().toJson(firstLockedLists())).commit();

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    /**
     * For each category, the indexes of its wallpapers in their sorted order, less the free ones at
     * the start. Keyed as WallpaperHandler reads them: by the category number of "bg_<category>_<n>"
     * files, or 1 when there is a single category or the files are named "bg<n>".
     */
    private HashMap<Integer, ArrayList<Integer>> firstLockedLists() {
        TreeMap<Integer, Integer> counts = new TreeMap<>();
        try {
            for (String asset : context.getAssets().list("gfx")) {
                if (asset.startsWith("bg_"))
                    counts.merge(Integer.parseInt(asset.split("_")[1]), 1, Integer::sum);
                else if (asset.startsWith("bg"))
                    counts.merge(1, 1, Integer::sum);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        int free = context.getResources().getInteger(R.integer.freeWallpapers);
        HashMap<Integer, ArrayList<Integer>> locked = new HashMap<>();
        for (Map.Entry<Integer, Integer> category : counts.entrySet()) {
            ArrayList<Integer> indexes = new ArrayList<>();
            for (int i = free; i < category.getValue(); i++)
                indexes.add(i);
            locked.put(counts.size() == 1 ? 1 : category.getKey(), indexes);
        }
        return locked;
    }

    /** The daily alarm: unlocks the first locked wallpaper of the lowest category that has one. */
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(LOCKED_KEY, null);
        if (stored == null)
            return;
        Gson gson = new Gson();
        HashMap<Integer, ArrayList<Integer>> locked = gson.fromJson(stored, LOCKED_TYPE);
        for (ArrayList<Integer> indexes : new TreeMap<>(locked).values()) {
            if (indexes.isEmpty())
                continue;
            indexes.remove(0);
            prefs.edit().putString(LOCKED_KEY, gson.toJson(locked)).commit();
            notifyUnlocked(context);
            // An open wallpapers screen reloads its locks on this broadcast.
            context.sendBroadcast(new Intent(context.getPackageName() + "custom_intent_action"));
            return;
        }
    }

    private void notifyUnlocked(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.unlock_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.wallpaper_unlocked))
                .setAutoCancel(true)
                .build();
        manager.notify(1, notification);
    }
}
