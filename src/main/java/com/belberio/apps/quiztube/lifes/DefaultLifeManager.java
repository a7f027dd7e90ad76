/*
 * Keeps the player's life count, its maximum and the time of the next regenerated life, and tells
 * registered listeners of each change on the main thread. applyLifeUpdate replaces all state from
 * a LifeStatus and schedules the full-lives notification. consumeLife removes one life and starts
 * a regeneration countdown when needed, and addGift adds a gift's value. Listeners get the current
 * count and maximum through notifyListeners, which moves to the main thread through the executor
 * when called from elsewhere.
 */
package com.belberio.apps.quiztube.lifes;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belberio.apps.quiztube.local_push.LocalNotifScheduler;
import com.belberio.apps.quiztube.gifts.Gift;
import com.belberio.apps.quiztube.profile2.LifeStatus;
import com.belberio.apps.quiztube.threading.ThreadExecutor;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

class DefaultLifeManager implements LifeManager {

    /**
     * Guarded by its own monitor in addListener, removeListener and notifyListeners.
     */
    private final List<LifeListener> listeners;

    private int lifes;
    private int maxLifes;

    private LocalNotifScheduler localPushScheduler;
    private ThreadExecutor mainThreadExecutor;

    /**
     * Absolute wall-clock time in millis when the next life arrives; 0 means no life is pending.
     */
    private long nextLifeTimeMillis;
    private long regenIntervalMillis;

    DefaultLifeManager(@NonNull ThreadExecutor mainThreadExecutor,
                       @NonNull LocalNotifScheduler localPushScheduler) {
        Preconditions.checkNotNull(mainThreadExecutor);
        Preconditions.checkNotNull(localPushScheduler);

        listeners = new ArrayList<>();

        // The manager starts full at 10 lives until the first applyLifeUpdate supplies real
        // values.
        maxLifes = 10;
        lifes = maxLifes;

        this.mainThreadExecutor = mainThreadExecutor;
        this.localPushScheduler = localPushScheduler;
    }

    @Override
    public int getLifes() {
        return lifes;
    }

    @Override
    public int getMaxLifes() {
        return maxLifes;
    }

    public void setNextLifeTime(long nextLifeTime) {
        this.nextLifeTimeMillis = nextLifeTime;
    }

    @Override
    public void applyLifeUpdate(LifeStatus lifeStatus) {
        Preconditions.checkNotNull(lifeStatus);

        // The maximum is stored first so the check below uses the new value. With current 7,
        // maximum 10 and timeToNextLife 60000, the next life is due 60 s from now, while current
        // 10 sets the time to 0.
        setMaxLifes(lifeStatus.getMaximum());
        if (lifeStatus.getCurrent() < maxLifes) {
            setNextLifeTime(System.currentTimeMillis() + lifeStatus.getTimeToNextLife());
        } else {
            setNextLifeTime(0);
        }

        regenIntervalMillis = lifeStatus.getLifeCooldown();
        localPushScheduler.scheduleFullLifeNotif(lifeStatus.getTimeToMaximum());
        setLifes(lifeStatus.getCurrent());

        notifyListeners();
    }

    @Override
    public void addGift(Gift gift) {
        if (!gift.getType().equals("life")
                && !gift.getType().equals("life-max")) {
            throw new IllegalArgumentException("Non-life gift");
        }

        lifes += gift.getValue();

        notifyListeners();
    }

    @Override
    public void consumeLife() {
        setLifes(lifes - 1);
        if (lifes < maxLifes) {
            // regenIntervalMillis stays 0 until the first applyLifeUpdate, so the next life would
            // be due immediately. A countdown already in progress keeps its remaining time.
            if (lifes + 1 >= maxLifes || nextLifeTimeMillis == 0) {
                setNextLifeTime(System.currentTimeMillis() + regenIntervalMillis);
            }
        } else {
            setNextLifeTime(0);
        }
        notifyListeners();
    }

    @Override
    public boolean addListener(@Nullable LifeListener lifeListener) {
        synchronized (listeners) {
            // The short-circuit order rejects null and already registered listeners, so true means
            // the listener was newly added.
            return lifeListener != null
                    && !listeners.contains(lifeListener)
                    && listeners.add(lifeListener);
        }
    }

    @Override
    public boolean removeListener(@Nullable LifeListener lifeListener) {
        synchronized (listeners) {
            return listeners.remove(lifeListener);
        }
    }

    @Override
    public long getTimeUntilNextLife() {
        long currentTimeMillis = System.currentTimeMillis();
        // With no life pending the stored time is 0, so the result is negative.
        return nextLifeTimeMillis - currentTimeMillis;
    }

    private void setMaxLifes(int maxLifes) {
        this.maxLifes = maxLifes;
    }

    private void setLifes(int lifes) {
        this.lifes = lifes;
        notifyListeners();
    }

    @AnyThread
    private void notifyListeners() {
        // Off the main thread this posts a runnable that calls the method again there, so
        // listeners read lifes and maxLifes as they are when it runs, not when it was posted.
        if (mainThreadExecutor.isCurrentThread()) {
            synchronized (listeners) {
                for (LifeListener listener : listeners) {
                    listener.onLifesChanged(lifes, maxLifes);
                }
            }
        } else {
            mainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners();
                }
            });
        }
    }
}
