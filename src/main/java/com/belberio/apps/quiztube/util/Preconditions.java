/*
 * Argument checks that throw at once, each with its own exception type and message.
 */
package com.belberio.apps.quiztube.util;

import java.util.Collection;

public final class Preconditions
{
    public static void checkPositive( long value )
    {
        // Zero passes; only negative values throw, so -1 fails and 0 does not.
        if (value < 0)
        {
            throw new IllegalArgumentException(
                    "Long should be positive. Found: " + value
            );
        }
    }

    public static void checkNotEmpty( Collection<?> collection )
    {
        // A null collection throws NullPointerException from isEmpty rather than this
        // IllegalStateException.
        if ( collection.isEmpty() )
        {
            throw new IllegalStateException( "Collection should not be empty" );
        }
    }

    public static void checkNotNull( Object obj )
    {
        throwIfNull( obj, "Object can not be null." );
    }

    public static void checkNotNull( Object obj, String message )
    {
        throwIfNull( obj, message );
    }

    private static void throwIfNull( Object obj, String msg )
    {
        if ( obj == null )
        {
            throw new NullPointerException( msg );
        }
    }
}
