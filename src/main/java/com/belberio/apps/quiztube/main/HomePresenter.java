package com.belberio.apps.quiztube.main;

/**
 * Main presenter for {@link HomeActivity} screen.
 */
public interface HomePresenter
{
    /**
     * Call this method to specify the {@link ThemeSelectionListener} to notify when a theme is selected.
     *
     * @param listener the listener to notify.
     */
    void onContinueClicked(ThemeSelectionListener listener);

    /**
     * Release resources.
     */
    void release();

    /**
     * Check whether the view is busy.
     *
     * @return true when the view is currently busy, false otherwise.
     */
    boolean isBusy();
}
