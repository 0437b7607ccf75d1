/*
 * Adapter for a RecyclerView of key remappings. Each row shows one or two original keys beside one
 * or two new keys, and an image value of -1 hides a second slot. Tapping a new-key slot hands the
 * slot view, its image, the row index and the row's top offset to a listener. All rows are then
 * rebound, so changes the listener makes to the beans appear at once. The row height comes from
 * setItemWidth.
 */
package com.soldeza.inputset.host.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.util.ButtonUtil;

import java.util.ArrayList;

public class ChangeKeyAdapter extends RecyclerView.Adapter<ChangeKeyAdapter.ViewHolder>{

    private ArrayList<ChangeKeyBean> changeKeyBeanArrayList = new ArrayList<>();
    private int mPosition;

    public ChangeKeyAdapter(ArrayList<ChangeKeyBean> changeKeyBeanArrayList){
        this.changeKeyBeanArrayList = changeKeyBeanArrayList;
    }

    /**
     * Despite its name, this value is applied as each row's height. It starts at zero, so it
     * should be set before rows are shown.
     */
    private int itemWidth;
    public void setItemWidth(int itemWidth){
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.changekey_listitem_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

         // Unlike the height in the turbo adapter, there is no zero check here: whatever value is
         // stored is written.
         ViewGroup.LayoutParams laParams = viewHolder.parrent_rl.getLayoutParams();
         laParams.height = itemWidth;
         viewHolder.parrent_rl.setLayoutParams(laParams);

         ChangeKeyBean changeKeyBean = changeKeyBeanArrayList.get(i);



         // The first slots are always visible. ButtonUtil.getButtonBigRes turns each key number
         // into its large button drawable.
         viewHolder.key1.setImageResource(ButtonUtil.getButtonBigRes(changeKeyBean.getImg1()));
         viewHolder.new_key1.setImageResource(ButtonUtil.getButtonBigRes(changeKeyBean.getNew_img1()));

         // Both branches set visibility because a recycled holder may still carry the previous
         // row's GONE or VISIBLE state.
         if(changeKeyBean.getImg2() == -1){
             viewHolder.key2_rl.setVisibility(View.GONE);
         }else {
             viewHolder.key2_rl.setVisibility(View.VISIBLE);
             viewHolder.key2.setImageResource(ButtonUtil.getButtonBigRes(changeKeyBean.getImg2()));
         }

        if(changeKeyBean.getNew_img2() == -1){
            viewHolder.new_key2_rl.setVisibility(View.GONE);
        }else {
            viewHolder.new_key2_rl.setVisibility(View.VISIBLE);
            viewHolder.new_key2.setImageResource(ButtonUtil.getButtonBigRes(changeKeyBean.getNew_img2()));
        }

        // The listener receives the container, its image view, the bound index i and parrent_rl's
        // top offset within its parent, which lets it position something next to the tapped slot.
        viewHolder.new_key1_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getListener != null){
                    Log.d("zzzz5", "holder.new_key1_rl top="+viewHolder.new_key1_rl.getTop()+ "   parrent_rl="+viewHolder.parrent_rl.getTop());
                    getListener.onClickNewKey1(viewHolder.new_key1_rl, viewHolder.new_key1, i , viewHolder.parrent_rl.getTop());
                    // This rebinds every row, not just this one, so bean changes made by the
                    // listener show everywhere. It only happens when a listener is set.
                    notifyDataSetChanged();
                }

            }
        });

        viewHolder.new_key2_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getListener != null){
                    // Mirrors the first slot. A hidden second slot (-1) is GONE and cannot receive
                    // taps.
                    getListener.onClickNewKey2(viewHolder.new_key2_rl, viewHolder.new_key2, i, viewHolder.parrent_rl.getTop());
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return changeKeyBeanArrayList.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView key1;
        ImageView new_key1;

        ImageView key2;
        ImageView new_key2;

        RelativeLayout parrent_rl;

        RelativeLayout new_key1_rl;
        RelativeLayout key2_rl;
        RelativeLayout new_key2_rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            key1 = (ImageView)itemView.findViewById(R.id.key1);
            new_key1 = (ImageView)itemView.findViewById(R.id.new_key1);
            key2 = (ImageView)itemView.findViewById(R.id.key2);
            new_key2 = (ImageView)itemView.findViewById(R.id.new_key2);
            new_key1_rl = (RelativeLayout) itemView.findViewById(R.id.new_key1_rl);
            new_key2_rl = (RelativeLayout) itemView.findViewById(R.id.new_key2_rl);
            parrent_rl = (RelativeLayout)itemView.findViewById(R.id.parrent_rl);
            key2_rl = (RelativeLayout)itemView.findViewById(R.id.key2_rl);
        }
    }

    /**
     * With no listener set, taps on new-key slots neither notify anyone nor refresh the list.
     */
    private GetListener getListener;
    public void setGetListener(GetListener getListener){
        this.getListener = getListener;
    }

    public interface GetListener{
        void onClickNewKey1(View view, ImageView newKey1, int pos, int top);
        void onClickNewKey2(View view, ImageView newKey2, int pos, int top);
    }


    /**
     * Holds a position for callers. It is stored and returned exactly as given.
     */
    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
