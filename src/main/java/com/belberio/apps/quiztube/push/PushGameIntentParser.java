/*
 * Turns an incoming intent into a GameIntent when its extras carry type open-category with both a
 * theme id and a category id. These are the same keys PushService reads from message data.
 */
package com.belberio.apps.quiztube.push;

import android.content.Intent;
import android.os.Bundle;

import com.belberio.apps.quiztube.game.GameIntent;

/**
 * Util class providing a parsing function of the Push into Game
 */

public class PushGameIntentParser {

    public static GameIntent parseGameIntent(Intent intent) {
        // Stays null for a null intent, missing extras, any other type or a missing id. Empty
        // strings still pass.
        GameIntent gameIntent = null;
        if (intent != null) {
            Bundle dataExtras = intent.getExtras();
            if (dataExtras != null) {
                String type = dataExtras.getString("type");
                if ("open-category".equals(type)) {
                    String themeId = dataExtras.getString("theme-id");
                    String categoryId = dataExtras.getString("category-id");
                    if (themeId != null && categoryId != null) {
                        gameIntent = new GameIntent(themeId, categoryId);
                    }
                }
            }
        }

        return gameIntent;
    }
}
