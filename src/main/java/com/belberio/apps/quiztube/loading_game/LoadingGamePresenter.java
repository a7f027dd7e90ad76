/*
 * Presenter for the screen shown before a solo quiz match. It pushes the current profile, level,
 * life, coin and per-category store values into a LoadingGameView, keeps them current by
 * registering itself as a listener on six sources, and turns a play click into a match request
 * through GameRepository. setupSession must supply the theme and category before startGame,
 * resetLoadingState or onPlayClicked run, because those read both fields without null checks.
 * startGame adds the listeners and stopGame removes them. The shared started flag keeps
 * showLoading and createMatch from running twice until something clears it.
 */
package com.belberio.apps.quiztube.loading_game;

import android.util.Log;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.category.CategoryQuizzes;
import com.belberio.apps.quiztube.category.UserCategoryEntry;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.game.MatchResponse;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.profile2.ProfileInfo;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.star.ValueStore;
import com.belberio.apps.quiztube.store2.LongStore;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.theme.ThemeStore;

import java.util.ArrayList;

import static com.belberio.apps.quiztube.util.Preconditions.checkNotNull;

/**
 * One instance serves all six listener interfaces, so startGame can add this same object to every
 * source; each callback writes straight to the view.
 */
class LoadingGamePresenter implements CoinsRepository.BalanceListener, LongStore.ValueListener, LevelTracker.LevelListener, LifeManager.LifeListener, ProfileSession.ProfileListener, ValueStore.ValueListener
{
    private final LoadingGameView view;
    private final ProfileSession session;
    private final LifeManager lifeCounter;
    private final CoinsRepository coins;
    private final SoloMatchManager match;
    private final LevelTracker level;
    private final GameRepository game;
    private final ProfileManager progress;
    private final SoundPlayer music;
    private final LongStore sound;
    private final ValueStore stars;
    private final FeatureDiscovery featureDiscovery;
    private final ThemeStore theme;
    private final ThemeManager themeRepository;
    private final AnalyticsEvents analytics;

    /**
     * themeEntry and categoryEntry stay null until setupSession; only the store callbacks check
     * categoryEntry for null, the other methods dereference both directly.
     */
    private ThemeEntry themeEntry;
    private CategoryEntry categoryEntry;
    /**
     * Set by the first startGame, by onResume and by onPlayClicked; cleared by resetLoadingState,
     * retry, the no-life branch and every match callback. While it is true onPlayClicked returns
     * at once, so a second tap cannot send a second createMatch.
     */
    private boolean started;
    /**
     * Remaining count copied from the user category entry in startGame; it stays 0 until startGame
     * gets that far, and is later passed to showScore.
     */
    private int selectedLevel;

    LoadingGamePresenter(LoadingGameView view, ProfileSession session, LifeManager lifeCounter, CoinsRepository coins, SoloMatchManager match, LevelTracker level, GameRepository game, ProfileManager progress, SoundPlayer music, LongStore sound, ValueStore stars, FeatureDiscovery featureDiscovery, ThemeStore theme, ThemeManager themeRepository, AnalyticsEvents analytics)
    {
        // Every dependency is checked here so a missing one fails at construction instead of at
        // first use.
        checkNotNull(view);
        checkNotNull(session);
        checkNotNull(lifeCounter);
        checkNotNull(coins);
        checkNotNull(match);
        checkNotNull(level);
        checkNotNull(game);
        checkNotNull(progress);
        checkNotNull(music);
        checkNotNull(sound);
        checkNotNull(stars);
        checkNotNull(featureDiscovery);
        checkNotNull(theme);
        checkNotNull(themeRepository);
        checkNotNull(analytics);

        this.view = view;
        this.session = session;
        this.lifeCounter = lifeCounter;
        this.coins = coins;
        this.match = match;
        this.level = level;
        this.game = game;
        this.progress = progress;
        this.music = music;
        this.sound = sound;
        this.stars = stars;
        this.featureDiscovery = featureDiscovery;
        this.theme = theme;
        this.themeRepository = themeRepository;
        this.analytics = analytics;
    }

    /* ************************ *
     * implements BalanceListener
     * ************************ */

    @Override
    public void onBalanceChanged(long balance)
    {
        // Same non-animated call that startGame uses for the initial balance, so later changes
        // look identical to the first draw.
        view.showTimer(balance, /* animated: */ false);
    }

    /* *********************** *
     * implements LevelListener
     * *********************** */

    @Override
    public void onLevelChanged(int level, float progress)
    {
        view.setBarProgress(level, progress);
    }

    /* ********************** *
     * implements LifeListener
     * ********************** */

    @Override
    public void onLifesChanged(int lifes, int maxLifes)
    {
        // The boost is refreshed before the score animation, so a change from 4 of 5 to 5 of 5
        // hides the boost and countdown.
        updateBoost(lifes, maxLifes);
        view.animateScore(lifes, maxLifes, /* animated: */ true);
    }

    /* ************************* *
     * implements ProfileListener
     * ************************* */

    @Override
    public void onProfileChanged(ProfileInfo profile)
    {
        // The argument is ignored and the profile is reread from the session; a null profile
        // switches the view to the category error instead of the picture URL.
        ProfileInfo data = session.getProfile();

        if (data == null)
        {
            view.showCategoryError();
        }
        else
        {
            view.showMessage(data.getPictureUrl());
        }
    }

    /* ************************ *
     * implements ValueListener
     * ************************ */

    @Override
    public void onFloatChanged(String propKey, float value)
    {
        // Only changes under the current category's key reach the view, and before setupSession
        // every change is dropped; the medal is read from stars under that same key.
        if (categoryEntry != null && propKey.equals(categoryEntry.getKey()))
        {
            int medal = stars.getInt(propKey);
            // The third argument becomes true once the loading discovery has been marked shown.
            view.showProgress(value, medal, !isLifeMissing());
        }
    }

    /**
     * Same key filter as onFloatChanged; the int arrives as the medal argument of showGameInfo.
     */
    @Override
    public void onIntChanged(String propKey, int value)
    {
        if (categoryEntry != null && propKey.equals(categoryEntry.getKey()))
        {
            view.showGameInfo(categoryEntry, themeEntry, value);
        }
    }

    /**
     * Same key filter; the long restarts the view timer just as the entry's play time does in
     * startGame.
     */
    @Override
    public void onValueChanged(String propKey, long value)
    {
        if (categoryEntry != null && propKey.equals(categoryEntry.getKey()))
        {
            view.startTimer(value);
        }
    }

    /**
     * Both entries must be non-null; they are kept for every later call, including listener
     * callbacks.
     */
    void setupSession(ThemeEntry themeEntry, CategoryEntry categoryEntry)
    {
        checkNotNull(themeEntry);
        checkNotNull(categoryEntry);

        this.themeEntry = themeEntry;
        this.categoryEntry = categoryEntry;
    }

    /**
     * Each source's current value is sent to the view before the presenter is added as its
     * listener, so the view starts complete and then follows changes. With no profile only the
     * category error is shown and no listener is added.
     */
    void startGame()
    {
        ProfileInfo data = session.getProfile();

        if (data == null)
        {
            view.showCategoryError();
        }
        else
        {
            view.showMessage(data.getPictureUrl());
            session.addListener(this);

            view.setBarProgress(level.getLevel(), level.getProgress());
            level.addListener(this);

            int lifes = lifeCounter.getLifes();
            int maxLifes = lifeCounter.getMaxLifes();

            // The first draw of lives is not animated, while onLifesChanged animates.
            view.animateScore(lifes, maxLifes, /* animated: */ false);
            lifeCounter.addListener(this);

            updateBoost(lifes, maxLifes);

            long balance = coins.getBalance();

            view.showTimer(balance, /* animated: */ false);
            coins.addBalanceListener(this);

            view.showFormattedText(themeEntry.getName(), themeEntry.getPrimaryColor(), categoryEntry.getTitle());

            // Read once so showProgress and setLoading get the same value.
            boolean lifeMissing = isLifeMissing();

            // The per-user entry for this category supplies the remaining count, play time,
            // progress and medal used below.
            UserCategoryEntry userCategoryEntry = themeRepository.getCategoryEntry(categoryEntry.getKey());

            selectedLevel = userCategoryEntry.getRemaining();

            view.startTimer(userCategoryEntry.getPlayTime());

            sound.addListener(this);

            view.showProgress(userCategoryEntry.getProgress(), userCategoryEntry.getMedal(), !lifeMissing);
            view.showGameInfo(categoryEntry, themeEntry, userCategoryEntry.getMedal());

            stars.addListener(this);

            view.setLoading(lifeMissing);

            music.startMusic();


            // showLoading runs only when the flag is clear. After onMatchReady clears it, the next
            // startGame shows loading again, but a repeated startGame without a clear does not.
            if (!started)
            {
                started = true;

                view.showLoading();
            }
        }
    }

    void stopGame()
    {
        // Removes all six listeners that startGame added, so store and session changes stop
        // reaching the view.
        view.showPurchase();
        coins.removeBalanceListener(this);
        level.removeListener(this);
        lifeCounter.removeListener(this);
        session.removeListener(this);
        stars.removeListener(this);
        sound.removeListener(this);
    }

    /**
     * Clears started so play can be tapped again, then redraws the score with the theme's
     * secondary color, the stored remaining count and the discovery flag.
     */
    void resetLoadingState() {
        started = false;

        view.showScore(themeEntry.getSecondaryColor(), selectedLevel, isLifeMissing());
        view.hideOverlay();
    }

    /**
     * Clears started like resetLoadingState, but shows retry and success instead of redrawing the
     * score.
     */
    void retry() {
        started = false;
        view.showRetry();
        view.hideOverlay();

        view.showSuccess();
    }

    /**
     * Entry point for a play tap; the started guard makes it a no-op while a previous tap is still
     * in flight.
     */
    void onPlayClicked()
    {
        if (!started)
        {
            started = true;

            view.showError();

            int lifes = lifeCounter.getLifes();

            // Zero or negative lives never reach createMatch. If coins reports
            // "store-item-life-number-1" unlocked, the category from the user entry is shown with
            // the theme, otherwise the no-life dialog; either way the overlay is hidden, the score
            // redrawn and started cleared.
            if (lifes <= 0)
            {
                // No life : no way to start game
                if (coins.isUnlocked("store-item-life-number-1"))
                {
                    UserCategoryEntry entry = themeRepository.getCategoryEntry(categoryEntry.getKey());
                    CategoryEntry category = entry.getCategory();

                    view.showThemeCategory(themeEntry, category);
                }
                else
                {
                    view.showNoLifeDialog();
                }

                view.hideOverlay();
                view.showScore(themeEntry.getSecondaryColor(), selectedLevel, isLifeMissing());
                started = false;
            }
            else
            {
                ProfileInfo profile = session.getProfile();

                // resetLoadingState clears started before the error, so the user can tap again
                // once a profile exists.
                if (profile == null)
                {
                    resetLoadingState();
                    view.showCategoryError();
                    return;
                }

                String profileId = profile.getId();
                String themeId = themeEntry.getThemeId();
                String categoryKey = categoryEntry.getKey();

                // started stays true until one of the four callbacks below clears it, so taps in
                // between are ignored.
                game.createMatch(profileId, themeId, categoryKey, new GameRepository.EndGameCallback()
                {

                    @Override
                    public void onMatchReady(MatchResponse response)
                    {
                        // Checked before the marks below, so this
                        // event can fire only while discovery is still pending.
                        if (!featureDiscovery.isLoadingShown()) {
                            analytics.onboardingStartGame();
                        }

                        // The anonymous ArrayList holds just the one category key to dismiss.
                        themeRepository.dismissCategories(new ArrayList<String>() {{
                            add(categoryEntry.getKey());
                        }});

                        // These marks come after the analytics check; from here on isLifeMissing
                        // returns false.
                        featureDiscovery.markHomeShown();
                        featureDiscovery.markLoadingShown();
                        featureDiscovery.markCategoryShown();

                        // Music is paused before the match starts; startGame restarts it on the
                        // next visit.
                        music.pauseMusic();

                        CategoryQuizzes quizzes = theme.getThemeDetails(categoryEntry.getKey());
                        // The quizzes are looked up by the same category key that was sent to
                        // createMatch.
                        match.startMatch(response.getMatchId(), themeEntry, quizzes);

                        view.navigateToGame();
                        started = false;
                    }

                    @Override
                    public void onLifeInsufficient()
                    {
                        Log.i("LoadingGamePresenter", "currentLifeInsufficient");
                        // Each failure callback first resets the loading state, which also redraws
                        // the score, and then shows its own message.
                        resetLoadingState();

                        view.showLifeInsufficient();

                        started = false;
                    }

                    @Override
                    public void onCategoryNotUnlocked()
                    {
                        Log.i("LoadingGamePresenter", "categoryNotUnlocked");
                        resetLoadingState();

                        view.showCategoryLocked();

                        started = false;
                    }

                    @Override
                    public void onCantStartGame()
                    {
                        Log.i("LoadingGamePresenter", "cantStartGame");
                        resetLoadingState();

                        view.showCantStart();

                        started = false;
                    }

                });
            }
        }
    }

    /**
     * Same first-time guard as the end of startGame.
     */
    void onResume() {
        if (!started) {
            started = true;
            view.showLoading();
        }
    }

    void onThemeSelected()
    {
        progress.refreshProfile(true);
    }

    void onLifeLost()
    {
        view.showNoLifeDialog();
    }

    void onLoadingFinished()
    {
        view.showLifeError();
    }

    void onPause()
    {
        view.showNoLifeDialog();
    }

    /**
     * The analytics event is logged before the view switches to the category.
     */
    void onBackPressed()
    {
        analytics.openLeaderboardFromLoading();
        view.showCategory(categoryEntry);
    }

    /**
     * With 3 of 5 lives the boost is shown with the time until the next life; with 5 of 5, or more
     * lives than the maximum, it is hidden and no time is read.
     */
    private void updateBoost(int lifes, int maxLifes)
    {
        if (lifes < maxLifes)
        {
            long regenTime = lifeCounter.getTimeUntilNextLife();

            view.setBoostVisible(true);
            view.showCountdown(regenTime);
        }
        else
        {
            view.setBoostVisible(false);
        }
    }

    /**
     * Returns true until featureDiscovery records the loading screen as shown, which onMatchReady
     * does.
     */
    private boolean isLifeMissing()
    {
        return !featureDiscovery.isLoadingShown();
    }
}
