/*
 * Maps a content type to an icon. MimeStorage gives the extension name for the type, that name is
 * looked up as a drawable resource in the app's own package, and getIcon loads the resulting
 * resource id through ContextCompat.
 */
package com.cytaro.zipfileextract.zipfilecompressor.drive.mime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class IconHelper {

    /**
     * The drawable named after the content type's extension in MimeStorage, else the generic file
     * icon.
     */
    public static int getIconId(Context context, String contentType) {
        String name = MimeStorage.getMimeMap().get(contentType);
        // getIdentifier returns 0 for an unknown name. So a type missing from the map and an
        // extension with no matching drawable both fall back to file_default; for example
        // "text/plain" resolves the "txt" drawable only if such a resource exists.
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.file_default;
    }

    public static Drawable getIcon(Context context, String contentType) {
        return ContextCompat.getDrawable(context, getIconId(context, contentType));
    }
}
