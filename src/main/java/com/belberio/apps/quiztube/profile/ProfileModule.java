/*
 * Dagger module that holds the ProfileView passed to its constructor and assembles
 * ProfilePresenter from that view plus four app-level services. ProfileComponent resolves the
 * parameters of provideProfilePresenter through its providers.
 */
package com.belberio.apps.quiztube.profile;

import com.belberio.apps.quiztube.audio.SoundPlayer;
import com.belberio.apps.quiztube.authentication.Authenticator;
import com.belberio.apps.quiztube.level.LevelTracker;
import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.util.Preconditions;

import dagger.Module;
import dagger.Provides;

@Module class ProfileModule {
    private final ProfileView view;

    public ProfileModule(ProfileView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    /**
     * Returns the same view instance on every call; a null view is already rejected in the
     * constructor.
     */
    @Provides ProfileView provideView() {
        return view;
    }

    /**
     * Each call creates a new presenter; ProfileComponent keeps just one by wrapping this in
     * DoubleCheck.
     */
    @Provides ProfilePresenter provideProfilePresenter(ProfileView view,
                                                       ProfileSession session,
                                                       LevelTracker level,
                                                       SoundPlayer xp,
                                                       Authenticator auth) {
        return new ProfilePresenter(view, session, level, xp, auth);
    }
}
