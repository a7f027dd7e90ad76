/*
 * Keeps local game state in step with the server profile. A refresh reads the live session
 * profile's id and fetches through the repository. On success, applyProfile pushes each part of
 * the response into the lazily resolved stores, and only then are this manager's own listeners
 * told of success or failure. Facebook linking and profile updates call the API directly and reuse
 * applyProfile when the body is usable. The refreshing flag admits one fetch at a time, and a
 * session listener set up at construction starts a refresh on every session change.
 */
package com.belberio.apps.quiztube.profile2;

import android.util.Log;

import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.category.UserCategoryEntry2;
import com.belberio.apps.quiztube.coins.CoinManager;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameStatsStore;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.gifts.GiftsResponse;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.install_referrer.InstallReferrerStorage;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

import dagger.Lazy;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NetworkProfileManager implements ProfileManager {

    /* session helper: */
    private final Lazy<ProfileSession> sessionProvider;

    /* authenticator facebook */
    private final Lazy<Authenticator> facebookAccountProvider;

    /* server connection */
    private final Lazy<ProfileRepository> profileLoaderProvider;

    /* entities helpers: */
    private final Lazy<LifeManager> lifeManagerProvider;
    private final Lazy<CoinManager> coinManagerProvider;
    private final Lazy<LevelTracker> levelManagerProvider;
    private final Lazy<LongStore> categoryStoreProvider;
    private final Lazy<ValueStore> starManagerProvider;
    private final Lazy<ThemeManager> themeManagerProvider;
    private final Lazy<GiftsStore> giftManagerProvider;
    private final Lazy<FeatureDiscovery> featureDiscoveryProvider;
    private final Lazy<ProfileApi> profileApiProvider;
    private final Lazy<GameStatsStore> gameManagerProvider;
    private final Lazy<LocalNotifScheduler> localPushProvider;
    private final Lazy<InstallReferrerStorage> installReferrerProvider;

    /**
     * True while a fetch started by refreshProfile is in flight. Further refresh calls are dropped
     * silently until one of its callbacks clears the flag.
     */
    private boolean refreshing;
    /**
     * Set by pause() and cleared only by a successful refresh. Nothing in this class reads it
     * except isPaused().
     */
    private boolean paused;

    /**
     * These are this manager's own listeners for refresh and link results, separate from the
     * session's listeners.
     */
    private List<ProfileListener> listeners;

    NetworkProfileManager(
            Lazy<ProfileSession> sessionProvider,
            Lazy<ProfileRepository> profileLoaderProvider,
            Lazy<Authenticator> facebookAccountProvider,
            Lazy<LifeManager> lifeManagerProvider,
            Lazy<CoinManager> coinManagerProvider,
            Lazy<LevelTracker> levelManagerProvider,
            Lazy<LongStore> categoryStoreProvider,
            Lazy<ValueStore> starManagerProvider,
            Lazy<ThemeManager> themeManagerProvider,
            Lazy<GiftsStore> giftManagerProvider,
            Lazy<FeatureDiscovery> featureDiscoveryProvider,
            Lazy<ProfileApi> profileApiProvider,
            Lazy<GameStatsStore> gameManagerProvider,
            Lazy<LocalNotifScheduler> localPushProvider,
            Lazy<InstallReferrerStorage> installReferrerProvider
    ) {
        Preconditions.checkNotNull(sessionProvider);
        Preconditions.checkNotNull(profileLoaderProvider);
        Preconditions.checkNotNull(lifeManagerProvider);
        Preconditions.checkNotNull(coinManagerProvider);
        Preconditions.checkNotNull(levelManagerProvider);
        Preconditions.checkNotNull(categoryStoreProvider);
        Preconditions.checkNotNull(starManagerProvider);
        Preconditions.checkNotNull(themeManagerProvider);
        Preconditions.checkNotNull(giftManagerProvider);
        Preconditions.checkNotNull(featureDiscoveryProvider);
        Preconditions.checkNotNull(profileApiProvider);
        Preconditions.checkNotNull(facebookAccountProvider);
        Preconditions.checkNotNull(gameManagerProvider);
        Preconditions.checkNotNull(localPushProvider);
        Preconditions.checkNotNull(installReferrerProvider);

        // inject:
        this.sessionProvider = sessionProvider;
        this.facebookAccountProvider = facebookAccountProvider;
        this.profileLoaderProvider = profileLoaderProvider;
        this.lifeManagerProvider = lifeManagerProvider;
        this.coinManagerProvider = coinManagerProvider;
        this.levelManagerProvider = levelManagerProvider;
        this.categoryStoreProvider = categoryStoreProvider;
        this.starManagerProvider = starManagerProvider;
        this.themeManagerProvider = themeManagerProvider;
        this.giftManagerProvider = giftManagerProvider;
        this.featureDiscoveryProvider = featureDiscoveryProvider;
        this.profileApiProvider = profileApiProvider;
        this.gameManagerProvider = gameManagerProvider;
        this.localPushProvider = localPushProvider;
        this.installReferrerProvider = installReferrerProvider;

        // The session provider is resolved right after this line, during construction. Every other
        // provider waits until its first get().
        listeners = new ArrayList<>();

        // bindings:
        sessionProvider.get().addListener(new ProfileSession.ProfileListener() {
            @Override
            public void onProfileChanged(ProfileInfo profileInfo) {
                // Every session change lands here, sign-out included. With no profile,
                // refreshProfile does nothing, so sign-out causes no fetch and no listener call.
                refreshProfile(false);
            }
        });
    }

    @Override
    public void refreshProfile(final boolean force) {
        // Reads the live session profile. With no profile, or while a fetch is already running,
        // the method returns without calling any listener, so a caller waiting for
        // onProfileUpdated or onProfileFailed hears nothing.
        ProfileInfo profile = sessionProvider.get().getProfile();
        if (profile != null && !refreshing) {
            // Set before the fetch starts and cleared in both callbacks, so a second call made
            // before the response arrives is dropped.
            refreshing = true;

            profileLoaderProvider.get().fetchProfile(profile.getId(), new ProfileRepository.Callback() {
                @Override
                public void onSuccess(ProfileResponse profile) {
                    // A successful refresh lifts any earlier pause().
                    paused = false;
                    // Cleared before listeners are notified, so a listener that starts another
                    // refresh is not dropped.
                    refreshing = false;
                    // Any recorded match, for example matchTotal 3, marks every feature-discovery
                    // hint as shown. A total of 0, which is also Gson's default when the field is
                    // absent, leaves them as they are.
                    if (profile.getMatchTotal() != 0) {
                        featureDiscoveryProvider.get().markAllShown();
                    }
                    // The stores are updated before listeners hear of success, so onProfileUpdated
                    // sees the new values.
                    applyProfile(profile);
                    notifyListeners(true);
                }

                @Override
                public void onFailure() {
                    // Cleared before notifying, for the same reason as in onSuccess.
                    refreshing = false;

                    // force is the value from the call that started this fetch. Only a failed
                    // fetch with force costs a life. A call that never fetched (no profile,
                    // already refreshing) costs nothing.
                    if (force) {
                        // remove a life because the user was unable to refresh its profile
                        lifeManagerProvider.get().consumeLife();
                    }
                    notifyListeners(false);
                }
            });
        }
    }

    @Override
    public void linkFacebookAccount(String oldUserId, String newUserId) {
        Preconditions.checkNotNull(oldUserId);
        Preconditions.checkNotNull(newUserId);

        // Linking builds its request from the cached session profile, not the live one.
        ProfileInfo profile = sessionProvider.get().getCachedProfile();
        String facebookId = facebookAccountProvider.get().getAccountName();
        List<String> facebookFriends = facebookAccountProvider.get().getAccountNames();

        // Without a cached profile, no request is sent and listeners hear of failure at once.
        if (profile != null) {
            LinkAccountRequest request = new LinkAccountRequest(newUserId, oldUserId, profile.getName(),
                    profile.getPictureUrl(), facebookId, facebookFriends);
            profileApiProvider.get().connectFacebook(request).enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                    // A non-2xx status and a 2xx with an empty body both count as failure and
                    // leave local state untouched.
                    if (!response.isSuccessful()) {
                        notifyListeners(false);
                    } else {
                        ProfileResponse profile = response.body();
                        if (profile == null) {
                            notifyListeners(false);
                        } else {
                            applyProfile(profile);
                            notifyListeners(true);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProfileResponse> call, Throwable t) {
                    Log.e("NetworkProfileManager", "onFailure: facebookConnectLinkAccount : ", t);
                    notifyListeners(false);
                }
            });
        } else {
            notifyListeners(false);
        }
    }

    @Override
    public void updateFacebookId(String authToken) {
        // Uses the same cached profile as linking, but no listener is told of success or failure.
        // With no cached profile, nothing is sent.
        ProfileInfo profile = sessionProvider.get().getCachedProfile();
        String facebookId = facebookAccountProvider.get().getAccountName();
        List<String> facebookFriends = facebookAccountProvider.get().getAccountNames();
        // The value from getUserId goes in as the last UserProfile argument.
        String firebaseToken = facebookAccountProvider.get().getUserId();

        if (profile != null) {
            // The install referrers are read at send time and sent with the profile.
            UserProfile userProfile = new UserProfile(profile.getId(), profile.getName(), authToken, profile.getPictureUrl(), facebookId, facebookFriends, installReferrerProvider.get().getReferrers(), firebaseToken);
            profileApiProvider.get().updateProfile(userProfile).enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                    if (response.isSuccessful()) {
                        ProfileResponse profile = response.body();
                        if (profile != null) {
                            // Only a 2xx response with a body is applied. Anything else, network
                            // failure included, leaves local state as it was.
                            applyProfile(profile);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProfileResponse> call, Throwable t) {
                    // do nothing.
                }
            });
        }
    }

    @Override
    public void pause() {
        // Only sets the flag and does not cancel a running fetch.
        paused = true;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean addListener(ProfileManager.ProfileListener listener) {
        // Duplicates, judged by equals, are refused with false. ArrayList.add returns true, so a
        // new listener yields true.
        return !listeners.contains(listener) && listeners.add(listener);
    }

    @Override
    public boolean removeListener(ProfileManager.ProfileListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Calls listeners in registration order while iterating the live list, so a listener must not
     * add or remove listeners inside its callback.
     */
    private void notifyListeners(boolean success) {
        if (!listeners.isEmpty()) {
            for (ProfileListener listener : listeners) {
                if (success) {
                    listener.onProfileUpdated();
                } else {
                    listener.onProfileFailed();
                }
            }
        }
    }

    /**
     * Overwrites each local store from the response in a fixed order. getCategories must not
     * return null: the for loop would throw NullPointerException after the game, life, coin and
     * level stores were already updated, leaving the later stores unchanged.
     */
    private void applyProfile(ProfileResponse profile) {
        // update every entity:
        gameManagerProvider.get().setLocalKey(profile.getMatchTotal());
        // lifes:
        lifeManagerProvider.get().applyLifeUpdate(profile.getLife());
        // coins:
        coinManagerProvider.get().applyCurrency(profile.getCoinBalance());
        // levels:
        levelManagerProvider.get().update(profile.getLevel());
        // categories:
        for (UserCategoryEntry2 entry : profile.getCategories()) {
            // For each category, say id X with high score 120, the long store gets key X set to
            // 120. The star store gets X's level progression and card level, with 0L as the last
            // value.
            String categoryId = entry.getCategoryId();

            // high score:
            categoryStoreProvider.get().put(categoryId, entry.getHighScore());
            // stars:
            starManagerProvider.get().setValues(categoryId, entry.getLevelProgression(), entry.getCardLevel(), 0L);
        }
        // category manager:
        themeManagerProvider.get().setCategories(profile.getCategories());
        // Categories and stars reach the theme manager only after the per-category stores are
        // filled.
        themeManagerProvider.get().setStars(profile.getStars(), profile.getNextDraw());
        // gift manager:
        giftManagerProvider.get().setProgress(profile.getGiftCount());
        // gift:
        GiftsResponse.GiftContent giftContent = profile.getDailyGift();
        // With no daily gift in the response, addGift receives null along with the connected-day
        // count.
        Gift gift;
        if(giftContent != null){
            // The gift type string is mapped through Gift.toStorageType before a daily reward of
            // the given quantity is built.
            gift = Gift.forDailyReward(Gift.toStorageType(giftContent.getType()), giftContent.getQuantity());
        }else{
            gift = null;
        }

        // The name and picture are then copied into the live session profile, and the sync state
        // is set to the same match total given to the game store.
        giftManagerProvider.get().addGift(profile.getDaysConnected(), gift);
        // session profile:
        sessionProvider.get().updateProfile(profile.getName(), profile.getProfilePicture());
        // game sync state:
        sessionProvider.get().setSyncState(profile.getMatchTotal());
        // local push notifs:
        localPushProvider.get().scheduleDailyRewardNotif();
        // All four local notifications are rescheduled on every applied profile, whether it came
        // from a refresh, a link or an update.
        localPushProvider.get().scheduleDailyD3Notif();
        localPushProvider.get().scheduleDailyD7Notif();
        localPushProvider.get().scheduleDailyInstallNotif();
    }
}
