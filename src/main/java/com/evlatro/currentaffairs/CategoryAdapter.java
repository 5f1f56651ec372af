/*
 * Shows each name of an array as one row, using the platform's single-line list item. When a row
 * is tapped, it passes that row's current adapter position to the listener given to
 * setOnItemClickListener. The caller maps the position back to its own data, which must be in the
 * same order as the names.
 */
package com.evlatro.currentaffairs;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One row per name; reports the tapped row's position to its listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final String[] names;
    /**
     * Stays null until setOnItemClickListener is called; taps made before then are ignored.
     */
    private OnItemClickListener listener;

    public CategoryAdapter(String[] names, SharedPreferences prefs) {
        this.names = names;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is the TextView with id text1, which the ViewHolder looks
        // up.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(names[position]);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, because a
            // recycled holder may have been rebound to another row since.
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
