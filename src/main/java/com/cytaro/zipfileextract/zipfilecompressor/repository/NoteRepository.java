/*
 * Serves notes from NoteDatabase through its NoteDao: reads come back as a LiveData obtained once
 * in the constructor, while insert and delete-all run on AsyncTask background threads and return
 * immediately without a result.
 */
package com.cytaro.zipfileextract.zipfilecompressor.repository;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.cytaro.zipfileextract.zipfilecompressor.dao.NoteDao;
import com.cytaro.zipfileextract.zipfilecompressor.model.Note;
import com.cytaro.zipfileextract.zipfilecompressor.database.NoteDatabase;

import java.util.List;

public class NoteRepository {
    private NoteDao noteDao;
    private LiveData<List<Note>> allNotes;

    public NoteRepository(Application application) {
        noteDao = NoteDatabase.getInstance(application).noteDao();
        // Fetched once, so every getAllNotes call returns this same LiveData object.
        allNotes = noteDao.getAllNotes();
    }

    public void insert(Note note){
        // AsyncTask.execute runs tasks one at a time in submission order, so an insert followed by
        // deleteAllNotes happens in that order.
        new InsertNoteAsyncTask(noteDao).execute(note);
    }

    public void deleteAllNotes(){
        new DeleteAllNotesAsyncTask(noteDao).execute();
    }

    public LiveData<List<Note>> getAllNotes(){
        return allNotes;
    }

    public static class DeleteAllNotesAsyncTask extends AsyncTask<Void, Void, Void> {
        private NoteDao noteDao;

        /**
         * The constructor is private, so only NoteRepository creates these tasks, each with the
         * repository's DAO.
         */
        private DeleteAllNotesAsyncTask(NoteDao noteDao) {
            this.noteDao = noteDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            noteDao.deleteAll();
            return null;
        }
    }

    public static class InsertNoteAsyncTask extends AsyncTask<Note, Void, Void> {
        private NoteDao noteDao;

        private InsertNoteAsyncTask(NoteDao noteDao) {
            this.noteDao = noteDao;
        }

        @Override
        protected Void doInBackground(Note... notes) {
            // Only the first argument is inserted; insert always passes exactly one note.
            noteDao.insert(notes[0]);
            return null;
        }
    }
}
