/*
 * Holds an item's id, background color and background image, set once by the constructor and read
 * through getters.
 */
package com.models;

public class RegularItem {
    int id;
    int backgroundColor;
    int backgroundImage;

    public int getId() {
        return id;
    }

    public int getBackgroundImage() {
        return backgroundImage;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Color comes before image, and both are ints, so a call that swaps them still compiles.
     */
    public RegularItem(int id, int backgroundColor, int backgroundImage) {
        this.id = id;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
    }
}
