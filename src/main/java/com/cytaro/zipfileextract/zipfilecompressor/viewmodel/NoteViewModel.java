/*
 * Hands a screen's note work to a repository built from the application. Inserting, the live list
 * of all notes and deleting them all each pass straight through with no logic of their own.
 */
package com.cytaro.zipfileextract.zipfilecompressor.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.cytaro.zipfileextract.zipfilecompressor.model.Note;
import com.cytaro.zipfileextract.zipfilecompressor.repository.NoteRepository;

import java.util.List;

public class NoteViewModel extends AndroidViewModel {
    private NoteRepository repository;

    public NoteViewModel(@NonNull Application application) {
        super(application);
        // The repository is made once here and held for every later call on this view model.
        repository = new NoteRepository(application);
    }

    public void insert(Note note) {
        repository.insert(note);
    }

    public LiveData<List<Note>> getAllNotes() {
        return repository.getAllNotes();
    }

    /**
     * Clears the message centre.
     */
    public void deleteAllNotes() {
        repository.deleteAllNotes();
    }
}
