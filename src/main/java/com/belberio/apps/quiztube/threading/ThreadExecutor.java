package com.belberio.apps.quiztube.threading;

/**
 * Lets callers check whether they are on a given thread and hand work to that thread without
 * blocking.
 */
public interface ThreadExecutor {


    /**
     *
     * @return true if the current thread is the thread of this threadExecutor.
     */
    boolean isCurrentThread();

    /**
     * run a task in the thread of this executor.
     *
     * @param runnable task to execute.
     */
    void post(Runnable runnable);

    /**
     * run a task in the thread of this executor after the given delay.
     *
     * @param runnable task to execute.
     * @param delay delay in ms before to run the task.
     */
    void postDelayed(Runnable runnable, long delay);

}
