/*
 * Dagger Factory that supplies the SoloMatchResult stored in ResultModule. ResultComponentImpl
 * wraps it in DoubleCheck, so the result is fetched once.
 */
package com.belberio.apps.quiztube.match.result;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SoloMatchResultFactory implements Factory<SoloMatchResult>
{
    private final ResultModule module;

    public SoloMatchResultFactory(ResultModule module)
    {
        assert module != null;
        this.module = module;
    }

    @Override
    public SoloMatchResult get()
    {
        return getSoloMatchResult();
    }

    public SoloMatchResult getSoloMatchResult()
    {
        // Throws a NullPointerException with this message if getResult returns null.
        return Preconditions.checkNotNull(module.getResult(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SoloMatchResult> create(ResultModule module)
    {
        return new SoloMatchResultFactory(module);
    }
}
