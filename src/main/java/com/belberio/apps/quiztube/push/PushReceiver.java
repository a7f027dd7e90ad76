/*
 * Handles the broadcasts sent when a push notification is tapped. The static factories build
 * explicit intents with a private action and extras. onReceive routes by action: one path opens
 * the store when a newer version is announced, the other starts authentication with a GameIntent
 * for the chosen theme and category. Intents with any other action do nothing.
 */
package com.belberio.apps.quiztube.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.apps.quiztube.game.GameIntent;
import com.belberio.apps.quiztube.rating.AppRater;

/**
 * Listen for pushes to handle them.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * The factories and the handlers share these constants, so the keys written always match the
     * keys read.
     */
    private static final String ACTION_UPDATE_APP = "PushReceiver.Update.App";
    private static final String ACTION_OPEN_CATEGORY = "PushReceiver.Open.Category";

    private static final String EXTRA_VERSION = "version";
    private static final String EXTRA_THEME_ID = "PushReceiver.Extra.EXTRA_THEME_ID";
    private static final String EXTRA_CATEGORY_ID = "PushReceiver.Extra.EXTRA_CATEGORY_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_UPDATE_APP.equals(action)) {
                handleUpdateApp(context, intent.getExtras());

            } else if (ACTION_OPEN_CATEGORY.equals(action)) {
                Bundle extras = intent.getExtras();
                handleOpenCategory(context, extras);
            }
        }
    }

    // METHODS -------------------------------------------------------------------------------------

    public static Intent createUpdateAppIntent(Context context, String version) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(ACTION_UPDATE_APP);
        intent.putExtra(EXTRA_VERSION, version);
        return intent;
    }

    public static Intent createOpenCategoryIntent(Context context, String themeId, String categoryId) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(ACTION_OPEN_CATEGORY);
        intent.putExtra(EXTRA_THEME_ID, themeId);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        return intent;
    }

    // UTILS ---------------------------------------------------------------------------------------

    private static void handleUpdateApp(Context context, Bundle extras) {
        // With no extras or no version key, nothing happens.
        if (extras == null || !extras.containsKey(EXTRA_VERSION)) {
            return;
        }

        String version = extras.getString(EXTRA_VERSION);
        int currentVersionCode = 10010700;
        // The version string is parsed as a decimal int and compared with the constant above, and
        // only a strictly larger value opens the store. A non-numeric or null version makes
        // Integer.parseInt throw NumberFormatException.
        if (currentVersionCode < Integer.parseInt(version)) {
            AppRater.openStore(context);
        }
    }

    /**
     * Returns whether authentication was started, though onReceive ignores the result.
     */
    private static boolean handleOpenCategory(Context context, Bundle extras) {
        // containsKey is also true for a stored null, which is why both ids are null-checked again
        // below.
        if (extras != null && extras.containsKey(EXTRA_THEME_ID) && extras.containsKey(EXTRA_CATEGORY_ID)) {
            String themeId = extras.getString(EXTRA_THEME_ID);
            String categoryId = extras.getString(EXTRA_CATEGORY_ID);
            if (themeId != null && categoryId != null) {
                GameIntent intent = new GameIntent(themeId, categoryId);
                // The GameIntent goes to AuthenticationActivity rather than straight into a game.
                AuthenticationActivity.start(context, intent);
                return true;
            }
        }
        return false;
    }

}
