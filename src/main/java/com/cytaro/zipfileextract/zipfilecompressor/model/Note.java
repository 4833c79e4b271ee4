/*
 * A Room entity stored in note_table that holds a title and a description under an integer id Room
 * generates.
 */
package com.cytaro.zipfileextract.zipfilecompressor.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A push message kept in the message centre.
 */
@Entity(tableName = "note_table")
public class Note {
    /**
     * With autoGenerate, an id left at 0 counts as unset, and Room assigns the next value on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
