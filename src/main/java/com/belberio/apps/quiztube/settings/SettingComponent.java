/*
 * Exposes the settings presenter built from the settings module and app component.
 */
package com.belberio.apps.quiztube.settings;

interface SettingComponent {

    SettingPresenter presenter();
}
