/*
 * Keeps the referrer map as one JSON string in SharedPreferences, plus an in-memory copy so later
 * reads skip parsing; every read returns a new HashMap, never the cached one.
 */
package com.belberio.apps.quiztube.install_referrer;

import android.content.SharedPreferences;

import com.belberio.apps.quiztube.util.Preconditions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class ReferrerPreferences
{
    private static final Type REFERRER_MAP_TYPE = new TypeToken< Map<String,String> >(){}.getType();

    private final Gson gson = new Gson();
    private final Map<String,String> referrers = new HashMap<>();

    private final SharedPreferences preferences;

    ReferrerPreferences( SharedPreferences preferences )
    {
        Preconditions.checkNotNull( preferences );

        this.preferences = preferences;
    }

    Map<String,String> getReferrers()
    {
        // An empty cache is treated as not loaded, so a stored empty map is read from preferences
        // again on every call.
        if ( referrers.isEmpty() )
        {
            final String installReferrerJson = preferences.getString( "install-referrer-storage.Keys.KEY_1", null );
            if ( installReferrerJson == null )
            {
                return new HashMap<>();
            }

            final Map<String,String> oldInstallReferrer = gson.fromJson( installReferrerJson, REFERRER_MAP_TYPE );
            referrers.clear();
            referrers.putAll( oldInstallReferrer );
        }
        return referrers.isEmpty()? new HashMap<String, String>() : new HashMap<>( referrers );
    }

    boolean saveReferrers( Map<String, String> referrerMap )
    {
        referrers.clear();
        referrers.putAll( referrerMap );

        final SharedPreferences.Editor editor =  preferences.edit();
        editor.putString( "install-referrer-storage.Keys.KEY_1", gson.toJson( referrers ));
        // commit() writes synchronously and returns whether the write succeeded; the in-memory
        // cache is already replaced even when it returns false.
        return editor.commit();
    }
}
