/*
 * Paints each row's text view with one colour from the list and wires each tap to the single
 * GetListener. The list is stored as given, without a copy, so its size at bind time fixes the row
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
 * List of colour swatches for the lighting colour picker, one colour per row. A tap on a row
 * reports its index into the colour list.
 */
public class LightColorSelectAdapter extends RecyclerView.Adapter<LightColorSelectAdapter.ViewHolder> {

    private final ArrayList<Integer> colorList;

    private GetListener getListener;

    public LightColorSelectAdapter(ArrayList<Integer> colorList) {
        this.colorList = colorList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_select_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each entry is used as a colour int for the text view's background.
        holder.color_text.setBackgroundColor(colorList.get(position));
        // The listener is set again on every bind, so a recycled row reports its new position.
        holder.itemView.setOnClickListener(v -> {
            // Taps before setGetListener are ignored.
            if (getListener != null) {
                getListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView color_text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            color_text = itemView.findViewById(R.id.color_select_item_text);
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
