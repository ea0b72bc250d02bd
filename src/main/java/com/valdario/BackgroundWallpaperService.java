// Stand-in for the particle renderer behind the four live wallpapers: it draws the background the
// user chose and nothing else; particles, parallax, speed and density stay unrendered.
package com.valdario;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dorririx.Constants;

import java.io.IOException;
import java.io.InputStream;

public class BackgroundWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new BackgroundEngine();
    }

    class BackgroundEngine extends Engine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible)
                draw();
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                return;
            try {
                drawBackground(canvas);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        /** Draws the chosen background stretched over the whole canvas. */
        void drawBackground(Canvas canvas) {
            Bitmap background = loadBackground();
            if (background != null)
                canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
    }

    /**
     * The gfx asset named by "optionBackground" (for example "bg_1_2" picks "bg_1_2.png"), or the
     * first wallpaper while none was chosen.
     */
    private Bitmap loadBackground() {
        String chosen = getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE).getString("optionBackground", null);
        try {
            for (String asset : getAssets().list("gfx")) {
                if (asset.startsWith("bg") && (chosen == null || asset.startsWith(chosen + "."))) {
                    try (InputStream in = getAssets().open("gfx/" + asset)) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
