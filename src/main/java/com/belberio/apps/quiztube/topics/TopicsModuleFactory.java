/*
 * Dagger factory for TopicSubscriber. Each get() takes a session from the provider and calls
 * provideTopicSubscriber. That creates a new Firebase-backed subscriber and adds another listener
 * to that session on every call. A null result throws with the given message.
 */
package com.belberio.apps.quiztube.topics;

import com.belberio.apps.quiztube.profile2.ProfileSession;

import javax.inject.Provider;

public final class TopicsModuleFactory implements dagger.internal.Factory<TopicSubscriber> {
  private final TopicsModule module;

  private final Provider<ProfileSession> sessionProvider;

  public TopicsModuleFactory(
      TopicsModule module, Provider<ProfileSession> sessionProvider) {
    // These asserts are active only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TopicSubscriber get() {
    return dagger.internal.Preconditions
        .checkNotNull(
            module.provideTopicSubscriber(sessionProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<TopicSubscriber> create(
      TopicsModule module, Provider<ProfileSession> sessionProvider) {
    return new TopicsModuleFactory(module, sessionProvider);
  }
}
