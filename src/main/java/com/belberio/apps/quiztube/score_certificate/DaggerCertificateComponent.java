/*
 * Wires up the certificate screen's objects. The builder needs both a CertificateModule and an
 * AppComponent, and build throws IllegalStateException if either one is unset. initialize creates
 * providers for the view, for three services taken from the AppComponent and for the presenter,
 * and getPresenter hands out the presenter. The view and presenter providers are wrapped in
 * DoubleCheck, so each resolves once and later calls return the same instance, while the service
 * providers ask the AppComponent on every get.
 */
package com.belberio.apps.quiztube.score_certificate;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCertificateComponent implements CertificateComponent {
  private Provider<CertificateView> viewProvider;

  private Provider<ThemeManager> themeManagerProvider;

  private Provider<SoundPlayer> imageStoreProvider;

  private Provider<ProfileSession> scoreTrackerProvider;

  private Provider<CertificatePresenter> presenterProvider;

  private DaggerCertificateComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.viewProvider = dagger.internal.DoubleCheck.provider(CertificateViewFactory.create(builder.module));
    // Each service factory copies appComponent into its own field when it is created, so it never
    // reads the builder again.
    this.themeManagerProvider = new Factory<ThemeManager>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ThemeManager get() {  
        return Preconditions.checkNotNull(
            appComponent.getThemeManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.imageStoreProvider = new Factory<SoundPlayer>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public SoundPlayer get() {  
        return Preconditions.checkNotNull(
            appComponent.getMessageManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.scoreTrackerProvider = new Factory<ProfileSession>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public ProfileSession get() {  
        return Preconditions.checkNotNull(
            appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Assigned last because it depends on the four providers above; through DoubleCheck, repeated
    // getPresenter calls return one presenter.
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            CertificatePresenterFactory.create(
                builder.module, viewProvider, themeManagerProvider, imageStoreProvider, scoreTrackerProvider));
  }

  @Override
  public CertificatePresenter getPresenter() {  
    return presenterProvider.get();
  }

  public static final class Builder {
    private CertificateModule module;

    private AppComponent appComponent;

    private Builder() {}
    
    public CertificateComponent build() {  
      // Both parts are required; without them no provider could be built.
      if (module == null) {
        throw new IllegalStateException(CertificateModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCertificateComponent(this);
    }
    
    public Builder setModule(CertificateModule module) {  
      // The setters reject null at once, so the checks in build only catch setters that were never
      // called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
    
    public Builder setAppComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
