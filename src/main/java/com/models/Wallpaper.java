/*
 * Pairs a wallpaper's path with its index in public fields that callers can change.
 */
package com.models;

public class Wallpaper {

    public String wallpaperPath;
    public int wallpaperIndex;

    public Wallpaper(String path, int index) {
        this.wallpaperPath = path;
        this.wallpaperIndex = index;
    }

}
