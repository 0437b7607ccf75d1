/*
 * Lays out ToobleKeyBean items two per row: row n shows items 2n and 2n+1, so 5 items give 3 rows
 * with the last row half filled. Each half shows the key's large image and a switch image chosen
 * from the bean's tag. Taps on either switch report the row position, not the item index, through
 * onClickSwitch1 or onClickSwitch2, and the list is then redrawn. Row height comes from itemWidth,
 * so call setItemWidth before binding.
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
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.util.ButtonUtil;

import java.util.ArrayList;

public class ToobleKeyAdapter extends RecyclerView.Adapter<ToobleKeyAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument and held by reference, so later edits by the owner show
     * after a notify call.
     */
    private ArrayList<ToobleKeyBean> toobleKeyBeanArrayList = new ArrayList<>();

    private GetListener getListener;
    private int mPosition;
    private int itemWidth;

    public ToobleKeyAdapter(ArrayList<ToobleKeyBean> list) {
        toobleKeyBeanArrayList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tooblekey_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ToobleKeyBean item1 = toobleKeyBeanArrayList.get(position * 2);

        // The height is set here with no zero check, so while itemWidth is still 0 the first key
        // container gets a height of 0.
        ViewGroup.LayoutParams layoutParams = holder.tooble_key1_rl.getLayoutParams();
        layoutParams.height = itemWidth;
        holder.tooble_key1_rl.setLayoutParams(layoutParams);

        // The last row may hold only one key; a placeholder with key number -1 fills the second slot
        ToobleKeyBean item2;
        // position * 2 + 1 equals the size only on the last row of an odd-length list. For
        // example, with size 5, row 2 gives index 5, which equals 5, so the placeholder is used.
        if (position * 2 + 1 == toobleKeyBeanArrayList.size()) {
            holder.tooble_key2_img.setVisibility(View.INVISIBLE);
            holder.tooble_key2_switch.setVisibility(View.INVISIBLE);
            item2 = new ToobleKeyBean();
            item2.setKey_No(-1);
        } else {
            item2 = toobleKeyBeanArrayList.get(position * 2 + 1);
        }

        
        holder.tooble_key1_img.setImageResource(ButtonUtil.getButtonBigRes(item1.getKey_No()));

        // "none" and "handle" each have their own switch image; any other tag gets the auto image.
        if(item1.getTag().equals("none")){
            holder.tooble_key1_switch.setImageResource(R.mipmap.tooble_none_img);
        }else if(item1.getTag().equals("handle")){
            holder.tooble_key1_switch.setImageResource(R.mipmap.tooble_handle_img);
        }else {
            holder.tooble_key1_switch.setImageResource(R.mipmap.tooble_auto_img);
        }

        // Visibility is set again on every bind because a recycled row may have hidden the second
        // slot for an earlier half-filled row.
        if (item2.getKey_No() != -1) {
            holder.tooble_key2_img.setImageResource(ButtonUtil.getButtonBigRes(item2.getKey_No()));
            holder.tooble_key2_img.setVisibility(View.VISIBLE);
            holder.tooble_key2_switch.setVisibility(View.VISIBLE);
        } else {
            holder.tooble_key2_img.setVisibility(View.INVISIBLE);
            holder.tooble_key2_switch.setVisibility(View.INVISIBLE);
        }
        
        // The second switch image is set even when it is hidden, so a placeholder goes through the
        // same tag checks.
        if(item2.getTag().equals("none")){
            holder.tooble_key2_switch.setImageResource(R.mipmap.tooble_none_img);
        }else if(item2.getTag().equals("handle")){
            holder.tooble_key2_switch.setImageResource(R.mipmap.tooble_handle_img);
        }else {
            holder.tooble_key2_switch.setImageResource(R.mipmap.tooble_auto_img);
        }

        // The click is dropped when no listener is set; otherwise the whole list is redrawn so tag
        // changes made by the listener appear.
        holder.tooble_key1_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener != null) {
                    getListener.onClickSwitch1(position);
                    notifyDataSetChanged();
                }
            }
        });

        holder.tooble_key2_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener != null) {
                    getListener.onClickSwitch2(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        // Rounds half the item count up: 4 items give 2 rows, 5 give 3, and an empty list gives 0.
        return toobleKeyBeanArrayList.size() % 2 == 0 ?
                toobleKeyBeanArrayList.size() / 2 : toobleKeyBeanArrayList.size() / 2 + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView tooble_key1_img;
        ImageView tooble_key1_switch;
        ImageView tooble_key2_switch;
        ImageView tooble_key2_img;
        RelativeLayout tooble_key1_rl;

        public ViewHolder(View view) {
            super(view);
            tooble_key1_img = (ImageView) view.findViewById(R.id.tooble_key1_img);
            tooble_key1_switch = (ImageView) view.findViewById(R.id.tooble_key1_switch);
            tooble_key2_switch = (ImageView) view.findViewById(R.id.tooble_key2_switch);
            tooble_key2_img = (ImageView) view.findViewById(R.id.tooble_key2_img);
            tooble_key1_rl = (RelativeLayout) view.findViewById(R.id.tooble_key1_rl);
        }
    }


    /**
     * Both callbacks take a row position, so the item index is 2 × position for the first switch
     * and 2 × position + 1 for the second.
     */
    public interface GetListener {
        void onClickSwitch1(int position);

        void onClickSwitch2(int position);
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
