/*
 * Shows a list of Note objects in a RecyclerView. onCreateViewHolder inflates an item_note row,
 * NoteViewHolder looks up the title and description views once per row, and onBindViewHolder
 * copies the note at each position into them. The list starts empty, so nothing is drawn until
 * setNotes supplies one.
 */
package com.cytaro.zipfileextract.zipfilecompressor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.model.Note;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    private List<Note> notes = new ArrayList<>();

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_note, parent, false);
        return new NoteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        // The position comes from the RecyclerView and is always below getItemCount, so it indexes
        // the current list directly.
        Note currentNote = notes.get(position);
        holder.titleText.setText(currentNote.getTitle());
        holder.descriptionText.setText(currentNote.getDescription());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public void setNotes(List<Note> notes) {
        // The caller's list is kept by reference. Later changes made to it by the caller show only
        // after another setNotes or notify call.
        this.notes = notes;
        // Redraws every row, since the whole list may differ from the previous one.
        notifyDataSetChanged();
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView descriptionText;

        public NoteViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            descriptionText = (TextView) itemView.findViewById(R.id.txt_description);
        }
    }
}
