/*
 * Room access to note_table: insert one note, clear every row, or observe all notes as LiveData
 * that updates when the table changes.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.cytaro.zipfileextract.zipfilecompressor.model.Note;

import java.util.List;

@Dao
public interface NoteDao {

    @Insert
    void insert(Note note);

    @Query("DELETE FROM note_table")
    void deleteAll();

    /**
     * Newest first.
     */
    @Query("SELECT * FROM note_table ORDER BY id DESC")
    LiveData<List<Note>> getAllNotes();
}
