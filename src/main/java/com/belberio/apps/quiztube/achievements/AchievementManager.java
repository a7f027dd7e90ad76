/*
 * Type under which the module supplies the achievement manager; it declares no methods.
 */
package com.belberio.apps.quiztube.achievements;

public interface AchievementManager {
}
