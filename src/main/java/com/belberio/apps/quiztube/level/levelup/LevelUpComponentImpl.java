/*
 * Wires the level-up screen's dependencies by hand, in the manner of Dagger-generated code. The
 * builder requires both a LevelUpModule and an AppComponent. initialize then creates the
 * providers: the view comes from the module, the profile session, level tracker and remote config
 * come from the app component, and the presenter provider combines all four through
 * LevelUpPresenterFactory. The view and presenter providers are wrapped in DoubleCheck, so each
 * builds its object once and then returns the cached instance, while the three app-component
 * factories query the component on every get.
 */
package com.belberio.apps.quiztube.level.levelup;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.remoteconfig.RemoteConfig;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LevelUpComponentImpl implements LevelUpComponent {

    public static Builder builder() {
        return new Builder();
    }

    private Provider<LevelUpView> viewProvider;
    private Provider<ProfileSession> userProfileRepositoryProvider;
    private Provider<LevelTracker> levelManagerProvider;
    private Provider<RemoteConfig> bonusRulesProvider;
    private Provider<LevelUpPresenter> presenterProvider;

    private LevelUpComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.viewProvider =
                DoubleCheck.provider(LevelUpViewFactory.create(builder.module));

        // Each of these factories asks the app component afresh on every get, and throws a
        // NullPointerException with the message if the result is null; this one reads
        // getUserManager.
        this.userProfileRepositoryProvider =
                new Factory<ProfileSession>() {
                    private final com.belberio.apps.quiztube.app.AppComponent appComponent = builder.appComponent;

                    @Override
                    public ProfileSession get() {
                        return Preconditions.checkNotNull(
                                appComponent.getUserManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.levelManagerProvider =
                new Factory<LevelTracker>() {
                    private final com.belberio.apps.quiztube.app.AppComponent appComponent = builder.appComponent;

                    @Override
                    public LevelTracker get() {
                        return Preconditions.checkNotNull(
                                appComponent.getLevelManager(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        this.bonusRulesProvider =
                new Factory<RemoteConfig>() {
                    private final com.belberio.apps.quiztube.app.AppComponent appComponent = builder.appComponent;

                    @Override
                    public RemoteConfig get() {
                        return Preconditions.checkNotNull(
                                appComponent.getSettingsHolder(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // Memoized, so getPresenter returns one presenter per component. The first call runs the
        // presenter constructor, which immediately loads the profile and calls into the view.
        this.presenterProvider =
                DoubleCheck.provider(
                        LevelUpPresenterFactory.create(
                                builder.module,
                                viewProvider,
                                userProfileRepositoryProvider,
                                levelManagerProvider,
                                bonusRulesProvider));
    }

    @Override
    public LevelUpPresenter getPresenter() {
        return presenterProvider.get();
    }

    public static final class Builder {
        private LevelUpModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public LevelUpComponent build() {
            // Both inputs are mandatory; build fails with IllegalStateException naming whichever
            // is unset, checking the module first.
            if (module == null) {
                throw new IllegalStateException(LevelUpModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new LevelUpComponentImpl(this);
        }

        public Builder setModule(LevelUpModule module) {
            // Null is rejected when set, so build only catches a setter that was never called.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
