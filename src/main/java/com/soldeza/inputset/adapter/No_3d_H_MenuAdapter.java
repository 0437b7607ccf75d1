/*
 * Shows a row of menu entries with icon and name, tinting the selected entry's icon and text teal
 * and the others white. Orientation picks layout and sizing the same way as in H_MenuAdapter: the
 * direction field while PApplication.isInApplication is true, otherwise the phone direction. Some
 * positions are disabled and greyed based on the connected device's fields from BlueToothHelper
 * and on two flags set through isSingleleButton. Taps pass the position to GetListener and redraw
 * all rows unless every item has been disabled.
 */
package com.soldeza.inputset.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.MenuBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.DeviceDirection;

import java.util.List;

/**
 * @Description 菜单适配器
 */
public class No_3d_H_MenuAdapter extends RecyclerView.Adapter<No_3d_H_MenuAdapter.ViewHolder> {

    private List<MenuBean> menuBeanList;

    private No_3d_H_MenuAdapter.GetListener getListener;

    private int itemWidth;

    private int mPosition;

    //切换的是横屏还是竖屏，0横1竖
    private int direction;

    /**
     * Read at tap time, so toggling it blocks or allows taps without rebinding.
     */
    private boolean allItemNoEnable = false;

    /**
     * Both flags are read only at bind time; callers need a notify call after changing them.
     */
    private boolean isSingleButton = false;

    private boolean isSensor = false;


    public No_3d_H_MenuAdapter(List<MenuBean> menuBeanList, int temp, int itemWidth) {
        this.menuBeanList = menuBeanList;
        this.direction = temp;
        this.itemWidth = itemWidth;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: isInApplication true with direction 0 inflates menu_layout; with direction 1 it
        // inflates v_menu_layout.
        if ((direction == 0 && PApplication.isInApplication) ||
                (DeviceDirection.getInstance().getPhoneDirection() == 0 && !PApplication.isInApplication)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_layout, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_menu_layout, parent, false);
            return new ViewHolder(view);
        }
    }
    
    public void setAllItemNoEnable(boolean noEnable) {
        this.allItemNoEnable = noEnable;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        MenuBean mb = menuBeanList.get(position);
        holder.menu_img.setImageResource(mb.getImageId());
        holder.menu_name.setText(mb.getMenuName());

        if ((direction == 0 && PApplication.isInApplication) ||
                (DeviceDirection.getInstance().getPhoneDirection() == 0 && !PApplication.isInApplication)) {
            // Horizontal layout uses itemWidth as minimum height, vertical layout as minimum
            // width.
            holder.itemView.setMinimumHeight(itemWidth);
        } else {
            holder.itemView.setMinimumWidth(itemWidth);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a listener and no global disable; the redraw afterwards repaints the
                // selection if the listener changed it.
                if (null != getListener  && !allItemNoEnable ) {
                    getListener.onClick(position);
                    notifyDataSetChanged();
                }
            }
        });
        if (position == getmPosition()) {
            // The icon is tinted with a color filter instead of swapping images, so one image
            // serves both states.
            holder.menu_img.setColorFilter(Color.parseColor("#00bab3"));
            holder.menu_name.setTextColor(Color.parseColor("#00bab3"));
        } else {
            holder.menu_img.setColorFilter(Color.parseColor("#ffffff"));
            holder.menu_name.setTextColor(Color.parseColor("#ffffff"));

        }

        //是否从单键菜单进来的 是就不做处理
        if (BlueToothHelper.getInstance().getDevice().getSensor() == 0 && position == 2
            ||BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0 && (position == 1 || position == 3 || position == 4 || position == 5)
                ||(isSingleButton == false && position == 2 && isSensor == false)) {
            //如果SnesorOffset=0,则禁用自由摇杆选项
            //如果"is_new_ver"=0，则禁用凹槽,变速,旋钮,异化选项
            holder.itemView.setEnabled(false);
            // Reached when the device's sensor value is 0 for position 2, its is_new_2_ver value
            // is 0 for positions 1, 3, 4 or 5, or position 2 has both flags false; example: sensor
            // 1, is_new_2_ver 1, isSingleButton false, isSensor true leaves position 2 enabled.
            // The grey tint replaces the selection colors set above, even on the selected row.
            holder.menu_img.setColorFilter(Color.parseColor("#464c5b"));
            holder.menu_name.setTextColor(Color.parseColor("#464c5b"));
        } else {
            // Re-enabled explicitly because a recycled holder may come from a disabled position.
            holder.itemView.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return menuBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView menu_img;

        TextView menu_name;

        RelativeLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);
            menu_img = (ImageView) itemView.findViewById(R.id.menu_img);
            menu_name = (TextView) itemView.findViewById(R.id.menu_name);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
        }
    }


    public void setGetListener(No_3d_H_MenuAdapter.GetListener getListener) {
        this.getListener = getListener;
    }

    /**
     * 声明RecyclerView里子控件点击回调接口
     */
    public interface GetListener {
        void onClick(int position);

    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * The first argument sets isSingleButton and the second sets isSensor; position 2 stays
     * enabled if either is true, subject to the device checks.
     */
    public void isSingleleButton(boolean singleleButton,boolean singleleButton2) {
        this.isSingleButton = singleleButton;
        this.isSensor = singleleButton2;
    }

    public void setItemWidth(int itemWidth) {
        // Applies from the next bind only.
        this.itemWidth = itemWidth;
    }
}
