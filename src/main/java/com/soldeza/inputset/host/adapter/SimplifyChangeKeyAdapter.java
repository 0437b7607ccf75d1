/*
 * Lists key remaps as pairs. The original key is drawn from oldList and its replacement from
 * newList at the same index, both through ButtonUtil's large button images. The row count comes
 * from oldList alone, so newList must hold at least as many entries or get throws an
 * IndexOutOfBoundsException. Tapping the replacement side hands the row's containers, the
 * replacement image and the position to an OnNewImgClickListener.
 */
package com.soldeza.inputset.host.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.util.ButtonUtil;

import java.util.ArrayList;

public class SimplifyChangeKeyAdapter extends RecyclerView.Adapter<SimplifyChangeKeyAdapter.ViewHolder> {
    
    /**
     * Both lists are held by reference, so edits the owner makes show once the adapter is
     * notified.
     */
    private final ArrayList<Integer> oldList;
    private final ArrayList<Integer> newList;
    private int itemHeight;
    private OnNewImgClickListener onNewImgClickListener;
    
    public SimplifyChangeKeyAdapter(ArrayList<Integer> oldList, ArrayList<Integer> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }
    
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simplify_changekey_item_layout, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A height of 0 means unset and keeps the row height from the layout.
        if (itemHeight != 0) {
            ViewGroup.LayoutParams layoutParams = holder.parent_rl.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.parent_rl.setLayoutParams(layoutParams);
        }
        
        holder.old_key.setImageResource(ButtonUtil.getButtonBigRes(oldList.get(position)));
        holder.new_key.setImageResource(ButtonUtil.getButtonBigRes(newList.get(position)));

        // Only the replacement area takes taps, and taps are ignored while no listener is set.
        holder.new_rl.setOnClickListener(v -> {
            if (onNewImgClickListener != null) {
                onNewImgClickListener.clickNewImg(holder.parent_rl, holder.key_rl, holder.new_rl, holder.new_key, position);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return oldList.size();
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView old_key, new_key;
        RelativeLayout new_rl, parent_rl, key_rl;
        
        public ViewHolder(View view) {
            super(view);
            old_key = (ImageView) view.findViewById(R.id.old_key);
            new_key = (ImageView) view.findViewById(R.id.new_key);
            new_rl = (RelativeLayout) view.findViewById(R.id.new_rl);
            parent_rl = (RelativeLayout) view.findViewById(R.id.parent_rl);
            key_rl = (RelativeLayout) view.findViewById(R.id.key_rl);
        }
    }
    
    /**
     * Gets the row's outer, key and replacement containers plus the replacement image, so the
     * caller can change that row in place without looking its views up.
     */
    public interface OnNewImgClickListener {
        void clickNewImg(RelativeLayout parent_rl, RelativeLayout key_rl, RelativeLayout new_rl, ImageView new_key, int position);
    }
    
    public void setOnImgClickListener(OnNewImgClickListener onNewImgClickListener) {
        this.onNewImgClickListener = onNewImgClickListener;
    }
}
