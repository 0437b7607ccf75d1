/*
 * Styles a five-entry toolbar in this order: read, save, add, delete and back. setChooseType gives
 * the entry at index type its click icon and teal text, and resets the others to their normal icon
 * and white text. setDrawTopSize puts each entry's normal icon above its TextView.
 */
package com.soldeza.inputset.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldeza.inputset.R;

import java.util.ArrayList;

public class DialogShowStytle {
    /**
     * The image views and text views must be passed in the same read, save, add, delete, back
     * order as the icon lists built below, because the lists are matched by index.
     */
    public static void setChooseType(ImageView img_read, ImageView img_save, ImageView img_add, ImageView img_delete, ImageView img_back, TextView read_blacktextview, TextView save_blacktextview, TextView add_blacktextview, TextView delete_blacktextview, TextView back_blacktextview, int type) {
        ArrayList<ImageView> imageViewArrayList = new ArrayList<>();
        imageViewArrayList.add(img_read);
        imageViewArrayList.add(img_save);
        imageViewArrayList.add(img_add);
        imageViewArrayList.add(img_delete);
        imageViewArrayList.add(img_back);
        ArrayList<Integer> iconArrayListNormal = new ArrayList<>();

        iconArrayListNormal.add(R.mipmap.icon_read_normal);
        iconArrayListNormal.add(R.mipmap.icon_save_normal);
        iconArrayListNormal.add(R.mipmap.icon_add_normal);
        iconArrayListNormal.add(R.mipmap.icon_delete_normal);
        iconArrayListNormal.add(R.mipmap.icon_back_normal);
        ArrayList<Integer> iconArrayListClick = new ArrayList<>();
        iconArrayListClick.add(R.mipmap.icon_read_click);
        iconArrayListClick.add(R.mipmap.icon_save_click);
        iconArrayListClick.add(R.mipmap.icon_add_click);
        iconArrayListClick.add(R.mipmap.icon_delete_click);
        iconArrayListClick.add(R.mipmap.icon_back_click);
        ArrayList<TextView> textViewArrayList = new ArrayList<>();
        textViewArrayList.add(read_blacktextview);
        textViewArrayList.add(save_blacktextview);
        textViewArrayList.add(add_blacktextview);
        textViewArrayList.add(delete_blacktextview);
        textViewArrayList.add(back_blacktextview);
        // The four lists are parallel, so index i refers to the same toolbar entry in each. For
        // example, type=2 gives add icon_add_click and #03a9a3 while the other four stay normal;
        // type=-1 or any value outside 0 to 4 leaves all five normal.
        for (int i = 0; i < 5; i++) {
            if (type == i) {
                imageViewArrayList.get(i).setImageResource(iconArrayListClick.get(i));
                textViewArrayList.get(i).setTextColor(Color.parseColor("#03a9a3"));
            } else if (type == -1) {
                imageViewArrayList.get(i).setImageResource(iconArrayListNormal.get(i));
                textViewArrayList.get(i).setTextColor(Color.parseColor("#ffffff"));
            } else {
                imageViewArrayList.get(i).setImageResource(iconArrayListNormal.get(i));
                textViewArrayList.get(i).setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    public static void setDrawTopSize(TextView tv_read, TextView tv_save, TextView tv_add, TextView tv_delete, TextView tv_back, Context mContext) {
        // Resources.getDrawable with only an id uses the context's default theme.
        Drawable readNormal = mContext.getResources().getDrawable(R.mipmap.icon_read_normal);
        // Intrinsic bounds size each icon by its own dimensions, and the null arguments leave the
        // left, right and bottom drawables empty.
        tv_read.setCompoundDrawablesWithIntrinsicBounds(null, readNormal, null, null);
        Drawable saveNormal = mContext.getResources().getDrawable(R.mipmap.icon_save_normal);
        tv_save.setCompoundDrawablesWithIntrinsicBounds(null, saveNormal, null, null);
        Drawable addNormal = mContext.getResources().getDrawable(R.mipmap.icon_add_normal);
        tv_add.setCompoundDrawablesWithIntrinsicBounds(null, addNormal, null, null);
        Drawable deleteNormal = mContext.getResources().getDrawable(R.mipmap.icon_delete_normal);
        tv_delete.setCompoundDrawablesWithIntrinsicBounds(null, deleteNormal, null, null);
        Drawable backNormal = mContext.getResources().getDrawable(R.mipmap.icon_back_normal);
        tv_back.setCompoundDrawablesWithIntrinsicBounds(null, backNormal, null, null);
    }
}
