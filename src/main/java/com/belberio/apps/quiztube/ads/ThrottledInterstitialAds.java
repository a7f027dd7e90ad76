package com.belberio.apps.quiztube.ads;

import android.content.SharedPreferences;

import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.util.Preconditions;

/**
 * Wraps an {@link InterstitialAds} which will be used only
 * if user played some games since the last one.
 * <p/>
 * The number of games to skip before showing an interstitial ad is retrieved from
 * {@link RemoteConfig}.
 */
public class ThrottledInterstitialAds implements InterstitialAds {

    private static final String SP_KEY_GAME = "sp_keys.key_1";

    private final SharedPreferences preferences;
    private final RemoteConfig settings;
    private final InterstitialAds delegate;
    private final GameStatsStore gameSession;

    /**
     * @param preferences Stores the game count at the time the last interstitial was shown.
     */
    public ThrottledInterstitialAds(SharedPreferences preferences,
                                    RemoteConfig settings,
                                    InterstitialAds delegate,
                                    GameStatsStore gameSession) {
        Preconditions.checkNotNull(preferences);
        Preconditions.checkNotNull(settings);
        Preconditions.checkNotNull(delegate);
        Preconditions.checkNotNull(gameSession);
        this.preferences = preferences;
        this.settings = settings;
        this.delegate = delegate;
        this.gameSession = gameSession;
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public void load() {
        // Loading is skipped until enough games have passed, so isReady and show only find an ad
        // after a load that was due.
        if (isAdDue())
            delegate.load();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public boolean show() {
        final boolean adShown = delegate.show();
        // The game count is saved only when an ad was really shown, so a failed show keeps the
        // next load due.
        if (adShown)
            saveGameCount();
        return adShown;
    }

    private boolean isAdDue() {
        // Example: interval 3, saved count 10, current count 13 gives 3 games since the last ad,
        // so a load is due. With nothing saved yet the saved count is 0.
        return settings.getInterstitialInterval() <= gamesSinceLastAd();
    }

    private int gamesSinceLastAd() {
        final int savedCount = loadGameCount();
        return gameSession.getLocalKey() - savedCount;
    }

    private void saveGameCount() {
        preferences.edit().putInt(SP_KEY_GAME, gameSession.getLocalKey()).apply();
    }

    private int loadGameCount() {
        return preferences.getInt(SP_KEY_GAME, 0);
    }
}
