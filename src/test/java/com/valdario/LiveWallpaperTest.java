/*
 * Renders one frame of the wallpaper engine into a small bitmap and checks its centre pixel
 * against the colour of the chosen background. Native graphics mode makes Canvas draw real pixels,
 * which the pixel read needs.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {

    /**
     * SnowWallpaperActivity is passed in here, so it is a BackgroundWallpaperService; each call
     * makes a fresh engine.
     */
    private static int drawnColour(BackgroundWallpaperService service) {
        Bitmap frame = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        ((BackgroundWallpaperService.BackgroundEngine) service.onCreateEngine()).drawBackground(new Canvas(frame));
        // Centre of the 20 by 30 frame.
        return frame.getPixel(10, 15);
    }

    @Test
    public void drawsTheChosenBackground() {
        SnowWallpaperActivity service = Robolectric.setupService(SnowWallpaperActivity.class);
        // Nothing chosen yet: the first wallpaper, bg_1_1.
        assertEquals(Color.rgb(183, 28, 28), drawnColour(service));
        // commit writes synchronously, so the next engine drawn sees bg_1_3.
        service.getSharedPreferences("shared_preference", Context.MODE_PRIVATE).edit().putString("optionBackground", "bg_1_3").commit();
        assertEquals(Color.rgb(13, 71, 161), drawnColour(service));
    }
}
