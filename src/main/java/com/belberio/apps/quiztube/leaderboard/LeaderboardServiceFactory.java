/*
 * Supplies a LeaderboardService by passing the Retrofit instance from its provider to
 * LeaderboardModule.provideLeaderboardService on every get(). The result is not cached here.
 */
package com.belberio.apps.quiztube.leaderboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LeaderboardServiceFactory implements Factory<LeaderboardService> {

	// Properties
	// ----------------------------------------------------

	private final LeaderboardModule module;

	private final Provider<Retrofit> retrofitProvider;

	// Initialisation
	// ----------------------------------------------------

	public LeaderboardServiceFactory(LeaderboardModule module, Provider<Retrofit> retrofitProvider) {
		// Checked only when assertions are enabled.
		assert module != null;
		this.module = module;
		assert retrofitProvider != null;
		this.retrofitProvider = retrofitProvider;
	}

	// Implementation
	// ----------------------------------------------------

	@Override
	public LeaderboardService get() {
		// A null service from the module throws NullPointerException with this message.
		return Preconditions.checkNotNull(
				module.provideLeaderboardService(retrofitProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	// Factory
	// ----------------------------------------------------

	public static Factory<LeaderboardService> create(LeaderboardModule module, Provider<Retrofit> retrofitProvider) {
		// Equivalent to the constructor, but returned as a Factory.
		return new LeaderboardServiceFactory(module, retrofitProvider);
	}
}
