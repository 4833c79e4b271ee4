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
    // Resource id of the icon.
    private int position;
    // Content type, used to open the file.
    private String label;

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

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
