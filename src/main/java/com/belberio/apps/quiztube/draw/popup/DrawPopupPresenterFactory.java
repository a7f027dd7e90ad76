/*
 * Builds a DrawPopupPresenter by pulling the view, profile session and theme manager from their
 * providers and handing them to the module. It keeps no instance itself; the component wraps it in
 * DoubleCheck so the presenter is reused.
 */
package com.belberio.apps.quiztube.draw.popup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Provider;

public final class DrawPopupPresenterFactory implements Factory<DrawPopupPresenter> {
    private final DrawPopupModule module;
    private final Provider<DrawPopupView> viewProvider;
    private final Provider<ProfileSession> userRepositoryProvider;
    private final Provider<ThemeManager> themeManagerProvider;

    public DrawPopupPresenterFactory(
            DrawPopupModule module,
            Provider<DrawPopupView> viewProvider,
            Provider<ProfileSession> userRepositoryProvider,
            Provider<ThemeManager> themeManagerProvider) {
        // These checks run only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
        assert themeManagerProvider != null;
        this.themeManagerProvider = themeManagerProvider;
    }

    @Override
    public DrawPopupPresenter get() {
        // Each call builds a new presenter.
        return createPresenter();
    }

    public DrawPopupPresenter createPresenter() {
        // Every creation calls get on each provider. A null from the module throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.providePresenter(
                        viewProvider.get(), userRepositoryProvider.get(), themeManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DrawPopupPresenter> create(
            DrawPopupModule module,
            Provider<DrawPopupView> viewProvider,
            Provider<ProfileSession> userRepositoryProvider,
            Provider<ThemeManager> themeManagerProvider) {
        // Static entry point that the component's initialize uses.
        return new DrawPopupPresenterFactory(
                module, viewProvider, userRepositoryProvider, themeManagerProvider);
    }
}
