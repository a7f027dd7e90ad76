/*
 * Creates a CertificatePresenter on each get call by taking one value from each of the four
 * providers and passing them to the module's providePresenter. It keeps no instance itself;
 * DaggerCertificateComponent wraps it in DoubleCheck so that the activity receives a single
 * presenter.
 */
package com.belberio.apps.quiztube.score_certificate;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CertificatePresenterFactory implements Factory<CertificatePresenter> {
  private final CertificateModule module;
  private final Provider<CertificateView> viewProvider;
  private final Provider<ThemeManager> themeManagerProvider;
  private final Provider<SoundPlayer> imageStoreProvider;
  private final Provider<ProfileSession> scoreTrackerProvider;

  public CertificatePresenterFactory(
      CertificateModule module,
      Provider<CertificateView> viewProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<SoundPlayer> imageStoreProvider,
      Provider<ProfileSession> scoreTrackerProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null argument is stored and
    // shows up only when get is called.
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;
    assert scoreTrackerProvider != null;
    this.scoreTrackerProvider = scoreTrackerProvider;
  }

  @Override
  public CertificatePresenter get() {  
    // A null presenter from the module throws a NullPointerException with this message instead of
    // reaching the component.
    return Preconditions.checkNotNull(
        module.providePresenter(viewProvider.get(), themeManagerProvider.get(), imageStoreProvider.get(), scoreTrackerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by the component; it forwards to the constructor.
   */
  public static Factory<CertificatePresenter> create(
      CertificateModule module,
      Provider<CertificateView> viewProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<SoundPlayer> imageStoreProvider,
      Provider<ProfileSession> scoreTrackerProvider) {  
    return new CertificatePresenterFactory(module, viewProvider, themeManagerProvider, imageStoreProvider, scoreTrackerProvider);
  }
}
