/*
 * RecyclerView declaring only the code constructor, so instances are created in code, not inflated
 * from XML.
 */
package com.soldeza.inputset.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollRecyclerView extends RecyclerView {
    public ScrollRecyclerView(@NonNull Context context) {
        super(context);
    }
}
