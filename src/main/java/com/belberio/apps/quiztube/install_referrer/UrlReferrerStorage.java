/*
 * Turns a URL-query-style referrer into a decoded key-value map and saves it through
 * ReferrerPreferences, which also serves reads.
 */
package com.belberio.apps.quiztube.install_referrer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import com.belberio.apps.quiztube.util.Preconditions;

class UrlReferrerStorage implements InstallReferrerStorage
{
    private final ReferrerPreferences storage;

    UrlReferrerStorage( ReferrerPreferences storage )
    {
        Preconditions.checkNotNull( storage );
        this.storage = storage;
    }

    @Override
    public void storeReferrer( String referrerString )
    {
        try
        {
            // A malformed percent escape makes URLDecoder throw IllegalArgumentException, which is
            // swallowed and leaves the saved map untouched; a null string throws
            // NullPointerException, which is not caught.
            Map<String,String> referrers = parseReferrer( referrerString );
            storage.saveReferrers( referrers );
        }
        catch ( UnsupportedEncodingException | IllegalArgumentException e ) {}
    }

    @Override
    public Map<String,String> getReferrers()
    {
        return storage.getReferrers();
    }

    private static Map<String,String> parseReferrer( final String rawReferrer )
            throws UnsupportedEncodingException
    {
        final Map<String,String> map = new LinkedHashMap<>();

        // Example: "a=1&b=x%20y&c" gives {a=1, b="x y", c=""}; an empty string gives one entry
        // with an empty key and an empty value, and a repeated key keeps its last value.
        String[] kvs = rawReferrer.split( "&" );
        for ( String kv : kvs )
        {
            final int index = kv.indexOf( '=' );

            final String rawKey = index >= 0 ? kv.substring( 0, index ) : kv;
            final String rawValue = index >= 0 ? kv.substring( index+1  ) : "";

            String key = URLDecoder.decode( rawKey, "UTF-8" );
            String value = URLDecoder.decode( rawValue, "UTF-8" );

            map.put( key, value );
        }

        return map;
    }
}
