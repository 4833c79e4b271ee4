/*
 * Thin wrappers over android.util.Log: debug and error take a tag, while debugPorters always logs
 * at debug level under the tag "Porters".
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.util.Log;

public class Logger {



    //////////debug log

    public static void debug(String tag, String message){
        Log.d(tag, message);
    }

    public static void error(String tag, String message){
        Log.e(tag, message);
    }

    //////////debug log porters

    public static void debugPorters(String message){
        Log.d("Porters", message);
    }

}
