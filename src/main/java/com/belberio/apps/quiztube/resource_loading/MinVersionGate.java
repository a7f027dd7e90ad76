/*
 * Adapts the version manager to the UpdateGate contract; both methods read getUpdateStatus(), and
 * only a status of 0 counts as not required.
 */
package com.belberio.apps.quiztube.resource_loading;

import com.belberio.apps.quiztube.minversion.MinAppVersionManager;

class MinVersionGate implements UpdateGate {
    /** The version manager. */
    private final MinAppVersionManager versionManager;

    MinVersionGate(MinAppVersionManager versionManager) {
        this.versionManager = versionManager;
    }

    @Override
    public boolean isRequired() {
        // A status of 0 makes the loader collect this gate as pending and call toggle on it.
        return versionManager.getUpdateStatus() != 0;
    }

    @Override
    public void toggle() {
        boolean isCheckNeeded = versionManager.getUpdateStatus() == 0;
        versionManager.checkStatus(isCheckNeeded);
    }
}
