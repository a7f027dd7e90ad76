/*
 * Builds the object graph for the no-life screen. A Builder collects a NoLifeModule and an
 * AppComponent, and construction wires one provider per dependency that reads that dependency from
 * the AppComponent on each request. Those ten providers feed NoLifeModule_ProvidePresenterFactory,
 * which is wrapped so that getPresenter hands back one cached NoLifePresenter for the life of this
 * component. Both inputs must be set before build, because initialize reads them straight from the
 * Builder.
 */
package com.belberio.apps.quiztube.no_life;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Only presenterProvider is read after initialize; the other fields exist to be handed to the
 * presenter factory.
 */
public final class DaggerNoLifeComponent implements NoLifeComponent {
  private Provider<CoinsRepository> coinsProvider;

  private Provider<LifeManager> livesProvider;

  private Provider<LevelTracker> levelProvider;

  private Provider<ProfileSession> questionProvider;

  private Provider<RemoteConfig> settingsProvider;

  private Provider<SoundPlayer> adsProvider;

  private Provider<FeatureDiscovery> featureDiscoveryProvider;

  private Provider<EventTracker> eventsProvider;

  private Provider<QuizApp> appProvider;

  private Provider<ThreadExecutor> storeProvider;

  private Provider<NoLifePresenter> presenterProvider;

  private DaggerNoLifeComponent(Builder builder) {
    // This runs only when the JVM has assertions enabled; build already guarantees a Builder with
    // both inputs set.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each anonymous Factory copies builder.appComponent into its own field when it is created, so
   * later changes to the Builder do not reach it; get() asks the AppComponent again on every call
   * and does not cache.
   */
  private void initialize(final Builder builder) {

    this.coinsProvider =
        new Factory<CoinsRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CoinsRepository get() {
            // Dagger's checkNotNull throws NullPointerException with this message if the
            // AppComponent returns null, so a missing dependency fails at the first get() and not
            // inside the presenter.
            return Preconditions.checkNotNull(
                appComponent.getCoinsHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.livesProvider =
        new Factory<LifeManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LifeManager get() {
            return Preconditions.checkNotNull(
                appComponent.getLifesManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.levelProvider =
        new Factory<LevelTracker>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LevelTracker get() {
            return Preconditions.checkNotNull(
                appComponent.getLevelManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.questionProvider =
        new Factory<ProfileSession>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ProfileSession get() {
            return Preconditions.checkNotNull(
                appComponent.getUserManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.settingsProvider =
        new Factory<RemoteConfig>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RemoteConfig get() {
            return Preconditions.checkNotNull(
                appComponent.getSettingsHolder(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.adsProvider =
        new Factory<SoundPlayer>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoundPlayer get() {
            return Preconditions.checkNotNull(
                appComponent.getMessageManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.featureDiscoveryProvider =
        new Factory<FeatureDiscovery>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public FeatureDiscovery get() {
            return Preconditions.checkNotNull(
                appComponent.getFeatureDiscoveryManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.eventsProvider =
        new Factory<EventTracker>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public EventTracker get() {
            return Preconditions.checkNotNull(
                appComponent.getEventTracker(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.appProvider =
        new Factory<QuizApp>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public QuizApp get() {
            return Preconditions.checkNotNull(
                appComponent.getQuizApp(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.storeProvider =
        new Factory<ThreadExecutor>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThreadExecutor get() {
            return Preconditions.checkNotNull(
                appComponent.getAnalyticsHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck memoises the factory. The first get() runs providePresenter, and every later
    // get() on this component returns that same instance, with locking so that concurrent first
    // calls still create only one. Because the presenter is cached, the AppComponent getters above
    // are called once per component, at the first getPresenter.
    this.presenterProvider =
        DoubleCheck.provider(
            NoLifeModule_ProvidePresenterFactory.create(
                builder.module,
                coinsProvider,
                livesProvider,
                levelProvider,
                questionProvider,
                settingsProvider,
                adsProvider,
                featureDiscoveryProvider,
                eventsProvider,
                appProvider,
                storeProvider));
  }

  @Override
  public NoLifePresenter getPresenter() {
    // Returns the same presenter on every call; building another component yields a separate
    // presenter with its own ad manager and listeners.
    return presenterProvider.get();
  }

  /**
   * Collects the two required inputs. The setters reject null at once with a NullPointerException,
   * and build rejects any input left unset.
   */
  public static final class Builder {
    private NoLifeModule module;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module is checked first, so with both inputs missing the message names NoLifeModule. On
     * success the Builder itself goes to the constructor, and initialize reads it once.
     */
    public NoLifeComponent build() {
      if (module == null) {
        throw new IllegalStateException(NoLifeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNoLifeComponent(this);
    }

    /**
     * Returns this so the setters can be chained before build.
     */
    public Builder setModule(NoLifeModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
