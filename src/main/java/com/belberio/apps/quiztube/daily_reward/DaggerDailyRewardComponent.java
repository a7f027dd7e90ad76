/*
 * Dagger component that assembles the DailyRewardPresenter from two sources: objects built by
 * DailyRewardModule factories and objects re-exported from the parent AppComponent. Builder
 * collects both, and build refuses to proceed until each is set. initialize then wires providers
 * in dependency order: the view, then one pass-through factory per AppComponent getter, then the
 * AdManager, and finally the presenter that takes all of them. The view, the AdManager and the
 * presenter are wrapped in DoubleCheck, so each is created once per component; the AppComponent
 * pass-throughs call their getter on every get.
 */
package com.belberio.apps.quiztube.daily_reward;

import com.belberio.apps.quiztube.ads2.AdManager;
import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.event.EventTracker;
import com.belberio.apps.quiztube.feature_discovery.FeatureDiscovery;
import com.belberio.apps.quiztube.gifts.GiftsStore;
import com.belberio.apps.quiztube.coins.CoinsRepository;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.lifes.LifeManager;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.profile2.ProfileManager;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;
import com.belberio.apps.quiztube.theme.ThemeManager;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

import javax.inject.Provider;

public final class DaggerDailyRewardComponent implements DailyRewardComponent {
  /**
   * Cached once per component, so getPresenter returns the same presenter on every call.
   */
  private Provider<DailyRewardPresenter> presenter;

  /**
   * Supplies the DailyRewardView from DailyRewardModule, created once per component.
   */
  private Provider<DailyRewardView> presenterProvider;

  private Provider<ProfileSession> rewardRepositoryProvider;

  private Provider<ThemeManager> themeProvider;

  private Provider<ProfileManager> settingsProvider;

  private Provider<CoinsRepository> coinsProvider;

  private Provider<LifeManager> livesProvider;

  private Provider<LevelTracker> levelProvider;

  private Provider<SoundPlayer> statsProvider;

  private Provider<RemoteConfig> boostProvider;

  private Provider<GiftsStore> giftsProvider;

  private Provider<ThreadExecutor> analyticsProvider;

  private Provider<FeatureDiscovery> featureDiscoveryProvider;

  /**
   * Supplies the AdManager built by VideoAdManagerFactory, cached once per component.
   */
  private Provider<AdManager> soundProvider;

  private Provider<QuizApp> appProvider;

  private Provider<EventTracker> preferencesProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that both
   * dependencies are set.
   */
  private DaggerDailyRewardComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignment order matters: each factory captures the provider fields as they are at its create
   * call. soundProvider must come after the five providers it reads, and presenter must come last
   * because it reads soundProvider; moving a line up would hand a factory a null provider.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck memoizes the module's view so later get calls reuse the first instance.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(DailyRewardViewFactory.create(builder.dailyRewardModule));
    // Each anonymous factory copies the builder's AppComponent once and forwards get to one
    // AppComponent getter; a null from the parent throws a NullPointerException instead of
    // reaching the presenter.
    this.rewardRepositoryProvider = new dagger.internal.Factory<ProfileSession>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProfileSession get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.themeProvider = new dagger.internal.Factory<ThemeManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ThemeManager get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getThemeManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.settingsProvider = new dagger.internal.Factory<ProfileManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProfileManager get() {
        // getQuizProvider is the AppComponent getter whose result fills the ProfileManager slot.
        return dagger.internal.Preconditions.checkNotNull(appComponent.getQuizProvider(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.coinsProvider = new dagger.internal.Factory<CoinsRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public CoinsRepository get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getCoinsHolder(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.livesProvider = new dagger.internal.Factory<LifeManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public LifeManager get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getLifesManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.levelProvider = new dagger.internal.Factory<LevelTracker>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public LevelTracker get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getLevelManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.statsProvider = new dagger.internal.Factory<SoundPlayer>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public SoundPlayer get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getMessageManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.boostProvider = new dagger.internal.Factory<RemoteConfig>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public RemoteConfig get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getSettingsHolder(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.giftsProvider = new dagger.internal.Factory<GiftsStore>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public GiftsStore get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getGiftsManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.analyticsProvider = new dagger.internal.Factory<ThreadExecutor>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ThreadExecutor get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsHelper(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.featureDiscoveryProvider = new dagger.internal.Factory<FeatureDiscovery>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public FeatureDiscovery get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getFeatureDiscoveryManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // The QuizApp provider is used only by the AdManager factory below, not by the presenter.
    this.appProvider = new dagger.internal.Factory<QuizApp>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public QuizApp get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getQuizApp(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.preferencesProvider = new dagger.internal.Factory<EventTracker>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public EventTracker get() {
        return dagger.internal.Preconditions.checkNotNull(appComponent.getEventTracker(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // The AdManager receives the app, RemoteConfig, SoundPlayer, EventTracker and ThreadExecutor
    // providers, all assigned above.
    this.soundProvider = dagger.internal.DoubleCheck.provider(VideoAdManagerFactory.create(builder.dailyRewardModule, appProvider, boostProvider, statsProvider, preferencesProvider, analyticsProvider));
    // The presenter takes the module, the cached view, eleven AppComponent pass-throughs and the
    // cached AdManager, in this argument order.
    this.presenter = dagger.internal.DoubleCheck.provider(DailyRewardPresenterFactory.create(builder.dailyRewardModule, presenterProvider, rewardRepositoryProvider, themeProvider, settingsProvider, coinsProvider, livesProvider, levelProvider, statsProvider, boostProvider, giftsProvider, analyticsProvider, featureDiscoveryProvider, soundProvider));
  }

  /**
   * Triggers the whole chain on first call; later calls return the cached presenter.
   */
  @Override
  public DailyRewardPresenter getPresenter() {  
    return presenter.get();
  }

  /**
   * Collects the two required inputs; calling a setter again replaces the earlier value.
   */
  public static final class Builder {
    private DailyRewardModule dailyRewardModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    /**
     * Throws IllegalStateException naming the missing type, so the component never starts with a
     * null module or parent.
     */
    public DailyRewardComponent build() {  
      if (dailyRewardModule == null) {
       throw new IllegalStateException(DailyRewardModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
       throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDailyRewardComponent(this);
    }

    /**
     * A null argument throws a NullPointerException at once rather than at build time.
     */
    public Builder dailyRewardModule(DailyRewardModule dailyRewardModule) {  
      this.dailyRewardModule = dagger.internal.Preconditions.checkNotNull(dailyRewardModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
