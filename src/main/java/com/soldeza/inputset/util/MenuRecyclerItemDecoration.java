/*
 * Spaces RecyclerView items either vertically or horizontally by setting an offset on each child
 * according to its layout position.
 */
package com.soldeza.inputset.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.interf.PApplication;

public class MenuRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 条目的个数
     */
    private int itemNum;
    /**
     * 条目之间的距离
     */
    private int itemSpace;

    private int direction;

    /**
     * 构造方法
     * @param space 要设置的条目距离
     */
    public MenuRecyclerItemDecoration(int space, int direction) {
        // Both values are stored unchanged, and space is used directly as a pixel offset in
        // getItemOffsets.
        this.itemSpace = space;
        this.direction = direction;
    }

    /**
     * 这个方法是需要给每个条目的设置偏移量
     *
     * @param outRect 每个条目的偏移量
     * @param view    条目view
     * @param parent  RecyclerView
     * @param state   状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //判断是否是第一条
        if (parent.getChildLayoutPosition(view) == 0) {
            // The layout counts as vertical when direction is 0 inside the app, or when
            // DeviceDirection reports 0 outside it (&& binds tighter than ||). The first item then
            // gets a 40 px top offset on a pad and none otherwise.
            if(direction == 0 && PApplication.isInApplication || DeviceDirection.getInstance().getPhoneDirection()==0 && !PApplication.isInApplication) {
                if (ParmsUtil.isPad(PApplication.getIntance())) {
                    outRect.top = 40;
                }else {
                    outRect.top = 0;
                }
            }else {
                outRect.left = 0;
            }

        } else {
            // Each later item is offset by itemSpace from the one before it. With space 16 in a
            // vertical list on a phone, item 0 starts at top 0 and each following item sits 16 px
            // below its predecessor.
            if(direction == 0 && PApplication.isInApplication || DeviceDirection.getInstance().getPhoneDirection()==0 && !PApplication.isInApplication) {
                outRect.top = itemSpace;
            }else {
                outRect.left = itemSpace;
            }

        }
    }
}
