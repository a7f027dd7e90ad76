// Stand-in for GCM's one-off task (not served by any registry).
package com.google.android.gms.gcm;

public class OneoffTask {

    final Class<? extends GcmTaskService> service;
    final long windowStart;
    final String tag;

    private OneoffTask(Builder builder) {
        this.service = builder.service;
        this.windowStart = builder.windowStart;
        this.tag = builder.tag;
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private long windowStart;
        private String tag;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        /** Start and end of the window, in seconds from now; the task runs at its start. */
        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStart = windowStartSeconds;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** A task replaces a pending one of the same tag in any case. */
        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
