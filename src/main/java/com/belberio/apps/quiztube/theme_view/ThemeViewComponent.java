package com.belberio.apps.quiztube.theme_view;

/**
 * Component providing access to {@link ThemeViewPresenter}.
 */
interface ThemeViewComponent {
    /**
     * Returns the presenter; ThemeViewComponentImpl hands back the same instance on every call.
     */
    ThemeViewPresenter presenter();
}
