/*
 * Shows a row of menu entries, each with an icon and a name, and highlights the selected entry
 * with its click icon and a teal text color. The row layout and sizing depend on orientation: the
 * direction field decides while PApplication.isInApplication is true, otherwise the phone
 * direction from DeviceDirection. A tap passes the position to GetListener and then redraws every
 * row, so a listener that calls setmPosition moves the highlight.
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
import com.soldeza.inputset.util.DeviceDirection;

import java.util.List;

/**
 * @Description 菜单适配器
 */
public class H_MenuAdapter extends RecyclerView.Adapter<H_MenuAdapter.ViewHolder> {

    private List<MenuBean> menuBeanList;

    private H_MenuAdapter.GetListener getListener;

    private int itemWidth;

    /**
     * Defaults to 0, so the first entry is highlighted until setmPosition is called.
     */
    private int mPosition;

    //切换的是横屏还是竖屏，0横1竖
    private int direction;

    /**
     * temp is the orientation code stored as direction.
     */
    public H_MenuAdapter(List<MenuBean> menuBeanList, int temp, int itemWidth) {
        this.menuBeanList = menuBeanList;
        this.direction = temp;
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: isInApplication true with direction 1 inflates v_menu_layout; isInApplication
        // false with phone direction 0 inflates menu_layout.
        if ((direction == 0 && PApplication.isInApplication) ||
                (DeviceDirection.getInstance().getPhoneDirection() == 0 && !PApplication.isInApplication)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_layout, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_menu_layout, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        MenuBean mb = menuBeanList.get(position);
        holder.menu_img.setImageResource(mb.getImageId());
        holder.menu_name.setText(mb.getMenuName());
        if ((direction == 0 && PApplication.isInApplication) ||
                (DeviceDirection.getInstance().getPhoneDirection() == 0 && !PApplication.isInApplication)) {
            // In the horizontal case itemWidth is used as the minimum height, in the vertical case
            // as the minimum width.
            holder.itemView.setMinimumHeight(itemWidth);
        } else {
            holder.itemView.setMinimumWidth(itemWidth);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getListener) {
                    getListener.onClick(position);
                    // Full redraw after the callback so a selection changed inside it is repainted
                    // on every row; without a listener nothing happens.
                    notifyDataSetChanged();

                }
            }
        });
        // Overrides the icon set above, so the selected row shows its click image and the others
        // their normal image and white text, which also resets recycled holders.
        if (position == getmPosition()) {
            holder.menu_img.setImageResource(mb.getClickImageId());
            holder.menu_name.setTextColor(Color.parseColor("#00bab3"));
        } else {
            holder.menu_img.setImageResource(mb.getImageId());
            holder.menu_name.setTextColor(Color.parseColor("#ffffff"));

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


    public void setGetListener(H_MenuAdapter.GetListener getListener) {
        this.getListener = getListener;
    }

    /**
     * 声明RecyclerView里子控件点击回调接口
     */
    public interface GetListener {
        void onClick(int position);

    }

    /**
     * Read during each bind to decide which row is highlighted.
     */
    public int getmPosition() {
        return mPosition;
    }

    /**
     * Takes effect only on the next bind, so callers need a notify call if it is changed outside
     * the click path.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Also applies from the next bind; existing rows keep their old minimum size.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
