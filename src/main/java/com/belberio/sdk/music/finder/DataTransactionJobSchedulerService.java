package com.belberio.sdk.music.finder;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

/**
 * The daily job that PeriodicJobScheduler schedules: it asks the sync trigger for an upload, which
 * runs on the finder's own executor.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DataTransactionJobSchedulerService extends JobService {

	@Override
	public boolean onStartJob(JobParameters params) {
		MusicFinder.getGraph().getJobGateway().trigger();
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
