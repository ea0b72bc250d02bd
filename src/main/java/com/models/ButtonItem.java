/*
 * Holds an id and a background image value set by the constructor; the fields are package-private,
 * so code in com.models can still change them.
 */
package com.models;

public class ButtonItem {
    int id;
    int backgroundImage;

    public ButtonItem(int id, int backgroundImage) {
        this.id = id;
        this.backgroundImage = backgroundImage;
    }

    public int getId() {
        return id;
    }

    public int getBackgroundImage() {
        return backgroundImage;
    }
}
