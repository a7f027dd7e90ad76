package com.belberio.apps.quiztube.star.card_level;

/**
 * The component of the {@link CardLevelUpActivity}.
 *
 */
interface CardLevelComponent {

    /**
     * Built by DaggerCardLevelComponent from CardLevelModule and the app component.
     */
    CardLevelUpPresenter presenter();

}
