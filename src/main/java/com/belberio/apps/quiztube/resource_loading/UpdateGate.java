package com.belberio.apps.quiztube.resource_loading;

/**
 * An update gate.
 */
public interface UpdateGate {
    /**
     * Loading is over once every gate returns true.
     *
     * @return True if the gate no longer holds the loading back, false otherwise.
     */
    boolean isRequired();

    /**
     * Called by the loader for each gate that returned false from {@link #isRequired()}.
     */
    void toggle();
}
