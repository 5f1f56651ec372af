/*
 * Binds a list of question items to two-line rows: the question goes in the first line and its
 * note in the second, using the platform's simple_list_item_2. The adapter reads the list at bind
 * time and holds no other state.
 */
package com.evlatro.currentaffairs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per question, its note under it.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    /**
     * This is the caller's list, stored as given, so the row count and contents follow it. The
     * caller must call the adapter's notify methods after changing it.
     */
    private final List<Q_A_Item> items;

    public QuestionAdapter(List<Q_A_Item> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For example, a question item with note "12 January…" shows as the question on top and
        // that text below it.
        holder.question.setText(items.get(position).getQuestion());
        holder.note.setText(items.get(position).getNote());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the two TextViews of simple_list_item_2, text1 for the question and text2 for the
     * note, so that binding does not look them up each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView note;

        ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(android.R.id.text1);
            note = itemView.findViewById(android.R.id.text2);
        }
    }
}
