/*
 * Holds an item's id, background color and image plus an on/off flag; only the flag has a public
 * setter, so the other values keep their constructor values outside com.models.
 */
package com.models;

public class SwitcherItem {
    int id;
    int backgroundColor;
    int backgroundImage;
    boolean turnOn;

    /**
     * The on argument sets the flag's starting state, and color comes before image as in
     * RegularItem.
     */
    public SwitcherItem(int id, int backgroundColor, int backgroundImage,boolean on) {
        this.id = id;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.turnOn = on;
    }

    public int getBackgroundImage() {
        return backgroundImage;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isTurnOn() {
        return turnOn;
    }

    public void setTurnOn(boolean turnOn) {
        this.turnOn = turnOn;
    }

    public int getId() {
        return id;
    }
}
