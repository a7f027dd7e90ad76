/*
 * Saves a raw install referrer and reads it back as key-value pairs.
 */
package com.belberio.apps.quiztube.install_referrer;

import java.util.Map;

public interface InstallReferrerStorage
{
    void storeReferrer( String installReferrer );

    Map<String,String> getReferrers();
}
