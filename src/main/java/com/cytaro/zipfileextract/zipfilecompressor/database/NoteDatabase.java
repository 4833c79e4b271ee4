package com.cytaro.zipfileextract.zipfilecompressor.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.cytaro.zipfileextract.zipfilecompressor.dao.NoteDao;
import com.cytaro.zipfileextract.zipfilecompressor.model.Note;

@Database(entities = {Note.class}, version = 1, exportSchema = false)
public abstract class NoteDatabase extends RoomDatabase {
    private static NoteDatabase instance;

    public abstract NoteDao noteDao();

    public static synchronized NoteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), NoteDatabase.class, "note_database").build();
        }
        return instance;
    }

    /**
     * Closes and forgets the instance, so the next getInstance opens it for the current
     * application (each test has a new one).
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
