/*
 * Mediates rewarded video ads across five provider wrappers, showing at most one ad per request
 * and rotating which provider is tried first. init registers the providers, sets each one up with
 * the ids for a single named placement, subscribes this object to all of them and restores the
 * rotation position from SharedPreferences. showAd starts at that position and picks the first
 * ready provider. Every completion or failure reported back moves the position on by one and saves
 * it. Provider events are relayed to the manager's own listeners on the main thread, and
 * completions are also logged to analytics.
 */
package com.belberio.apps.quiztube.ads2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.store.StoreModels;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Ad Manager handles all Video Ads, rotating between several providers.
 */
public class VideoAdManager implements AdListener, AdManager {

    /**
     * Rotation order, filled by init: Bridano, Vungle, AdMob, AppLovin, InMobi, without Vungle
     * when its setup fails.
     */
    private List<AdProvider> providers;
    private InMobiProvider inMobiProvider;
    private AdMobProvider adMobProvider;
    private AppLovinProvider appLovinProvider;
    private BridaNoProvider bridaNoProvider;
    private VungleProvider vungleProvider;
    private final List<AdListener> listeners;
    private final EventTracker analytics;
    private final SoundPlayer adTracker;
    private ThreadExecutor mainThread;
    private SharedPreferences preferences;

    private String placement;

    private static final String VIDEO_AD_MANAGER_PREFERENCES_KEY = "VideoAdManagerImpl.data";

    /**
     * The key under which the rotation index is kept across sessions.
     */
    private static final String CURRENT_MEDIATION_POSITION_DATA_KEY = VIDEO_AD_MANAGER_PREFERENCES_KEY + ".CURRENT_MEDIATION_POSITION_DATA";
    /**
     * Index into providers of the provider that the next showAd tries first; the modulo in init,
     * showAd and advanceProvider keeps it between 0 and providers.size() minus one.
     */
    private int providerIndex = 0;

    public VideoAdManager(RemoteConfig remoteConfig,
                          SoundPlayer adTracker,
                          EventTracker analytics,
                          SharedPreferences preferences,
                          ThreadExecutor mainThread) {

        Preconditions.checkNotNull(remoteConfig);
        Preconditions.checkNotNull(adTracker);
        Preconditions.checkNotNull(analytics);
        Preconditions.checkNotNull(preferences);
        Preconditions.checkNotNull(mainThread);

        this.adTracker = adTracker;
        this.analytics = analytics;
        this.preferences = preferences;

        this.listeners = new ArrayList<>();

        // The provider objects are built here but stay inert until init adds them to the list and
        // sets them up.
        this.bridaNoProvider = new BridaNoProvider(adTracker);
        this.vungleProvider = new VungleProvider(adTracker);
        this.appLovinProvider = new AppLovinProvider(adTracker);
        this.inMobiProvider = new InMobiProvider(adTracker);
        this.adMobProvider = new AdMobProvider(adTracker);
        this.providers = new ArrayList<>();

        this.mainThread = mainThread;
    }

    @Override
    public void init(android.support.v7.app.AppCompatActivity activity, String placement) {
        // The list stays empty until this point, so showAd, hasAvailableAd and the rotation
        // require init first.
        providers.add(bridaNoProvider);
        providers.add(vungleProvider);
        providers.add(adMobProvider);
        providers.add(appLovinProvider);
        providers.add(inMobiProvider);

        this.placement = placement;
        // Each placement name maps to its own id on every network; any other name throws before
        // listeners are registered or the index is read.
        switch (this.placement) {
            case "LIFE-REWARD":
                bridaNoProvider.init(activity, "YOUR_BRIDANO_PLACEMENT_LIFE_REWARD");
                // When Vungle setup fails, the provider is destroyed and dropped, so rotation runs
                // over four providers instead of five.
                if (!vungleProvider.init(activity, "YOUR_VUNGLE_APP_ID_LIFE_REWARD")) {
                    vungleProvider.destroy();
                    providers.remove(vungleProvider);
                }
                adMobProvider.init(activity, "YOUR_ADMOB_AD_UNIT_LIFE_REWARD");
                appLovinProvider.init(activity, "reward-life");
                inMobiProvider.init(activity, 1494635905222L);
                break;

            case "REROLL_DRAW":
                bridaNoProvider.init(activity, "YOUR_BRIDANO_PLACEMENT_REROLL_DRAW");
                if (!vungleProvider.init(activity, "YOUR_VUNGLE_APP_ID_REROLL_DRAW")) {
                    vungleProvider.destroy();
                    providers.remove(vungleProvider);
                }
                adMobProvider.init(activity, "YOUR_ADMOB_AD_UNIT_REROLL_DRAW");
                appLovinProvider.init(activity, "reroll_draw");
                inMobiProvider.init(activity, 1496197528592L);
                break;

            case "RESULT-DOUBLE-STARS":
                bridaNoProvider.init(activity, "YOUR_BRIDANO_PLACEMENT_DOUBLE_STARS");
                if (!vungleProvider.init(activity, "YOUR_VUNGLE_APP_ID_DOUBLE_STARS")) {
                    vungleProvider.destroy();
                    providers.remove(vungleProvider);
                }
                adMobProvider.init(activity, "YOUR_ADMOB_AD_UNIT_DOUBLE_STARS");
                appLovinProvider.init(activity, "double_stars_result_game");
                inMobiProvider.init(activity, 1497625049822L);
                break;

            case "DAILY_REWARD_DOUBLE_GIFT":
                bridaNoProvider.init(activity, "YOUR_BRIDANO_PLACEMENT_DAILY_REWARD");
                if (!vungleProvider.init(activity, "YOUR_VUNGLE_APP_ID_DAILY_REWARD")) {
                    vungleProvider.destroy();
                    providers.remove(vungleProvider);
                }
                adMobProvider.init(activity, "YOUR_ADMOB_AD_UNIT_DAILY_REWARD");
                appLovinProvider.init(activity, "double_daily_reward");
                inMobiProvider.init(activity, 1498520887641L);
                break;

            case "TRY_CATEGORY_FOR_FREE":
                bridaNoProvider.init(activity, "YOUR_BRIDANO_PLACEMENT_TRY_CATEGORY");
                if (!vungleProvider.init(activity, "YOUR_VUNGLE_APP_ID_TRY_CATEGORY")) {
                    vungleProvider.destroy();
                    providers.remove(vungleProvider);
                }
                adMobProvider.init(activity, "YOUR_ADMOB_AD_UNIT_TRY_CATEGORY");
                appLovinProvider.init(activity, "try_category_for_free");
                inMobiProvider.init(activity, 1498934093920L);
                break;

            default:
                throw new IllegalArgumentException("Unknown placement type "
                        + placement);
        }

        // Registering the manager with each provider routes every network's events through
        // onAdReady, onAdCompleted and onAdFailed below.
        for (AdProvider provider : this.providers) {
            provider.addListener(this);
        }

        Random random = new Random();
        // The random start is used only when no index was saved; the modulo brings a saved index
        // into range, so a saved 4 with Vungle dropped gives 4 % 4 = 0.
        providerIndex = preferences.getInt(CURRENT_MEDIATION_POSITION_DATA_KEY,
                random.nextInt(providers.size()))
                % providers.size();
    }

    @Override
    public void destroy() {
        for (AdProvider provider : this.providers) {
            provider.destroy();
        }

        // After destroy the provider list is empty, so showAd would throw when it indexes the list
        // unless init runs again.
        bridaNoProvider = null;
        vungleProvider = null;
        adMobProvider = null;
        appLovinProvider = null;
        inMobiProvider = null;
        providers.clear();
        listeners.clear();
    }

    @Override
    public void onResume() {
        for (AdProvider provider : this.providers) {
            provider.onResume();
        }
    }

    @Override
    public void onPause() {
        for (AdProvider provider : this.providers) {
            provider.onPause();
        }
    }

    @Override
    public void addListener(AdListener adListener) {
        synchronized (listeners) {
            if (!listeners.contains(adListener)) {
                listeners.add(adListener);
            }
        }
    }

    @Override
    public void removeListener(AdListener adListener) {
        synchronized (listeners) {
            if (listeners.contains(adListener)) {
                listeners.remove(adListener);
            }
        }
    }

    @Override
    public boolean hasAvailableAd() {
        // Every init case adds AdMob, whose isReady returns true, so after init this returns true.
        for (AdProvider provider : providers) {
            if (provider.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Tries the providers in rotation order from the current one and shows the first that is
     * ready. If none is ready, listeners get a failure with placement "noInventory", which moves
     * the rotation on.
     */
    @Override
    public void showAd() {
        // Example: with five providers, providerIndex 3 and only index 0 ready, the loop checks 3,
        // then 4, then 0 and stops there, setting providerIndex to 0.
        for (int i = 0; i < providers.size(); i++) {
            int index = (providerIndex + i) % providers.size();
            if (providers.get(index).isReady()) {
                providerIndex = index;
                break;
            }
        }
        // If the loop found no ready provider, providerIndex is unchanged and the check below
        // fails again.
        AdProvider provider = providers.get(providerIndex);
        if (provider.isReady()) {
            // The result of show is ignored; a provider that queues its ad still reports the
            // outcome later through the listener callbacks.
            provider.show();
            // Music pauses once a provider has been asked to show; onAdCompleted restarts it, and
            // most providers also restart it on their own outcomes.
            adTracker.pauseMusic();
        } else {
            // The network name is the provider's toString text, and going through onAdFailed
            // advances the rotation so the next attempt starts one provider further on.
            onAdFailed(provider.toString(), "noInventory");
        }
    }

    @Override
    public StoreModels.PlainOffer getStoreOffer() {
        return new StoreModels.PlainOffer("reward-item-life-number-1",
                R.drawable.life_lot_store___1,
                R.string.store_life_offer_free_life,
                3,
                0);
    }

    @Override
    public void onAdReady(final String network, final String placement) {
        // Off the main thread the call posts itself to mainThread, so listeners are only ever
        // invoked on that thread.
        if (mainThread.isCurrentThread()) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onAdReady(network, placement);
                }
            }
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    onAdReady(network, placement);
                }
            });
        }
    }

    @Override
    public void onAdCompleted(final String network, final String placement) {
        if (mainThread.isCurrentThread()) {
            // The rotation advances before listeners run, so a listener that calls showAd from
            // this callback starts with the next provider.
            advanceProvider();

            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onAdCompleted(network, placement);
                }
            }

            // The logged placement joins the manager's placement and the provider's, so
            // "LIFE-REWARD" and "reward-life" give "LIFE-REWARDreward-life".
            analytics.logWatchVideo(network, this.placement + placement, false);

            adTracker.startMusic();
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    onAdCompleted(network, placement);
                }
            });
        }
    }

    @Override
    public void onAdFailed(final String network, final String placement) {
        if (mainThread.isCurrentThread()) {
            // Failures advance the rotation too, so a failing network is not tried first on the
            // next request.
            advanceProvider();

            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onAdFailed(network, placement);
                }
            }
        } else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    onAdFailed(network, placement);
                }
            });
        }
    }

    @SuppressLint("ApplySharedPref")
    private void advanceProvider() {
        providerIndex = (providerIndex + 1) % providers.size();
        // commit writes synchronously, so the new position is stored before listeners are
        // notified; the SuppressLint annotation silences lint's warning about commit.
        preferences.edit()
                .putInt(CURRENT_MEDIATION_POSITION_DATA_KEY, providerIndex)
                .commit();
    }
}
