// A live wallpaper that the system lists while MainActivity leaves it enabled; it draws through the
// renderer stand-in in BackgroundWallpaperService.
package com.valdario;

public class SnowWallpaperActivity extends BackgroundWallpaperService {
}
