/*
 * Static helpers that darken or blend packed ARGB colors channel by channel. The darken variants
 * subtract one amount from red, green and blue, clamp each at zero and keep the original alpha.
 * Blend interpolates the RGB channels and forces full opacity.
 */
package com.belberio.apps.quiztube.common;

import android.graphics.Color;

public class ColorUtils {

    /**
     * The fraction is of the full 255 range and is truncated: 0.1 gives an amount of 25, so a red
     * of 20 drops to 0.
     */
    public static int darkenByFraction(int color, float fraction) {
        int amount = (int) (255 * fraction);
        int red = Math.max(0, Color.red(color) - amount);
        int green = Math.max(0, Color.green(color) - amount);
        int blue = Math.max(0, Color.blue(color) - amount);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    public static int darken(int color) {
        int red = Math.max(0, Color.red(color) - 40);
        int green = Math.max(0, Color.green(color) - 40);
        int blue = Math.max(0, Color.blue(color) - 40);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    public static int darkenByAmount(int color, int amount) {
        final int red = Math.max(0, Color.red(color) - amount);
        final int green = Math.max(0, Color.green(color) - amount);
        final int blue = Math.max(0, Color.blue(color) - amount);

        return Color.argb(Color.alpha(color), red, green, blue);
    }

    /**
     * A ration of 0 keeps colorA's RGB and 1 gives colorB's. Each channel moves by the truncated
     * product, so red 100 toward 200 at 0.25 gives 125. Both input alphas are ignored.
     */
    public static int blend(float ration, int colorA, int colorB) {
        int aMask = 0xff000000;

        int rA = (colorA >> 16) & 0x000000ff;
        int gA = (colorA >> 8) & 0x000000ff;
        int bA = (colorA) & 0x000000ff;

        int rB = (colorB >> 16) & 0x000000ff;
        int gB = (colorB >> 8) & 0x000000ff;
        int bB = (colorB) & 0x000000ff;

        // let's blend!

        rA += (int) ((rB - rA) * ration);
        gA += (int) ((gB - gA) * ration);
        bA += (int) ((bB - bA) * ration);

        // reassemble, always fully opaque

        colorA = aMask | (rA << 16) | (gA << 8) | bA;
        return colorA;
    }

}
