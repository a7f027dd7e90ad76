/*
 * Builds a LeaderboardRepository on demand. It pulls a ProfileSession, a ThreadExecutor and a
 * LeaderboardService from their providers and hands them to
 * LeaderboardModule.provideLeaderboardRepository. Nothing is cached: each get() calls the module
 * again, so any single-instance behaviour has to come from a wrapper around this factory.
 */
package com.belberio.apps.quiztube.leaderboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.belberio.apps.quiztube.profile2.ProfileSession;
import com.belberio.apps.quiztube.threading.ThreadExecutor;

public final class LeaderboardRepositoryFactory implements Factory<LeaderboardRepository> {

	// Properties
	// ----------------------------------------------------

	private final LeaderboardModule module;

	private final Provider<ProfileSession> dataProvider;
	private final Provider<ThreadExecutor> configProvider;
	private final Provider<LeaderboardService> serviceProvider;

	// Initialisation
	// ----------------------------------------------------

	public LeaderboardRepositoryFactory(LeaderboardModule module, Provider<ProfileSession> dataRepositoryProvider, Provider<ThreadExecutor> threadExecutionProvider, Provider<LeaderboardService> serviceProvider) {
		// These asserts run only when assertions are enabled; otherwise a null provider surfaces
		// at the first get().
		assert module != null;
		this.module = module;
		assert dataRepositoryProvider != null;
		this.dataProvider = dataRepositoryProvider;
		assert threadExecutionProvider != null;
		this.configProvider = threadExecutionProvider;
		assert serviceProvider != null;
		this.serviceProvider = serviceProvider;
	}

	// Implementation
	// ----------------------------------------------------

	@Override
	public LeaderboardRepository get() {
		// All three providers are asked on every call, in argument order; a null repository throws
		// NullPointerException with this message.
		return Preconditions.checkNotNull(
				module.provideLeaderboardRepository(dataProvider.get(), configProvider.get(), serviceProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	// Factory
	// ----------------------------------------------------

	public static Factory<LeaderboardRepository> create(LeaderboardModule module, Provider<ProfileSession> dataProvider, Provider<ThreadExecutor> configProvider, Provider<LeaderboardService> serviceProvider) {
		// Equivalent to the constructor, but typed as the Factory interface.
		return new LeaderboardRepositoryFactory(module, dataProvider, configProvider, serviceProvider);
	}
}
