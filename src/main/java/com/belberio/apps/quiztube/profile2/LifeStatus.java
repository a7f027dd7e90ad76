/*
 * Plain holder that Gson fills from the life block of a profile response: current and maximum life
 * counts and three long timing values. The getters only return the fields, and the life manager
 * receives the whole object.
 */
package com.belberio.apps.quiztube.profile2;

import com.google.gson.annotations.SerializedName;

public class LifeStatus {

    @SerializedName("life_cooldown")
    private long lifeCooldown;

    @SerializedName("time_to_next_life")
    private long timeToNextLife;

    @SerializedName("current")
    private int current;

    @SerializedName("maximum")
    private int maximum;

    @SerializedName("time_to_maximum")
    private long timeToMaximum;

    public long getLifeCooldown() {
        return lifeCooldown;
    }

    public long getTimeToNextLife() {
        return timeToNextLife;
    }

    public int getCurrent() {
        return current;
    }

    public int getMaximum() {
        return maximum;
    }

    public long getTimeToMaximum() {
        return timeToMaximum;
    }
}
