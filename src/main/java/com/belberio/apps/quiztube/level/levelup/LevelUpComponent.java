package com.belberio.apps.quiztube.level.levelup;

/**
 * {@link LevelUpActivity} dependency injection component.
 */
interface LevelUpComponent {

    /**
     * @return the {@link LevelUpPresenter}.
     */
    LevelUpPresenter getPresenter();
}
