/*
 * Read-only achievement data: progress value, goal, step count, tier, badge index and title.
 */
package com.belberio.apps.quiztube.achievements;

public interface Achievement {
    int getValue();

    int getGoal();

    int getStepCount();

    int getTier();

    int getIndex();

    String getTitle();
}
