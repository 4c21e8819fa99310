/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package log.util.core;

import android.util.Log;

public class Logger
{
    private static final String TAG = "Logger";

    public static void i( String msg )
    {
        Log.i( TAG, msg );
    }
}
