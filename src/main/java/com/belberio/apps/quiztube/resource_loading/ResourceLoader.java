package com.belberio.apps.quiztube.resource_loading;

public interface ResourceLoader {

    /** Loading states. */
    interface LoadingState {
        /**
         * States are plain ints. ResourceLoaderImpl starts in Error, and start() acts only from
         * Error, so Error also means "not started yet".
         */
        int Error = 1;
        int Loading = 2;
        int Ready = 3;
    }

    int getState();
    void start();

    void addListener(StateListener listener);

    /**
     * Remove a listener.
     * @param listener listener to remove.
     */
    void removeListener(StateListener listener);

    /**
     * Listener interface for loading state.
     */
    interface StateListener {

        /**
         * Method called when the loading state has changed.
         */
        void onStateChanged(int state);

    }

}
