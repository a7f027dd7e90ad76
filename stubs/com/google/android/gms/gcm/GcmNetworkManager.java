// Stand-in for GCM's network manager (com.google.android.gms.gcm, not served by any registry):
// a one-off task starts its GcmTaskService with the task's tag once its window opens, unless it
// was cancelled first. The app uses it below API 21 only.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager(context);
        }
        return instance;
    }

    public synchronized void schedule(final OneoffTask task) {
        cancelTask(task.tag, task.service);
        Runnable start = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    pending.remove(key(task.tag, task.service));
                }
                context.startService(new Intent(context, task.service).putExtra(GcmTaskService.EXTRA_TAG, task.tag));
            }
        };
        pending.put(key(task.tag, task.service), start);
        // This stub starts the task exactly at its window's start and ignores the window's end and
        // any network requirement; GCM runs it somewhere inside the window once its conditions are
        // met.
        handler.postDelayed(start, task.windowStart * 1000);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Runnable start = pending.remove(key(tag, service));
        if (start != null) {
            handler.removeCallbacks(start);
        }
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        String suffix = "@" + service.getName();
        for (Map.Entry<String, Runnable> entry : new HashMap<>(pending).entrySet()) {
            if (entry.getKey().endsWith(suffix)) {
                handler.removeCallbacks(pending.remove(entry.getKey()));
            }
        }
    }

    private static String key(String tag, Class<?> service) {
        return tag + "@" + service.getName();
    }
}
