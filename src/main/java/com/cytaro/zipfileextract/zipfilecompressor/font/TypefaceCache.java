/*
 * Caches Typeface objects in a static map keyed by font name, so each asset font is decoded once
 * per process and later calls get the same instance back.
 */
package com.cytaro.zipfileextract.zipfilecompressor.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
    /**
     * Shared by every caller for the life of the process and never cleared.
     */
    private static HashMap<String,Typeface> typefaceCache = new HashMap<>();

    // Loads "<fontName>.ttf", or "<fontName>.otf" if that fails; returns null when neither exists
    public static Typeface loadTypeface(Context context, String fontName) {
        Typeface typeface;

        typeface = typefaceCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName+".ttf");
            } catch (Exception exception) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontName+".otf");
                } catch (Exception e){
                    return null;
                }

            }
            // Reached only after one of the two loads succeeded, so a font that could not be found
            // is never cached and is retried on the next call.
            typefaceCache.put(fontName, typeface);
        }
        return typeface;
    }
}
