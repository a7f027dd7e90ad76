/*
 * Builds a GiftPresenter on request by taking one value from each of nine providers and handing
 * them to GiftsViewModule.providePresenter, which decides the constructor order. The providers are
 * read on every get(), so each call makes a new presenter; DaggerGiftsComponent wraps this factory
 * in DoubleCheck to keep only one. A null result from the module becomes a NullPointerException
 * with the message shown.
 */
package com.belberio.apps.quiztube.gifts;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Provider;

public final class GiftPresenterFactory implements dagger.internal.Factory<GiftPresenter> {
  /**
   * Holds the actual construction logic; this class only resolves the arguments for it.
   */
  private final GiftsViewModule module;
  private final Provider<QuizApp> quizAppProvider;
  private final Provider<GiftsView> viewProvider;
  private final Provider<ProfileSession> profileSessionProvider;
  private final Provider<CoinsRepository> coinsRepositoryProvider;
  private final Provider<GiftsStore> giftsStoreProvider;
  private final Provider<LifeManager> lifeManagerProvider;
  private final Provider<LevelTracker> levelTrackerProvider;
  private final Provider<ProfileManager> profileManagerProvider;
  private final Provider<SoundPlayer> soundPlayerProvider;
  
  /**
   * The asserts catch null providers only when the JVM runs with assertions enabled; otherwise a
   * null provider would surface as a NullPointerException in get().
   */
  public GiftPresenterFactory(
      GiftsViewModule module,
      Provider<QuizApp> quizAppProvider,
      Provider<GiftsView> viewProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<GiftsStore> giftsStoreProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    assert module != null;
    this.module = module;
    assert quizAppProvider != null;
    this.quizAppProvider = quizAppProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert profileSessionProvider != null;
    this.profileSessionProvider = profileSessionProvider;
    assert coinsRepositoryProvider != null;
    this.coinsRepositoryProvider = coinsRepositoryProvider;
    assert giftsStoreProvider != null;
    this.giftsStoreProvider = giftsStoreProvider;
    assert lifeManagerProvider != null;
    this.lifeManagerProvider = lifeManagerProvider;
    assert levelTrackerProvider != null;
    this.levelTrackerProvider = levelTrackerProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
    assert soundPlayerProvider != null;
    this.soundPlayerProvider = soundPlayerProvider;
  }

  /**
   * Argument order follows providePresenter's parameters: app, view, session, coins, store, lives,
   * level, profile manager, sound player. Each provider is asked once per call.
   */
  @Override 
  public GiftPresenter get() {  
    return dagger.internal.Preconditions.checkNotNull(
        module.providePresenter(
            quizAppProvider.get(),
            viewProvider.get(),
            profileSessionProvider.get(),
            coinsRepositoryProvider.get(),
            giftsStoreProvider.get(),
            lifeManagerProvider.get(),
            levelTrackerProvider.get(),
            profileManagerProvider.get(),
            soundPlayerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by DaggerGiftsComponent; it does nothing beyond calling the
   * constructor.
   */
  public static dagger.internal.Factory<GiftPresenter> create(
      GiftsViewModule module,
      Provider<QuizApp> quizAppProvider,
      Provider<GiftsView> viewProvider,
      Provider<ProfileSession> profileSessionProvider,
      Provider<CoinsRepository> coinsRepositoryProvider,
      Provider<GiftsStore> giftsStoreProvider,
      Provider<LifeManager> lifeManagerProvider,
      Provider<LevelTracker> levelTrackerProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    return new GiftPresenterFactory(
        module,
        quizAppProvider,
        viewProvider,
        profileSessionProvider,
        coinsRepositoryProvider,
        giftsStoreProvider,
        lifeManagerProvider,
        levelTrackerProvider,
        profileManagerProvider,
        soundPlayerProvider);
  }
}
