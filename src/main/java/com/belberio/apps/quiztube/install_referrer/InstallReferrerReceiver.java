/*
 * Handles the install-referrer broadcast. It reads the "referrer" extra and hands it to the app's
 * InstallReferrerStorage, which parses and saves it. It compares the stored map from before and
 * after the save, and only when the content changed does it call updateFacebookId on the quiz
 * provider with the id from UserIdReader. sDifferent and serialize do that comparison by
 * flattening both maps into strings.
 */
package com.belberio.apps.quiztube.install_referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belberio.apps.quiztube.app.AppComponent;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.utils.UserIdReader;

import java.util.Map;
import java.util.Set;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e( InstallReferrerReceiver.class.getSimpleName(), "context: " + context);
        Log.e( InstallReferrerReceiver.class.getSimpleName(), "intent: " + intent);
        if ( intent != null )
        {
            Log.e( InstallReferrerReceiver.class.getSimpleName(), "intent.getExtras(): " + intent.getExtras());
            Log.e( InstallReferrerReceiver.class.getSimpleName(), "intent.getExtras().getString(referrer): " + ( intent.getExtras() != null ? intent.getExtras().getString( "referrer" ) : null ));
        }
        // Both values are needed: the context reaches the app component and the user id, and the
        // intent carries the extras.
        if ( context != null && intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                final String installReferrer = extras.getString( "referrer" );
                if (installReferrer != null)
                {
                    final AppComponent appComponent = QuizApp.getAppComponent( context );

                    final InstallReferrerStorage referrerStorage = appComponent.getInstallReferrerStorage();
                    // This snapshot is taken before storing; the storage hands out a fresh copy,
                    // so saving the new referrer cannot change this map.
                    final Map<String, String> oldInstallReferrer = referrerStorage.getReferrers();
                    // If parsing fails, the storage keeps its old map, so the comparison below
                    // sees no change and no update is sent.
                    referrerStorage.storeReferrer( installReferrer );
                    final Map<String, String> installReferrerMap = referrerStorage.getReferrers();

                    Log.e( InstallReferrerReceiver.class.getSimpleName(), "oldInstallReferrer.size(): " + oldInstallReferrer.size());
                    Log.e( InstallReferrerReceiver.class.getSimpleName(), "installReferrer.size(): " + installReferrerMap.size());
                    Log.e("InstallReferrerReceiver", "sDifferent(installReferrer, oldInstallReferrer): " + sDifferent(installReferrerMap,oldInstallReferrer));

                    // only when the stored referrer has changed
                    if ( sDifferent(installReferrerMap,oldInstallReferrer) )
                    {
                        appComponent.getQuizProvider().updateFacebookId( UserIdReader.readUserId(context) );
                    }
                }
            }
        }
    }

    /**
     * Two maps count as equal when their serialized strings match, which needs the same keys and
     * values in the same iteration order.
     */
    static boolean sDifferent( Map<String, String> map1, Map<String, String> map2 )
    {
        final boolean different;

        final String s1 = serialize( map1 );
        final String s2 = serialize( map2 );
        different = ! s1.equals( s2 );

        return different;
    }

    // Joins every key and value, each followed by a '|'.
    private static String serialize(Map<String,String> map )
    {
        final StringBuilder sBuilder = new StringBuilder();
        final Set<String> keys = map.keySet();
        for ( String key : keys )
        {
            final String value = map.get( key );
            // For {a=1, b=null} in that order this yields "a|1|b|null|", since StringBuilder
            // writes a null value as "null".
            sBuilder.append( key ).append('|').append( value ).append('|');
        }
        return sBuilder.toString();
    }
}
