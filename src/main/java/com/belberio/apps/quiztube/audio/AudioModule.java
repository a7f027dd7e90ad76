package com.belberio.apps.quiztube.audio;

import com.belberio.apps.quiztube.app.QuizApp;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Dependency injection module related to audio (music and effects).
 */
@Module
public class AudioModule
{
    /**
     * Singleton, so the whole app shares one SoundPool, one ambient player and one mute state.
     */
    @Provides
    @Singleton
    SoundPlayer provideSoundPlayer(QuizApp app)
    {
        return new SoundPoolPlayer(app);
    }
}
