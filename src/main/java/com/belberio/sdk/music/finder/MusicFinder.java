package com.belberio.sdk.music.finder;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;

/**
 * basic class for MusicFinder. Need to be initialized at the application level.
 */
public final class MusicFinder {

	/**
	 * Both fields are set once by init and read under the class lock.
	 */
	private static MusicFinderManager manager;

	@SuppressLint("StaticFieldLeak")
	private static ObjectGraph graph;

	/**
	 * should be called only by {@link Application#onCreate()}.
	 */
	public static void init(Application application) {
		Preconditions.checkNotNull(application);

		// The graph and manager are built once; repeat calls reuse them but again start the
		// scheduler, trigger a sync and refresh the advertising id.
		synchronized (MusicFinder.class) {
			if (MusicFinder.graph == null) {
				MusicFinder.graph = new ObjectGraph(application);
			}
			if (MusicFinder.manager == null) {
				MusicFinder.manager = new MusicFinderManagerImpl(graph.getTrackStore(), graph.getReporter());
			}
			// Start the scheduler
			graph.getScheduler().start();
			// Trigger a job
			graph.getJobGateway().trigger();

			// Start advertising id resolver and update id provider
			startAdvertisingIdResolver(application, graph.getAppInfo());
		}
	}

	/**
	 * sets your own user id. {@link #init(Application)} must be called first.
	 */
	public static void setUserId(String id) {
		synchronized (MusicFinder.class) {
			if (MusicFinder.graph == null) {
				throw new IllegalArgumentException("Music Finder MUST be initialized before setting the user id.");
			}
			// The given id replaces the cached advertising id.
			graph.getAppInfo().setCachedAdvertisingId(id);
		}
	}

	public static void setDebugMode(boolean enable) {
		synchronized (MusicFinder.class) {
			if (MusicFinder.graph == null) {
				throw new IllegalArgumentException("Music Finder MUST be initialized before setting debug mode.");
			}
			// Must follow init, or this throws.
			graph.getUploader().setDebugMode(enable);
		}
	}

	public static
	MusicFinderManager getManager() {
		synchronized (MusicFinder.class) {
			if (MusicFinder.manager == null) {
				throw new IllegalStateException("Music Finder MUST be initialized before getting the manager.");
			}
			return MusicFinder.manager;
		}
	}

	/**
	 * package protected method.
	 */
	static
	ObjectGraph getGraph() {
		synchronized (MusicFinder.class) {
			if (MusicFinder.graph == null) {
				throw new IllegalStateException("Music Finder MUST be initialized before getting the graph.");
			}
			return MusicFinder.graph;
		}
	}

	private static void startAdvertisingIdResolver(Application application, AppInfo info) {
		// Mode 0 opens the preferences file as private to the app.
		SharedPreferences prefs = application.getSharedPreferences("AdvertisingIdResolver", 0);
		new AdvertisingIdResolver(info, application, prefs).refresh();
	}

	private MusicFinder() {
		// Do nothing
	}
}
