/*
 * Shows one row per TurboKeyBean, with the key's large image and a tag image chosen from the
 * bean's tag string. Tapping the tag image reports the row position to an OnImgClickListener. The
 * adapter does not change the bean itself, so the caller has to update the tag and notify the
 * adapter before the new image appears. Row height can be fixed with setItemHeight; 0 keeps the
 * height from the layout.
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

public class SimplifyTurboAdapter extends RecyclerView.Adapter<SimplifyTurboAdapter.ViewHolder> {
    
    private final ArrayList<TurboKeyBean> turboKeyBeanArrayList;
    private OnImgClickListener onImgClickListener;
    private int itemHeight;
    
    public SimplifyTurboAdapter(ArrayList<TurboKeyBean> turboKeyBeanArrayList) {
        this.turboKeyBeanArrayList = turboKeyBeanArrayList;
    }
    
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simplify_turbo_item, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (itemHeight != 0) {
            ViewGroup.LayoutParams layoutParams = holder.turbo_key_rl.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.turbo_key_rl.setLayoutParams(layoutParams);
        }
        
        TurboKeyBean turboKeyBean = turboKeyBeanArrayList.get(position);
        holder.turbo_key_img.setImageResource(ButtonUtil.getButtonBigRes(turboKeyBean.getKeyNo()));

        // Only the tag "none" gets the none image; "handle" and every other value both get the
        // auto image. getTag must not return null, since equals is called on it.
        if(turboKeyBean.getTag().equals("none")){
            holder.turbo_tag.setImageResource(R.mipmap.tooble_none_img);
        }else if(turboKeyBean.getTag().equals("handle")){
            holder.turbo_tag.setImageResource(R.mipmap.tooble_auto_img);
        }else {
            holder.turbo_tag.setImageResource(R.mipmap.tooble_auto_img);
        }

        // The position captured at bind time is passed as it is; nothing here redraws the row
        // after the tap.
        holder.turbo_tag.setOnClickListener(v -> {
            if (onImgClickListener != null) {
                onImgClickListener.onClickImg(position);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return turboKeyBeanArrayList.size();
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView turbo_key_img, turbo_tag;
        RelativeLayout turbo_key_rl;
        
        public ViewHolder(View view) {
            super(view);
            turbo_key_img = (ImageView) view.findViewById(R.id.turbo_key_img);
            turbo_tag = (ImageView) view.findViewById(R.id.turbo_tag);
            turbo_key_rl = (RelativeLayout) view.findViewById(R.id.turbo_key_rl);
        }
    }
    
    /**
     * Called with the row position of the tapped tag image.
     */
    public interface OnImgClickListener {
        void onClickImg(int position);
    }
    
    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }
}
