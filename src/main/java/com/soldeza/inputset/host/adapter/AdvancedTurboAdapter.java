/*
 * Adapter for a RecyclerView with one row per TurboKeyBean. Each row shows the key's large button
 * image and a tag icon picked from the bean's tag string. The list is held by reference, so the
 * caller edits it and then notifies the adapter. A tap on the tag icon reports the row index to an
 * optional listener, and a nonzero item height set by the caller overrides each row's layout
 * height.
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
import com.soldeza.inputset.host.bean.TurboKeyBean;
import com.soldeza.inputset.util.ButtonUtil;

import java.util.ArrayList;

public class AdvancedTurboAdapter extends RecyclerView.Adapter<AdvancedTurboAdapter.ViewHolder> {

    private final ArrayList<TurboKeyBean> turboKeyBeanArrayList;
    /**
     * Zero, the default, keeps the row height from the item layout; any other value is applied in
     * pixels on every bind.
     */
    private int itemHeight;

    private OnImgClickListener onImgClickListener;

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public AdvancedTurboAdapter(ArrayList<TurboKeyBean> turboKeyBeanArrayList){
        this.turboKeyBeanArrayList = turboKeyBeanArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simplify_turbo_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        //改变每项的高度
        if(itemHeight != 0){
            // The height is written back through setLayoutParams so the new value triggers a
            // layout pass.
            ViewGroup.LayoutParams laParams = viewHolder.turbo_key_rl.getLayoutParams();
            laParams.height = itemHeight;
            viewHolder.turbo_key_rl.setLayoutParams(laParams);
        }

        TurboKeyBean turboKeyBean = turboKeyBeanArrayList.get(position);
        viewHolder.turbo_key_img.setImageResource(ButtonUtil.getButtonBigRes(turboKeyBean.getKeyNo()));
        // The tag must not be null. "none" and "handle" each have their own icon, and every other
        // value shows the auto icon.
        if(turboKeyBean.getTag().equals("none")){
            viewHolder.turbo_tag.setImageResource(R.mipmap.tooble_none_img);
        }else if(turboKeyBean.getTag().equals("handle")){
            viewHolder.turbo_tag.setImageResource(R.mipmap.tooble_handle_img);
        }else {
            viewHolder.turbo_tag.setImageResource(R.mipmap.tooble_auto_img);
        }

        // The position is captured at bind time, so after inserts or removals the rows must be
        // rebound for the reported index to stay right.
        viewHolder.turbo_tag.setOnClickListener(v -> {
            if(onImgClickListener != null){
                onImgClickListener.onClickImg(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return turboKeyBeanArrayList.size();
    }

    /**
     * Holds the three view lookups so they happen once per inflated row rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView turbo_key_img;
        ImageView turbo_tag;
        RelativeLayout turbo_key_rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            turbo_key_img = (ImageView)itemView.findViewById(R.id.turbo_key_img);
            turbo_tag = (ImageView)itemView.findViewById(R.id.turbo_tag);
            turbo_key_rl = (RelativeLayout)itemView.findViewById(R.id.turbo_key_rl);
        }
    }

    /**
     * With no listener set, tag taps do nothing.
     */
    public void setOnImgClickListener(OnImgClickListener onImgClickListener){
        this.onImgClickListener = onImgClickListener;
    }

    public interface OnImgClickListener{
        void onClickImg(int pos);
    }


}
