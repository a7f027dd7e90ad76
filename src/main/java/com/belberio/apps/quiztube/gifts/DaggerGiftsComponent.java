/*
 * Assembles the gifts screen's object graph. A Builder collects a GiftsViewModule and an
 * AppComponent, and build() fails if either is missing. The constructor then turns them into a
 * chain of Providers: seven forward to getters on the AppComponent, and the view comes from the
 * module. All of them feed GiftPresenterFactory, whose result is wrapped so that getPresenter()
 * hands out one shared GiftPresenter. Providers are created once in initialize() and never
 * reassigned, so nothing is resolved until getPresenter() is first called.
 */
package com.belberio.apps.quiztube.gifts;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Provider;

public final class DaggerGiftsComponent implements GiftsComponent {
  /**
   * Supplies the QuizApp, which GiftsViewModule.providePresenter later passes to the presenter as
   * its Context.
   */
  private Provider<QuizApp> quizAppProvider;

  private Provider<GiftsView> viewProvider;

  private Provider<ProfileSession> profileSessionProvider;

  private Provider<CoinsRepository> coinsRepositoryProvider;

  private Provider<GiftsStore> giftsStoreProvider;

  private Provider<LifeManager> lifeManagerProvider;

  private Provider<LevelTracker> levelTrackerProvider;

  private Provider<ProfileManager> profileManagerProvider;

  private Provider<SoundPlayer> soundPlayerProvider;

  /**
   * Memoized by DoubleCheck, so the presenter is built at most once and every getPresenter() call
   * reads it from here.
   */
  private Provider<GiftPresenter> giftPresenterProvider;

  private DaggerGiftsComponent(Builder builder) {
    // The constructor is private and only reached through Builder.build(), which has already
    // checked both fields; the assert itself runs only when assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fills every provider field. The presenter provider is created last because
   * GiftPresenterFactory captures the other nine; moving it earlier would capture null references
   * and fail later inside get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each anonymous factory captures builder.appComponent once and asks it again on every get().
    // A null return is turned into a NullPointerException with the message shown instead of being
    // passed on.
    this.quizAppProvider =
        new dagger.internal.Factory<QuizApp>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public QuizApp get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getQuizApp(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck caches the first GiftsView the module returns, so repeated get() calls yield the
    // same view instance.
    this.viewProvider =
        dagger.internal.DoubleCheck.provider(GiftsViewFactory.create(builder.viewModule));

    // Getter names on AppComponent differ from the types they return: getUserManager() supplies
    // the ProfileSession here.
    this.profileSessionProvider =
        new dagger.internal.Factory<ProfileSession>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileSession get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.coinsRepositoryProvider =
        new dagger.internal.Factory<CoinsRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CoinsRepository get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getCoinsHolder(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.giftsStoreProvider =
        new dagger.internal.Factory<GiftsStore>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public GiftsStore get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getGiftsManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.lifeManagerProvider =
        new dagger.internal.Factory<LifeManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LifeManager get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getLifesManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.levelTrackerProvider =
        new dagger.internal.Factory<LevelTracker>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LevelTracker get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getLevelManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // getQuizProvider() supplies the ProfileManager, which the presenter keeps in its field named
    // timer.
    this.profileManagerProvider =
        new dagger.internal.Factory<ProfileManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileManager get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getQuizProvider(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // getMessageManager() supplies the SoundPlayer, which the presenter keeps in its field named
    // tracker.
    this.soundPlayerProvider =
        new dagger.internal.Factory<SoundPlayer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoundPlayer get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getMessageManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The argument order must match GiftPresenterFactory.create: the module first, then the nine
    // providers in the order providePresenter takes them. DoubleCheck makes the first get() build
    // the presenter and every later get() return it.
    this.giftPresenterProvider =
        dagger.internal.DoubleCheck.provider(
            GiftPresenterFactory.create(
                builder.viewModule,
                quizAppProvider,
                viewProvider,
                profileSessionProvider,
                coinsRepositoryProvider,
                giftsStoreProvider,
                lifeManagerProvider,
                levelTrackerProvider,
                profileManagerProvider,
                soundPlayerProvider));
  }

  @Override
  public GiftPresenter getPresenter() {
    return giftPresenterProvider.get();
  }

  /**
   * Both setters must be called before build(). They may come in either order and be repeated,
   * with the last value kept.
   */
  public static final class Builder {
    private GiftsViewModule viewModule;

    private AppComponent appComponent;

    private Builder() {}

    public GiftsComponent build() {
      // A missing module fails here, at build time, rather than on the first getPresenter() call.
      if (viewModule == null) {
        throw new IllegalStateException(GiftsViewModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGiftsComponent(this);
    }

    public Builder setViewModule(GiftsViewModule viewModule) {
      // A null argument throws NullPointerException here, so build() only fails for a setter that
      // was never called.
      this.viewModule = dagger.internal.Preconditions.checkNotNull(viewModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
