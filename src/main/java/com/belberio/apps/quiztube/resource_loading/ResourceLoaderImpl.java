/*
 * Tracks a loading state that starts at Error; start() moves it to Loading and then either to
 * Ready or back to Error. start() collects the gates whose isRequired() is false and hands them to
 * one shared StateNotifier, which is posted through the HandlerExecutor, toggles those gates and
 * then recomputes the state. Listener callbacks run only on the main thread: notifyListeners
 * re-posts itself through the main-looper Handler when it is called elsewhere.
 */
package com.belberio.apps.quiztube.resource_loading;

import android.os.Handler;

import com.belberio.apps.quiztube.async.HandlerExecutor;
import com.belberio.apps.quiztube.common.MainThreadChecker;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a {@link ResourceLoader}.
 */
class ResourceLoaderImpl implements ResourceLoader {
    /** The state change handler. */
    private final Handler handler;
    /** A main thread checker. */
    private final MainThreadChecker mainThreadChecker;
    /** The executor the state notifier is posted to. */
    private final HandlerExecutor connectivityMonitor;
    /** Update gates. */
    private final List<UpdateGate> gates;
    /** State change notifier. */
    private final StateNotifier notifier;
    /** The listener list. */
    private final List<StateListener> listeners;
    /** The state. */
    private int state;

    ResourceLoaderImpl(List<UpdateGate> checkers, Handler handler,
                       MainThreadChecker mainThreadChecker,
                       HandlerExecutor connectivityMonitor) {
        Preconditions.checkNotNull(checkers);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(mainThreadChecker);
        Preconditions.checkNotNull(connectivityMonitor);

        // The gates are copied, so later changes to the caller's list do not affect this loader.
        gates = new ArrayList<>(checkers);
        this.connectivityMonitor = connectivityMonitor;
        listeners = new ArrayList<>();
        notifier = new StateNotifier(this);
        this.handler = handler;
        this.mainThreadChecker = mainThreadChecker;

        // Starting in Error lets the first start() call pass its guard.
        state = LoadingState.Error;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void start() {
        // Calls made while Loading or Ready do nothing, so only a fresh or failed loader restarts.
        if (state == LoadingState.Error) {
            state = LoadingState.Loading;
            notifyListeners(LoadingState.Loading);

            final List<UpdateGate> pendingGates = collectPendingGates();

            // An empty pending list goes straight to Ready. Otherwise any queued notifier run is
            // cancelled first, because the notifier's gate list is shared and is about to be
            // replaced.
            if (pendingGates.isEmpty()) {
                // No gate is pending
                state = LoadingState.Ready;
                notifyListeners(LoadingState.Ready);
            } else {
                // A gate is pending, cancel the notifier's pending run
                connectivityMonitor.cancel(notifier);

                notifier.setPending(pendingGates);
                // Post the flipping and notification
                connectivityMonitor.post(notifier);
            }
        }
    }

    @Override
    public void addListener(StateListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs after the pending gates are toggled. The first gate still returning false sets Error
     * and ends the scan; if no gate does, the state becomes Ready. For example, if toggle leaves a
     * version gate's status at 0, the loader ends in Error and the view offers retry.
     */
    private void refreshState() {
        // Look for a pending gate (if none, Ready, if any, Error)
        final int size = gates.size();
        for (int i = 0; i < size; i++) {
            final UpdateGate gate = gates.get(i);
            if (!gate.isRequired()) {
                state = LoadingState.Error;
                notifyListeners(state);
                return;
            }
        }
        state = LoadingState.Ready;
        notifyListeners(state);
    }

    /**
     * Notify current listeners
     * @param state state
     */
    private void notifyListeners(final int state) {
        // The state is passed as a parameter, so a re-posted call reports the value from when it
        // was raised, not what the field holds when the Runnable runs.
        if (!mainThreadChecker.isMainThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(state);
                }
            });
        } else {
            // Iteration holds the listener lock, so add and remove calls from other threads wait
            // until every listener has been called.
            synchronized (listeners) {
                for (int i = 0, size = listeners.size(); i < size; ++i) {
                    final StateListener listener = listeners.get(i);
                    // Notify listeners
                    listener.onStateChanged(state);
                }
            }
        }
    }

    /**
     * Returns a new list of the gates whose isRequired() is false. An empty gate list yields an
     * empty result, which start() treats as Ready.
     */
    private List<UpdateGate> collectPendingGates() {
        final List<UpdateGate> result = new ArrayList<>();

        final int size = gates.size();
        for (int i = 0; i < size; i++) {
            final UpdateGate gate = gates.get(i);
            if (!gate.isRequired()) {
                result.add(gate);
            }
        }

        return result;
    }

    /**
     * Runnable into which one can set the list of pending checkers.
     */
    private static class StateNotifier implements Runnable {
        /** The loader. */
        private final ResourceLoaderImpl loader;
        /** The pending checkers. */
        private final List<UpdateGate> pendingGates;

        private StateNotifier(ResourceLoaderImpl loader) {
            this.loader = loader;
            pendingGates = new ArrayList<>();
        }

        /**
         * Toggles every gate captured by the last setPending call, then lets the loader recompute
         * and announce its state.
         */
        @Override
        public void run() {
            // Flip
            int size = pendingGates.size();
            for (int i = 0; i < size; i++) {
                pendingGates.get(i).toggle();
            }

            // Refresh loader state
            loader.refreshState();
        }

        /**
         * Replaces the previous contents rather than appending, so gates from an earlier start()
         * are not toggled twice.
         */
        public void setPending(List<UpdateGate> gates) {
            pendingGates.clear();
            pendingGates.addAll(gates);
        }
    }
}
