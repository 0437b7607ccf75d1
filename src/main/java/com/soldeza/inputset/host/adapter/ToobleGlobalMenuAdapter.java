/*
 * Shows one row per entry of menuList, where each entry is a list of at least two key numbers.
 * Depending on the entry's first two numbers, a row shows either the toggle image alone or two key
 * images together with global_add_img. Row clicks go to a GetListener with the position, and the
 * whole list is then redrawn so changes the listener made to menuList appear.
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

import java.util.ArrayList;

public class ToobleGlobalMenuAdapter extends RecyclerView.Adapter<ToobleGlobalMenuAdapter.ViewHolder> {

    private ArrayList<ArrayList<Integer>> menuList = new ArrayList<>();

    private GetListener getListener;

    private int mPosition;

    /**
     * Overwritten with the most recently created holder on each onCreateViewHolder call.
     */
    private ViewHolder holder;

    public ToobleGlobalMenuAdapter(ArrayList<ArrayList<Integer>> menuList) {
        this.menuList = menuList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tooble_menu_item_layout, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    /**
     * The toggle image and the key-pair images are mutually exclusive. true shows only the toggle;
     * false hides it and shows both key images and the add image. Every bind sets both sides
     * because recycled holders keep the visibility of their previous row.
     */
    private void showToobleImg(ViewHolder holder, boolean isShow) {
        holder.menu_global_tooble_img.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.menu_global_switch1_img.setVisibility(isShow ? View.GONE : View.VISIBLE);
        holder.menu_global_switch2_img.setVisibility(isShow ? View.GONE : View.VISIBLE);
        holder.global_add_img.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A pair of 96 marks the toggle entry instead of a key combination
        if (menuList.get(position).get(0) == 96 && menuList.get(position).get(1) == 96) {
            showToobleImg(holder, true);
        } else {
            showToobleImg(holder, false);
            holder.menu_global_switch1_img.setImageResource(ButtonUtil.getButtonBigRes(menuList.get(position).get(0)));
            holder.menu_global_switch2_img.setImageResource(ButtonUtil.getButtonBigRes(menuList.get(position).get(1)));
        }
        

        // With no listener set, the click does nothing and the list is not redrawn.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener != null) {
                    getListener.onClick(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView menu_global_switch1_img;
        ImageView menu_global_switch2_img;
        ImageView global_add_img;
        ImageView menu_global_tooble_img;

        public ViewHolder(View view) {
            super(view);
            menu_global_switch1_img = (ImageView) view.findViewById(R.id.menu_global_switch1_img);
            menu_global_switch2_img = (ImageView) view.findViewById(R.id.menu_global_switch2_img);
            global_add_img = (ImageView) view.findViewById(R.id.global_add_img);
            menu_global_tooble_img = (ImageView) view.findViewById(R.id.menu_global_tooble_img);
        }
    }


    public interface GetListener {
        void onClick(int position);
    }

    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }


    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
