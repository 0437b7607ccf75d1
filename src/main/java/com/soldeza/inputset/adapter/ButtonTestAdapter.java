/*
 * Binds a list of MacroBean entries to rows inflated from button_test_item, one row per entry. For
 * each row, onBindViewHolder checks the entry's effective button. A non-zero value is mapped by
 * ButtonUtil.getButtonBigRes to a drawable shown in the large icon slot, and zero hides that slot.
 * The large image and its enclosing RelativeLayout are always shown or hidden together, so a row
 * never shows the frame without the image or the image without the frame. The adapter keeps the
 * caller's list reference, so changes to that list appear once the caller notifies the adapter.
 */
package com.soldeza.inputset.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.util.ButtonUtil;

import java.util.List;

public class ButtonTestAdapter extends RecyclerView.Adapter<ButtonTestAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference and read on every bind and count; it must be non-null,
     * since getItemCount calls size() with no null check.
     */
    private List<MacroBean> macroBeanList;
 
    private boolean allItemNoEnable = false;//判断是否禁用所有的条目

    public ButtonTestAdapter(List<MacroBean> macroBeanList) {
        this.macroBeanList = macroBeanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_test_item, parent, false);
        ButtonTestAdapter.ViewHolder viewHolder = new ButtonTestAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void setAllItemNoEnable(boolean allItemNoEnable) {
        this.allItemNoEnable = allItemNoEnable;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position_) {
        // position_ indexes straight into macroBeanList, so it must be below getItemCount().
        MacroBean info = macroBeanList.get(position_);
        // An effective button of 0 hides the large icon, so a recycled holder does not keep its
        // previous icon.
        if (info.getEffectiveButton() != 0) {
            setSlideViewIcon(holder, info, position_);
        } else {
            setSlideView(holder, 0, 0, position_);
        }
    }

    /**
     * 设置图标
     */
    public void setSlideViewIcon(ViewHolder holder, MacroBean info, int mPosition) {
        // Looks up the large drawable for the effective button id; for example, a MacroBean whose
        // effective button is 3 shows whatever resource ButtonUtil.getButtonBigRes(3) returns.
        setSlideViewBig(holder, ButtonUtil.getButtonBigRes(info.getEffectiveButton()), mPosition);
    }

    /**
     * 设置大框位置的图片
     */
    private void setSlideViewBig(ViewHolder holder, int resId, int mPosition) {
        // Both views are set VISIBLE because setSlideView may have set both GONE when this holder
        // last showed an entry with no button.
        holder.slide_img_big.setImageResource(resId);
        holder.slide_img_big.setVisibility(View.VISIBLE);
        holder.slide_img_big_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏大框位置的图片
     */
    private void setSlideView(ViewHolder holder, int resId, int clickId, int mPosition) {
        holder.slide_img_big.setVisibility(View.GONE);
        holder.slide_img_big_rl.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return macroBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView slide_img_big;
        private RelativeLayout slide_img_big_rl;

        public ViewHolder(View view) {
            super(view);
            slide_img_big = view.findViewById(R.id.slide_img_big);
            slide_img_big_rl = view.findViewById(R.id.slide_img_big_rl);
        }
    }

}
