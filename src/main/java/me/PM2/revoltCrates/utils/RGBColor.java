/*
 * Mutable holder for three integer color channels. Values are stored as given, with no range check
 * against 0 to 255.
 */
package me.PM2.revoltCrates.utils;

public class RGBColor {

    int red;
    int green;
    int blue;

    public RGBColor(){
        // Delegates to the three-argument constructor, so every channel of a default color starts
        // at 0.
        this(0, 0, 0);
    }

    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.blue = blue;
        this.green = green;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }
}
