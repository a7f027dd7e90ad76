/*
 * Schedules one periodic JobScheduler job, with id 13, that runs
 * DataTransactionJobSchedulerService once a day on an unmetered network. start does nothing below
 * Lollipop. Otherwise it skips scheduling when this instance has already succeeded or the system
 * already holds a pending job with that id. The scheduled flag belongs to this instance and is set
 * only when schedule reports success, so a failed attempt is retried on the next start.
 */
package com.belberio.sdk.music.finder;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

class PeriodicJobScheduler {

	private static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);

	private final SchedulerProvider schedulerProvider;
	private final String packageName;

	private boolean scheduled = false;

	PeriodicJobScheduler(SchedulerProvider schedulerProvider, String packageName) {
		Preconditions.checkNotNull(schedulerProvider);
		Preconditions.checkNotNull(packageName);

		this.schedulerProvider = schedulerProvider;
		this.packageName = packageName;
	}

	void start() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			scheduleJob();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void scheduleJob() {
		if (scheduled) {
			return;
		}

		final JobScheduler scheduler = schedulerProvider.getScheduler();
		// Scheduling with an id that is already pending would replace that job, so an existing one
		// is left in place.
		if (hasPendingJob(scheduler, 13)) {
			// A job is already scheduled.
			return;
		}

		// The service component is resolved inside the given package name, so the JobService must
		// be declared in that package.
		final JobInfo jobInfo = new JobInfo.Builder(13,
				new ComponentName(packageName, DataTransactionJobSchedulerService.class.getName()))
				.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
				//the min delay is 1day
				.setPeriodic(oneDayMillis)
				.build();

		try {
			int result = scheduler.schedule(jobInfo);
			// schedule returns 1 on success and 0 on failure. On failure the message is logged and
			// scheduled stays false.
			if (result <= 0) {
				Log.e("DataTransPeriodicTrig", "JobScheduler : invalid parameter was supplied. Run-time for your job istoo short, or perhaps the system can't resolve the requisite JobService inyour package. ");
			} else {
				scheduled = true;
			}
		} catch (IllegalArgumentException e) {
			// The system throws IllegalArgumentException for job parameters it rejects; this is
			// logged and swallowed, and scheduled stays false.
			Log.e("DataTransPeriodicTrig", e.getMessage());
		}
	}

	private static boolean hasPendingJob(JobScheduler scheduler, int jobId) {
		// getPendingJob(int) exists only from API 24, so older versions scan getAllPendingJobs for
		// a matching id and skip null entries.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();
			for (JobInfo job : pendingJobs) {
				if (job != null && job.getId() == jobId) {
					return true;
				}
			}
			return false;
		}
		return hasPendingJobApi24(scheduler, jobId);
	}

	@TargetApi(Build.VERSION_CODES.N)
	private static boolean hasPendingJobApi24(JobScheduler scheduler, int jobId) {
		return scheduler.getPendingJob(jobId) != null;
	}

	interface SchedulerProvider {

		JobScheduler getScheduler();
	}
}
