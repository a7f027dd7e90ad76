/*
 * Builds the finder's whole object set once, in the constructor, and hands the pieces out through
 * getters. EventReporter writes values to the SQLite store and then triggers SyncTrigger, which is
 * given the same store, the uploader and a task runner backed by one background thread, and keeps
 * its last run time in shared preferences. The uploader wraps the HTTP sender in a switching
 * sender whose listener logs each batch and the switches in and out of debug mode.
 * PeriodicJobScheduler receives the system JobScheduler through a provider, so the service is
 * fetched only when asked for.
 */
package com.belberio.sdk.music.finder;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * The finder's wiring. Uploads go to the URL of the system property "musicfinder.upload.url",
 * which defaults to the finder's data server.
 */
class ObjectGraph {

	private static final String DEFAULT_UPLOAD_URL = "https://data.music-finder.example/v1/data";

	/**
	 * Row limit handed to the SQLite store.
	 */
	private static final int MAX_ROWS = 1000;

	private final AppInfo appInfo;

	private final BatchUploader uploader;

	private final SyncTrigger jobGateway;

	private final EventReporter reporter;

	private final TrackSink trackStore;

	private final PeriodicJobScheduler scheduler;

	ObjectGraph(final Application application) {
		// One Gson instance is shared by the store and the HTTP sender.
		final Gson gson = new Gson();
		appInfo = new AppInfo(application);

		final DataStore store = new SqliteDataStore(new DataDbHelper(application), gson, MAX_ROWS);
		// The system property, when set, replaces the default URL, so uploads can be pointed
		// elsewhere without a code change; the clock reads wall time.
		final HttpDataSender httpSender = new HttpDataSender(
				System.getProperty("musicfinder.upload.url", DEFAULT_UPLOAD_URL),
				new OkHttpClient(), gson, appInfo, new HttpDataSender.Clock() {
			@Override
			public long now() {
				return System.currentTimeMillis();
			}
		});
		uploader = SwitchingDataSender.create(httpSender, new SwitchingDataSender.SwitchListener() {
			@Override
			public void start() {
				Log.d("MusicFinder", "debug mode: batches are logged, not sent");
			}

			@Override
			public void stop() {
				Log.d("MusicFinder", "batches are sent");
			}

			@Override
			public void store(List<DataWrapper> batch) {
				for (DataWrapper data : batch) {
					Log.d("MusicFinder", data.toString());
				}
			}
		});

		// A single-thread executor runs posted tasks one at a time in order, so work posted here
		// never overlaps.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		final TaskRunner taskRunner = new TaskRunner(new RunnableExecutor() {
			@Override
			public void post(Runnable runnable) {
				executor.execute(runnable);
			}
		});
		final SharedPreferences syncPreferences =
				application.getSharedPreferences("MusicFinderSync", Context.MODE_PRIVATE);
		// last_run reads as 0 when never stored, so the first check sees a last run at the epoch.
		jobGateway = new SyncTrigger(taskRunner, store, uploader, new SyncTrigger.LastRunStore() {
			@Override
			public long getLastRunTime() {
				return syncPreferences.getLong("last_run", 0);
			}

			@Override
			public void setLastRunTime(long time) {
				syncPreferences.edit().putLong("last_run", time).apply();
			}

			@Override
			public long getCurrentTime() {
				return System.currentTimeMillis();
			}
		});

		// The reporter shares the store and trigger above, so each report can start a sync.
		reporter = new EventReporter(store, appInfo, jobGateway);
		trackStore = new TrackSink();
		scheduler = new PeriodicJobScheduler(new PeriodicJobScheduler.SchedulerProvider() {
			@Override
			public JobScheduler getScheduler() {
				return (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			}
		}, application.getPackageName());
	}

	TrackSink getTrackStore() {
		return trackStore;
	}

	EventReporter getReporter() {
		return reporter;
	}

	PeriodicJobScheduler getScheduler() {
		return scheduler;
	}

	SyncTrigger getJobGateway() {
		return jobGateway;
	}

	AppInfo getAppInfo() {
		return appInfo;
	}

	BatchUploader getUploader() {
		return uploader;
	}
}
