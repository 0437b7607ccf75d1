/*
 * Shows a list of image resources as circle icons and keeps one selected position. A tap stores
 * the tapped position in selectPo and redraws every item, so the old border goes and the new one
 * appears. It then tells the optional listener which position was chosen.
 */
package com.soldeza.inputset.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Grid of the icons offered for a cloud share. The chosen icon gets a border; the first one is
 * chosen until another is tapped.
 */
public class UpCloudzipAdapter extends RecyclerView.Adapter<UpCloudzipAdapter.ViewHolder> {
    private final ArrayList<Integer> resList;
    private final Activity mContext;
    /**
     * Starts at 0, so with a non-empty list the first icon has a border before any tap.
     */
    private int selectPo = 0;
    private OnItemClickListener mOnItemClickListener;

    public UpCloudzipAdapter(ArrayList<Integer> resList, Activity context) {
        this.resList = resList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.up_cloudzip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.icon.setImageResource(resList.get(position));
        // Width 0 has to be set explicitly, because a recycled holder may still carry the border
        // of an item that was selected before.
        holder.icon.setBorderWidth(position == selectPo ? 2 : 0);
        holder.itemView.setOnClickListener(v -> {
            selectPo = position;
            notifyDataSetChanged();
            // The listener may be null or set later; the selection changes either way.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.up_cloudzip_item_icon);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int po);
    }
}
