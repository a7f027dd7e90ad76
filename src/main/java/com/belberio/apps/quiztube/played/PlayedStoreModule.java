/*
 * Supplies PlayedStore as a DatabasePlayedStore that uses the app as its Context and the given
 * HandlerExecutor for writes.
 */
package com.belberio.apps.quiztube.played;

import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.async.HandlerExecutor;

import javax.inject.Singleton;

public class PlayedStoreModule {

  @Singleton
  PlayedStore providePlayedStore(QuizApp app, HandlerExecutor handler) {
    return new DatabasePlayedStore(app, handler);
  }
}
