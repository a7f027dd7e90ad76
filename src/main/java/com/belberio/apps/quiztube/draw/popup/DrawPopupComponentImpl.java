/*
 * Wires the draw popup's presenter from a DrawPopupModule and the app-wide AppComponent. The
 * builder requires both before build. initialize then chains providers: the view provider feeds
 * the presenter provider, together with two providers that fetch the profile session and the theme
 * manager from the app component. The view and presenter providers are wrapped in DoubleCheck, so
 * each object is created once per component and getPresenter keeps returning the same instance.
 */
package com.belberio.apps.quiztube.draw.popup;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.theme.ThemeManager;

import javax.inject.Provider;

public final class DrawPopupComponentImpl implements DrawPopupComponent {
    private Provider<ProfileSession> userRepositoryProvider;
    private Provider<ThemeManager> themeManagerProvider;
    private Provider<DrawPopupView> viewProvider;
    private Provider<DrawPopupPresenter> presenterProvider;

    private DrawPopupComponentImpl(DrawPopupComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DrawPopupComponentBuilder builder() {
        return new DrawPopupComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DrawPopupComponentBuilder builder) {
        // The view provider is created first because the presenter factory below takes it as an
        // input.
        this.viewProvider = DoubleCheck.provider(DrawPopupViewFactory.create(builder.module));
        // Not cached: each get asks the app component again, and a null result throws
        // NullPointerException with the message given.
        this.userRepositoryProvider =
                new Factory<ProfileSession>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public ProfileSession get() {
                        return Preconditions.checkNotNull(
                                appComponent.getUserManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.themeManagerProvider =
                new Factory<ThemeManager>() {
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public ThemeManager get() {
                        return Preconditions.checkNotNull(
                                appComponent.getThemeManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };
        this.presenterProvider =
                DoubleCheck.provider(
                        DrawPopupPresenterFactory.create(
                                builder.module,
                                viewProvider,
                                userRepositoryProvider,
                                themeManagerProvider));
    }

    @Override
    public DrawPopupPresenter getPresenter() {
        // The first call builds the presenter, and the view along with it; later calls return the
        // cached presenter.
        return presenterProvider.get();
    }

    public static final class DrawPopupComponentBuilder {
        private DrawPopupModule module;

        private AppComponent appComponent;

        private DrawPopupComponentBuilder() {}

        public DrawPopupComponent build() {
            // Both inputs are required; building without either one throws IllegalStateException
            // naming the missing type.
            if (module == null) {
                throw new IllegalStateException(DrawPopupModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DrawPopupComponentImpl(this);
        }

        public DrawPopupComponentBuilder setDrawPopupModule(DrawPopupModule module) {
            // A null module is rejected here with NullPointerException rather than at build time.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public DrawPopupComponentBuilder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
