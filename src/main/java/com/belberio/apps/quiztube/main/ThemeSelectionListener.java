package com.belberio.apps.quiztube.main;

import com.belberio.apps.quiztube.theme.Theme;

/**
 * Receive a call when a {@link Theme} is selected.
 */
public interface ThemeSelectionListener
{
    /**
     * The specified <code>theme</code> was selected in the HomeActivity screen.
     *
     * @param theme theme that was selected.
     */
    void onThemeSelected(Theme theme);
}
