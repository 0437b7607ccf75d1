/*
 * Shows each string of the list as one row and wires each tap to the single GetListener, which
 * receives only the index. The list is stored as given, without a copy, and its size fixes the row
 * count.
 */
package com.soldeza.inputset.host.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;

import java.util.ArrayList;

/**
 * Drop-down list of stick/trigger curve presets (default, fast, slow, smooth, fine, custom). A tap
 * on a row reports its index.
 */
public class RockRightCustomMenuAdapter extends RecyclerView.Adapter<RockRightCustomMenuAdapter.ViewHolder> {

    private final ArrayList<String> list;

    private GetListener getListener;

    public RockRightCustomMenuAdapter(ArrayList<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rock_right_custom_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is set again on every bind, so a recycled row reports its new position.
        holder.menu_text.setText(list.get(position));
        holder.itemView.setOnClickListener(v -> {
            // Taps before setGetListener are ignored.
            if (getListener != null) {
                getListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView menu_text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            menu_text = itemView.findViewById(R.id.rock_custom_menu_item_text);
        }
    }

    /**
     * Can be called after the adapter is attached, because each tap looks the listener up.
     */
    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }

    public interface GetListener {
        void onClick(int position);
    }
}
