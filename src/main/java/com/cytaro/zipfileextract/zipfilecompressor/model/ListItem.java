/*
 * A mutable holder that setters fill with a found document's name, file, icon drawable, icon
 * resource id and content type. Only the file and the content type can be read back.
 */
package com.cytaro.zipfileextract.zipfilecompressor.model;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * A document found by the picker's storage scan.
 */
public class ListItem {
    private String name;
    private File file;
    private Drawable icon;
    /**
     * Kept separately from icon, and nothing here ties the two together, so callers set whichever
     * the list needs.
     */
    private int iconId;
    // Used to open the file.
    private String contentType;

    public void setName(String name) {
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
