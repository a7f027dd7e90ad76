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

/**
 * Built only through builder(), which requires both DailyRewardModule and AppComponent.
 */
public final class DaggerDailyRewardComponent implements DailyRewardComponent {
  private Provider<DailyRewardPresenter> presenter;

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

  private Provider<AdManager> soundProvider;

  private Provider<QuizApp> appProvider;

  private Provider<EventTracker> preferencesProvider;

  /**
   * The assert runs only when assertions are enabled.
   */
  private DaggerDailyRewardComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.presenterProvider = b.a.b_2.a(DailyRewardViewFactory.create(builder.dailyRewardModule));
    // Each of these providers captures the builder's AppComponent and asks it again on every
    // get().
    this.rewardRepositoryProvider = new b.a.c_2<ProfileSession>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProfileSession get() {
        return b.a.e.a(appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.themeProvider = new b.a.c_2<ThemeManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ThemeManager get() {
        return b.a.e.a(appComponent.getThemeManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.settingsProvider = new b.a.c_2<ProfileManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProfileManager get() {
        return b.a.e.a(appComponent.getQuizProvider(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.coinsProvider = new b.a.c_2<CoinsRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public CoinsRepository get() {
        return b.a.e.a(appComponent.getCoinsHolder(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.livesProvider = new b.a.c_2<LifeManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public LifeManager get() {
        return b.a.e.a(appComponent.getLifesManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.levelProvider = new b.a.c_2<LevelTracker>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public LevelTracker get() {
        return b.a.e.a(appComponent.getLevelManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.statsProvider = new b.a.c_2<SoundPlayer>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public SoundPlayer get() {
        return b.a.e.a(appComponent.getMessageManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.boostProvider = new b.a.c_2<RemoteConfig>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public RemoteConfig get() {
        return b.a.e.a(appComponent.getSettingsHolder(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.giftsProvider = new b.a.c_2<GiftsStore>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public GiftsStore get() {
        return b.a.e.a(appComponent.getGiftsManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.analyticsProvider = new b.a.c_2<ThreadExecutor>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ThreadExecutor get() {
        return b.a.e.a(appComponent.getAnalyticsHelper(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.featureDiscoveryProvider = new b.a.c_2<FeatureDiscovery>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public FeatureDiscovery get() {
        return b.a.e.a(appComponent.getFeatureDiscoveryManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.appProvider = new b.a.c_2<QuizApp>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public QuizApp get() {
        return b.a.e.a(appComponent.getQuizApp(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.preferencesProvider = new b.a.c_2<EventTracker>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public EventTracker get() {
        return b.a.e.a(appComponent.getProfileManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Must follow the assignments of appProvider, boostProvider, statsProvider,
    // preferencesProvider and analyticsProvider; create receives the fields as they are now, and
    // earlier they would be null.
    this.soundProvider = b.a.b_2.a(VideoAdManagerFactory.create(builder.dailyRewardModule, appProvider, boostProvider, statsProvider, preferencesProvider, analyticsProvider));
    // Last, because it takes soundProvider and every provider above.
    this.presenter = b.a.b_2.a(DailyRewardPresenterFactory.create(builder.dailyRewardModule, presenterProvider, rewardRepositoryProvider, themeProvider, settingsProvider, coinsProvider, livesProvider, levelProvider, statsProvider, boostProvider, giftsProvider, analyticsProvider, featureDiscoveryProvider, soundProvider));
  }

  @Override
  public DailyRewardPresenter getPresenter() {  
    // Every call asks the presenter provider again.
    return presenter.get();
  }

  public static final class Builder {
    private DailyRewardModule dailyRewardModule;

    private AppComponent appComponent;

    private Builder() {  
    }

    /**
     * Fails with IllegalStateException naming whichever required part was not set.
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
     * Returns the builder so setters can be chained.
     */
    public Builder dailyRewardModule(DailyRewardModule dailyRewardModule) {  
      this.dailyRewardModule = b.a.e.a(dailyRewardModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = b.a.e.a(appComponent);
      return this;
    }
  }
}
