package com.cytaro.zipfileextract.zipfilecompressor.model;

/**
 * A row of the file picker: a file's full path and whether it is checked.
 */
public class SelectableItem {
    private String path;
    private boolean checked;

    public SelectableItem(String path) {
        this.path = path;
    }

    /**
     * The full path.
     */
    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
