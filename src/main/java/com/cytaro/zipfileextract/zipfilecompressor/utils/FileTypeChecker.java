/*
 * Classifies a path as image, video or audio from its file name alone, using the MIME type that
 * URLConnection guesses from the extension; the file itself is never opened.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

import java.net.URLConnection;

public class FileTypeChecker {

    public static boolean isImage(String path) {
        try {
            // For example, "photo.jpg" maps to "image/jpeg", so isImage is true. An unknown
            // extension gives null, and every check then returns false.
            String type = URLConnection.guessContentTypeFromName(path);
            if (type != null && type.startsWith("image")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception from the lookup is treated as not a match.
            return false;
        }
    }

    public static boolean isVideo(String path) {
        try {
            String type = URLConnection.guessContentTypeFromName(path);
            if (type != null && type.startsWith("video")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAudio(String path) {
        try {
            String type = URLConnection.guessContentTypeFromName(path);
            return (type != null && type.startsWith("audio"));
        } catch (Exception e) {
            return false;
        }
    }
}
