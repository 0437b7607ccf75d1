/*
 * Maps each key code in the array to its large button image through ButtonUtil.getButtonBigRes and
 * wires each row's tap to the single GetListener. The array is stored as given, without a copy,
 * and its length fixes the row count.
 */
package com.soldeza.inputset.host.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.util.ButtonUtil;

/**
 * Drop-down list of the keys a slot can be remapped to, one key image per row. A tap on a row
 * reports its index into the key array.
 */
public class ChangeKeyMenuAdapter extends RecyclerView.Adapter<ChangeKeyMenuAdapter.ViewHolder> {

    private final int[] keys;

    private GetListener getListener;

    public ChangeKeyMenuAdapter(int[] keys) {
        this.keys = keys;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.changekey_menu_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is set again on every bind, so a recycled row reports its new position.
        holder.key_img.setImageResource(ButtonUtil.getButtonBigRes(keys[position]));
        holder.itemView.setOnClickListener(v -> {
            // Taps before setGetListener are ignored.
            if (getListener != null) {
                getListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView key_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            key_img = itemView.findViewById(R.id.changekey_menu_item_img);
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
