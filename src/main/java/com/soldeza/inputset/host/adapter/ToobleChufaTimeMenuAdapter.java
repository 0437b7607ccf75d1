/*
 * Builds every row from its position alone, with no data list: the position gives the seconds
 * shown, and a tap passes both to the single GetListener. The row count is fixed at MAX_SECONDS.
 */
package com.soldeza.inputset.host.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;

/**
 * Drop-down list of the turbo trigger times, 1 to 10 seconds, one row each. A tap reports the
 * row and its number of seconds.
 */
public class ToobleChufaTimeMenuAdapter extends RecyclerView.Adapter<ToobleChufaTimeMenuAdapter.ViewHolder> {

    private static final int MAX_SECONDS = 10;

    private GetListener getListener;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tooble_chufatime_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Row 0 is 1 s, row 9 is 10 s
        final int num = position + 1;
        // Shows the number followed by "s", for example "3s" for row 2.
        holder.chufatime_item_text.setText(num + "s");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setGetListener are ignored, and the listener is read at tap time.
                if (getListener != null) {
                    getListener.onClick(position, num);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Changing MAX_SECONDS changes both the row count and the largest time offered.
        return MAX_SECONDS;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView chufatime_item_text;

        public ViewHolder(View view) {
            super(view);
            chufatime_item_text = (TextView) view.findViewById(R.id.chufatime_item_text);
        }
    }

    public interface GetListener {
        void onClick(int position, int num);
    }

    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }
}
