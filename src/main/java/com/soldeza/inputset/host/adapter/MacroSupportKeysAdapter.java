/*
 * Shows one key image per MacroSupportKey, picking the large button drawable from ButtonUtil by
 * key number. Row height can be forced through setItemHeight; with the default of 0, each row
 * keeps the height from its layout. No click handling is attached, so the list only displays keys.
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
import com.soldeza.inputset.host.bean.MacroSupportKey;
import com.soldeza.inputset.util.ButtonUtil;

import java.util.List;

public class MacroSupportKeysAdapter extends RecyclerView.Adapter<MacroSupportKeysAdapter.ViewHolder> {

    private final List<MacroSupportKey> macroSupportKeyList;
    private int itemHeight;


    public MacroSupportKeysAdapter(List<MacroSupportKey> list) {
        macroSupportKeyList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.macro_support_keys_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The existing layout params are changed and set back so the row lays out at the new
        // height. The check skips this while the height is still unset.
        if (itemHeight != 0) {
            ViewGroup.LayoutParams layoutParams = holder.item_rl.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.item_rl.setLayoutParams(layoutParams);
        }

        MacroSupportKey macroSupportKey = macroSupportKeyList.get(position);
        // Key number -1 stands for the direction pad
        if (macroSupportKey.getKeyNo() == -1) {
            holder.button_img.setImageResource(R.mipmap.macro_up_down_left_right_img);
        } else {
            holder.button_img.setImageResource(ButtonUtil.getButtonBigRes(macroSupportKey.getKeyNo()));
        }

    }

    /**
     * Applies to rows bound after the call; rows already on screen keep their height until they
     * are rebound.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public int getItemCount() {
        return macroSupportKeyList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView button_img;
        private final RelativeLayout item_rl;

        public ViewHolder(View view) {
            super(view);
            button_img = (ImageView) view.findViewById(R.id.button_img);
            item_rl = (RelativeLayout) view.findViewById(R.id.item_rl);
        }
    }
}
