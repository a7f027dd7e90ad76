package com.belberio.apps.quiztube.common.monitor;

/**
 * Maps a theme colour, as the catalogue gives it, to the colour the screens draw with. Theme
 * colours are already ARGB, so they are shown as they are.
 */
public class ConnectivityMonitor {

    public int getColor(int themeColor) {
        return themeColor;
    }
}
