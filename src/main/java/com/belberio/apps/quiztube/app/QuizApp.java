/*
 * Splits application startup by process. In the crash-screen process (package name plus
 * ":error_activity") it only sets up crash reporting. In any other process it initializes the
 * SDKs, builds the dependency graph, starts session tracking and resource loading, and registers
 * activity lifecycle callbacks. The callbacks count started activities and post a delayed check on
 * a main-looper handler; when no activity has been started for a second, music is paused through
 * the message manager. Creating an activity also sends a logged-in user back to authentication
 * when the quiz provider reports it is paused.
 */
package com.belberio.apps.quiztube.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.belberio.android.sdk.end.EndManager;
import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.authentication.AuthenticationActivity;
import com.belberio.sdk.music.finder.MusicFinder;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.List;

public class QuizApp extends MultiDexApplication
{
    /** App Component - Provide the dependency injection in all the application */
    protected AppComponent appComponent;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private Handler handler;
    /**
     * Number of activities between onStart and onStop. It is changed only in lifecycle callbacks
     * and read in backgroundCheckTask, and both run on the main looper.
     */
    private int startedActivityCount = 0;

    // Runs once the app has stayed in the background for a moment
    private Runnable backgroundCheckTask = new Runnable()
    {
        @Override
        public void run ()
        {
            // An activity started after the check was posted means the app is in the foreground
            // again, so music keeps playing.
            if(startedActivityCount > 0)
            {
                return;
            }
            getAppComponent(QuizApp.this).getMessageManager().pauseMusic();
        }
    };

    /**
     * Get the injector graph for this application.
     * @param context android context used to retrieve the application injector graph
     * @return the appComponent associated with context
     */
    public static AppComponent getAppComponent(Context context)
    {
        // Works only when the manifest's application class is QuizApp. In the error process this
        // returns null, because initAppComponent never runs there.
        return ((QuizApp) context.getApplicationContext()).getAppComponent();
    }

    @Override
    public void onCreate ()
    {
        super.onCreate();

        handler = new Handler(getMainLooper());

        // Installed before the process check, so crash handling is active in both processes.
        CustomActivityOnCrash.install(this);

        final String qaProcess = getPackageName() + ":error_activity";
        final String currentProcessName = getCurrentProcessName();

        // If getCurrentProcessName finds no matching pid it returns "", which fails this
        // comparison and takes the main-process branch.
        if(qaProcess.equals(currentProcessName))
        {
            initErrorProcess();
        }
        else
        {
            initMainProcess();
            // Runs after initMainProcess because it reads appComponent.
            startAppFlow();
        }
    }

    private void initErrorProcess()
    {
        initCrashReporting();
    }

    private void initMainProcess()
    {
        initCrashReporting();
        // The End SDK makes the user id that the music finder reads.
        initEndSdk();
        initMusicFinder();
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        enableDatabasePersistence();
        // Must run before the next two calls, which both dereference appComponent.
        initAppComponent();
        startAppServices();
        startSessionTracking();
        registerLifecycleCallbacks();
    }

    private void startAppFlow()
    {
        getAppComponent(this).getResourceLoader().start();
    }

    private String getCurrentProcessName()
    {
        // Returned as-is when the process list is null or holds no entry for this pid.
        String currentProcessName = "";

        // Get process ID of calling process
        int currentProcessId = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();

        if(runningAppProcessInfos != null)
        {
            // Iterate through the list of processes running on the device
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos)
            {
                // Compare the current ID with the currently running one
                if (runningAppProcessInfo.pid == currentProcessId)
                {
                    currentProcessName = runningAppProcessInfo.processName;
                    break;
                }
            }
        }

        return currentProcessName;
    }

    public AppComponent getAppComponent ()
    {
        return appComponent;
    }

    private void startSessionTracking()
    {
        // Logs the activation event at most once per install, because the flag is persisted.
        appComponent.getAppActivator().activateIfNeeded();
    }

    private void enableDatabasePersistence()
    {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // Firebase requires persistence to be set before the FirebaseDatabase instance is
        // otherwise used, so this runs before the component is built.
        firebaseDatabase.setPersistenceEnabled(true);
    }

    protected void initAppComponent()
    {
        final Tracker tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
        tracker.enableExceptionReporting(true);

        appComponent = AppComponentImpl.builder()
                .appModule(new AppModule(this, tracker))
                .build();

        appComponent.getQuizProvider().refreshProfile(false);
    }

    private void startAppServices()
    {
        appComponent.getSettingsHolder().fetch();
    }

    private void initCrashReporting()
    {
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().build()).build());
    }

    private void initMusicFinder()
    {
        MusicFinder.init(this);
        MusicFinder.setDebugMode(false);
        MusicFinder.setUserId(EndManager.getInstance().getUserId());
    }

    private void initEndSdk()
    {
        EndManager.getInstance().init(this,
                        false,
                        "YOUR_SENDER_ID",
                        getString(R.string.app_name),
                        "YOUR_END_SDK_KEY_1",
                        "YOUR_END_SDK_KEY_2",
                        "YOUR_END_SDK_KEY_3",
                        "YOUR_END_SDK_KEY_4", Collections.<String>emptySet(), Collections.<String>emptyList());
    }

    private void registerLifecycleCallbacks()
    {
        lifecycleCallbacks = new ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated (Activity activity, Bundle savedInstanceState)
            {
                // An activity is being created, so any pending background check is dropped.
                handler.removeCallbacks(backgroundCheckTask);

                // Check if user is logged or not
                if(appComponent.getUserManager().getProfile() != null && !(activity instanceof AuthenticationActivity))
                {
                    if(appComponent.getQuizProvider().isPaused())
                    {
                        AuthenticationActivity.start(activity);
                        // Finishes this activity and the ones below it in the task that share its
                        // affinity, so back navigation cannot return to the quiz screens.
                        activity.finishAffinity();
                    }
                }
            }

            @Override
            public void onActivityStarted (Activity activity)
            {
                ++startedActivityCount;
                handler.removeCallbacks(backgroundCheckTask);
            }

            @Override
            public void onActivityResumed (Activity activity)
            {
                handler.removeCallbacks(backgroundCheckTask);
            }

            @Override
            public void onActivityPaused (Activity activity)
            {
                // Posted on every pause, even while other activities are started. For example,
                // going from A to B, A's pause posts the check and B's onActivityStarted removes
                // it. If the check does run, the count test inside it blocks the pause.
                handler.postDelayed(backgroundCheckTask, 1000);
            }

            @Override
            public void onActivityStopped (Activity activity)
            {
                --startedActivityCount;

                if(startedActivityCount == 0)
                {
                    // Example: with one activity open, stopping it drops the count from 1 to 0 and
                    // posts the check. If another activity starts within 1000 ms,
                    // onActivityStarted cancels the check; otherwise pauseMusic runs.
                    handler.postDelayed(backgroundCheckTask, 1000);
                }
            }

            @Override
            public void onActivitySaveInstanceState (Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityDestroyed (Activity activity)
            {

            }
        };

        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
