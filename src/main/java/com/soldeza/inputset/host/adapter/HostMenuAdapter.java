/*
 * Fills a list from HostMenuBean objects, one row per bean, showing an icon, a label and an
 * optional down-arrow image. The selected index lives in mPosition, which the owner sets through
 * setmPosition. Each bind compares the row position against it to swap in the clicked icon and the
 * highlight color. Clicks and long presses go to a single GetListener, and the whole list is then
 * redrawn with notifyDataSetChanged so the selection styling follows whatever the listener
 * changed. Bind reads itemWidth and mPosition, so set both before the list binds.
 */
package com.soldeza.inputset.host.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.interf.PApplication;

import java.util.List;

public class HostMenuAdapter extends RecyclerView.Adapter<HostMenuAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the owner makes to this list show after a notify call.
     */
    private List<HostMenuBean> menuBeanList;

    private GetListener getListener;

    /**
     * Index of the selected row; it stays 0 until setmPosition is called, so the first row is
     * styled as selected by default.
     */
    private int mPosition;
    /**
     * Minimum row width in pixels, applied to every bound row; 0 leaves the width from the layout.
     */
    private int itemWidth;

    public HostMenuAdapter(List<HostMenuBean> menuList) {
        menuBeanList = menuList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.host_menu_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final HostMenuBean menuBean = menuBeanList.get(position);
        holder.menu_img.setImageResource(menuBean.getImageId());
        // With a non-empty name list the first name is shown first, and a fixed string may then
        // replace it. For two names the 3D-rocker, trigger and motor flags are checked in that
        // order; for one name, lighting and then motor. For example, a bean with two names and
        // both the trigger and motor flags shows the trigger label.
        if (menuBean.getMenuNameList().size() > 0) {
            holder.menu_name.setText(menuBean.getMenuNameList().get(0));
            if (menuBean.getMenuNameList().size() == 2) {
                if (menuBean.isHas3DRock()) {
                    holder.menu_name.setText(PApplication.getIntance().getResources().getString(R.string.menu_rocker));
                } else if (menuBean.isHasTrigger()) {
                    holder.menu_name.setText(PApplication.getIntance().getResources().getString(R.string.menu_trigger));
                } else if (menuBean.isHasMotor()) {
                    holder.menu_name.setText(PApplication.getIntance().getResources().getString(R.string.menu_motor));
                }
            } else if (menuBean.getMenuNameList().size() == 1) {
                if (menuBean.isHasLighting()) {
                    holder.menu_name.setText(PApplication.getIntance().getResources().getString(R.string.menu_lighting));
                }else if(menuBean.isHasMotor()){
                    holder.menu_name.setText(PApplication.getIntance().getResources().getString(R.string.menu_motor));
                }
            }
        } else {
            // Beans with an empty name list fall back to the single menu name.
            holder.menu_name.setText(menuBean.getMenuName());
        }

        holder.itemView.setMinimumWidth(itemWidth);

        // The down-arrow shows only for beans with more than one child and none of the NFC,
        // 3D-rocker or trigger flags. A motor bean with exactly two children is the exception and
        // hides it: 3 children with motor shows the arrow, 2 children with motor hides it.
        if (menuBean.getChildrenItem() > 1 && !menuBean.isHasNfc() && !menuBean.isHas3DRock() && !menuBean.isHasTrigger()) {
            if(menuBean.getChildrenItem() == 2 && menuBean.isHasMotor()){
                holder.motor_down_img.setVisibility(View.GONE);
            }else{
                holder.motor_down_img.setVisibility(View.VISIBLE);
            }
        } else {
            holder.motor_down_img.setVisibility(View.GONE);
        }


        // position is captured at bind time and the listener decides what the click does; the
        // redraw that follows refreshes every row's selection styling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener != null) {
                    getListener.onClick(position, holder.itemView,holder.motor_down_img);
                    notifyDataSetChanged();
                }
            }
        });

        // Long press only reacts on the currently selected item
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An unselected row returns false and leaves the long press unconsumed. The
                // selected row always consumes it, even when no listener is set.
                if(position == getmPosition()){
                    if (getListener != null) {
                        getListener.onLongClick(position, holder.itemView,holder.motor_down_img);
                        notifyDataSetChanged();
                        Log.d("zzzzz1","长按了true");
                    }
                    return true;
                }
                Log.d("zzzzz1","长按了false");
                return false;
            }
        });

        // Runs after the plain icon was set above, so on the selected row the clicked icon
        // replaces it.
        if (position == getmPosition()) {
            holder.menu_img.setImageResource(menuBean.getClickImageId());
            holder.menu_name.setTextColor(Color.parseColor("#00bab3"));
        } else {
            holder.menu_img.setImageResource(menuBean.getImageId());
            holder.menu_name.setTextColor(Color.parseColor("#bfffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return menuBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView menu_img;
        TextView menu_name;
        RelativeLayout parent;
        ImageView motor_down_img;


        public ViewHolder(View view) {
            super(view);
            menu_img = (ImageView) view.findViewById(R.id.menu_img);
            menu_name = (TextView) view.findViewById(R.id.menu_name);
            parent = view.findViewById(R.id.parent);
            motor_down_img =   view.findViewById(R.id.motor_down_img);
        }
    }


    /**
     * Receives the row position, its root view and its down-arrow image, so the caller can act on
     * that row's views directly.
     */
    public interface GetListener {
        void onClick(int position, View view, ImageView iv);
        void onLongClick(int position, View view, ImageView iv);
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

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
