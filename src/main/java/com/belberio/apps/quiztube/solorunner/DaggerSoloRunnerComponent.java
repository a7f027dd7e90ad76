/*
 * Builds the object graph for the solo runner screen. The Builder collects a SoloRunnerModule and
 * an AppComponent, and build() refuses to go on if either one is missing. The constructor then
 * wires every provider once, in initialize. The view, quiz player, engine and presenter providers
 * are wrapped in DoubleCheck, so each object is created at most once per component. Every other
 * provider is a Factory that asks the AppComponent again on each get(). The engine is built from
 * those app-level providers, and the presenter from the view, the player, the engine and more
 * app-level providers; getRunner hands out that one presenter.
 */
package com.belberio.apps.quiztube.solorunner;

import com.belberio.apps.quiztube.analytics.AnalyticsEvents;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.common.monitor.ConnectivityMonitor;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.game.GameRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.match.SoloMatchManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.quizplayer.QuizPlayer;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds one provider per dependency; all fields are assigned in initialize before any provider is
 * read, and each one stays fixed for the life of the component.
 */
public final class DaggerSoloRunnerComponent implements SoloRunnerComponent {
  private Provider<SoloRunnerView> view;

  private Provider<QuizPlayer> quizPlayer;

  /**
   * The app-level providers from here on hold no cached value: each get() calls the matching
   * AppComponent method again, so caching, if any, is up to the AppComponent.
   */
  private Provider<QuizApp> quizApp;

  private Provider<SoloMatchManager> match;

  private Provider<RemoteConfig> remoteConfig;

  private Provider<AnalyticsEvents> analytics;

  private Provider<CoinsRepository> coins;

  private Provider<SoundPlayer> soundPlayer;

  private Provider<ProfileSession> profileSession;

  private Provider<GameRepository> game;

  private Provider<FeatureDiscovery> featureDiscovery;

  private Provider<SoloRunnerEngine> model;

  private Provider<LevelTracker> level;

  private Provider<ConnectivityMonitor> connectivity;

  private Provider<SoloRunnerPresenter> presenter;

  private DaggerSoloRunnerComponent(Builder builder) {
    // This assert runs only when assertions are enabled; build() has already checked the builder's
    // contents, and only build() calls this constructor.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck calls the module's factory on the first get() only and returns that same
    // instance afterwards, so the presenter and anything else sharing this provider see one view.
    this.view = DoubleCheck.provider(ViewFactory.create(builder.module));
    this.quizPlayer = DoubleCheck.provider(QuizPlayerFactory.create(builder.module));
    this.quizApp =
        new Factory<QuizApp>() {
          // Captures the builder's AppComponent when initialize runs, so the provider does not
          // depend on the builder after construction.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public QuizApp get() {
            // If the AppComponent method returns null, checkNotNull throws a NullPointerException
            // with this message instead of passing null on to the engine or presenter.
            return Preconditions.checkNotNull(
                appComponent.getQuizApp(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.match =
        new Factory<SoloMatchManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoloMatchManager get() {
            return Preconditions.checkNotNull(
                appComponent.getMatchManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.remoteConfig =
        new Factory<RemoteConfig>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RemoteConfig get() {
            return Preconditions.checkNotNull(
                appComponent.getSettingsHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.analytics =
        new Factory<AnalyticsEvents>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AnalyticsEvents get() {
            return Preconditions.checkNotNull(
                appComponent.getNetworkManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.coins =
        new Factory<CoinsRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CoinsRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getCoinsHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.soundPlayer =
        new Factory<SoundPlayer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoundPlayer get() {
            return Preconditions.checkNotNull(
                appComponent.getMessageManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.profileSession =
        new Factory<ProfileSession>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileSession get() {
            return Preconditions.checkNotNull(
                appComponent.getUserManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.game =
        new Factory<GameRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public GameRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getGameManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.featureDiscovery =
        new Factory<FeatureDiscovery>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public FeatureDiscovery get() {
            return Preconditions.checkNotNull(
                appComponent.getFeatureDiscoveryManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Must come after the ten providers passed here, because their fields are read at this point
    // and an unassigned one would be passed as null; the engine itself is built lazily on the
    // first get() and then cached.
    this.model =
        DoubleCheck.provider(
            SoloModelFactory.create(
                builder.module,
                quizApp,
                match,
                remoteConfig,
                analytics,
                coins,
                soundPlayer,
                profileSession,
                game,
                featureDiscovery));
    this.level =
        new Factory<LevelTracker>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LevelTracker get() {
            return Preconditions.checkNotNull(
                appComponent.getLevelManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.connectivity =
        new Factory<ConnectivityMonitor>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ConnectivityMonitor get() {
            return Preconditions.checkNotNull(
                appComponent.getConnectivityMonitor(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Assigned last because it takes model, level and connectivity; the presenter shares the same
    // match, coins and other app-level providers the engine got, and the same cached engine
    // through model.
    this.presenter =
        DoubleCheck.provider(
            PresenterFactory.create(
                builder.module,
                view,
                quizPlayer,
                model,
                match,
                coins,
                featureDiscovery,
                level,
                analytics,
                connectivity,
                profileSession,
                game));
  }

  @Override
  public SoloRunnerPresenter getRunner() {
    // The first call builds the presenter and, through its providers, the view, quiz player and
    // engine; later calls return that same presenter.
    return presenter.get();
  }

  public static final class Builder {
    private SoloRunnerModule module;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required; a missing one fails here with an IllegalStateException naming its
     * type, before any provider is created.
     */
    public SoloRunnerComponent build() {
      if (module == null) {
        throw new IllegalStateException(SoloRunnerModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSoloRunnerComponent(this);
    }

    public Builder soloRunnerModule(SoloRunnerModule module) {
      // A null module is rejected at once with a NullPointerException, so the check in build()
      // only catches a setter that was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // As with the module, null is rejected here, so build() only sees a non-null AppComponent or
      // none at all.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
