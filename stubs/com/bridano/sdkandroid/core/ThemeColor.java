// Stand-in for the BridaNo ad SDK core (not served by any registry; ad services are not rebuilt).
// A colour of the player's theme, as the campaign gives it.
package com.bridano.sdkandroid.core;

import java.io.Serializable;

public class ThemeColor implements Serializable {

    private final int red;
    private final int green;
    private final int blue;
    private final float alpha;

    public ThemeColor(int red, int green, int blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public boolean isValid() {
        return red >= 0 && red <= 255 && green >= 0 && green <= 255 && blue >= 0 && blue <= 255;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public float getAlpha() {
        return alpha;
    }
}
